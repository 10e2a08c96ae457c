/*
 * Checks the whiteboard tool property classes, which cover pens, pattern pens, erasers, shapes,
 * lines, polygons, layered pens, selections, tables and magic pens. Parcelable types are written
 * to a Parcel and read back through their CREATOR with the parcelled helper, which other test
 * classes also import, and they must compare equal afterwards. Constructors that take pens, points
 * or styles, and the copy constructors, must keep their own copies, so later changes to the
 * arguments do not reach them. Unknown type and behaviour numbers fall back to defaults.
 */
package com.norletor.bindings.whiteboard.tools;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.norletor.bindings.cwbdocument.HighlighterType;
import com.norletor.bindings.cwbdocument.LineStyle;
import com.norletor.bindings.cwbdocument.Pen;
import com.norletor.bindings.cwbdocument.PatternPenType;
import com.norletor.bindings.cwbdocument.ShowInteriorAngle;
import com.norletor.bindings.cwbdocument.ShowSideLength;
import com.norletor.bindings.cwbdocument.ShowSideLengthData;
import com.norletor.bindings.cwbdocument.SolidBrush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class ToolPropertiesTest {

    /**
     * Writes the value, rewinds the parcel to 0 because writing leaves the position at the end,
     * reads a new object through the creator, and recycles the parcel before returning that
     * object.
     */
    public static <T extends Parcelable> T parcelled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void pensHighlightersAndFallbacksSurviveTheParcel() {
        // Colour 0x80FF0000 has alpha 0x80, which is 128/255 or about 0.5, and full red.
        PenProperties calligraphic = new PenProperties(PenProperties.CALLIGRAPHIC_PEN,
                PenProperties.TEXT_RECOGNITION_BEHAVIOUR, 0x80FF0000, 4f);
        assertEquals(calligraphic, parcelled(calligraphic, PenProperties.CREATOR));
        assertEquals(0.5f, calligraphic.getAlpha(), 0.01f);
        assertEquals(1f, calligraphic.getRed(), 0f);

        // Pen type 5 and behaviour 9 are not known values, so both fall back to the regular ones.
        PenProperties fallback = new PenProperties(5, 9, Color.BLUE, 2f);
        assertEquals(PenProperties.REGULAR_PEN, fallback.getPenType());
        assertEquals(PenProperties.REGULAR_BEHAVIOUR, fallback.getPenBehaviour());

        // A highlighter pen reports black as its colour, yet its alpha is 128/255 and its red
        // component comes from the highlighter's opaque colour.
        PenProperties highlighter = new PenProperties(HighlighterType.Yellow);
        assertEquals(PenProperties.DEFAULT_HIGHLIGHTER_WIDTH, highlighter.getThickness(), 0f);
        assertEquals(Color.BLACK, highlighter.getColor());
        assertEquals(128 / 255f, highlighter.getAlpha(), 0.001f);
        assertEquals(Color.red(HighlighterType.Yellow.getOpaqueColor()) / 255f, highlighter.getRed(), 0.001f);
        PenProperties readHighlighter = parcelled(highlighter, PenProperties.CREATOR);
        assertEquals(highlighter, readHighlighter);
        assertEquals(highlighter.getBlue(), readHighlighter.getBlue(), 0f);
        // An unknown highlighter number parses to None.
        assertEquals(HighlighterType.None, HighlighterType.parseInt(42));

        // A parcel written before pens had a behaviour reads as a regular behaviour.
        Parcel old = Parcel.obtain();
        // Writes the pen type, colour, thickness and highlighter value in that order, with no
        // behaviour field.
        old.writeInt(PenProperties.CALLIGRAPHIC_PEN);
        old.writeInt(Color.RED);
        old.writeFloat(3f);
        old.writeInt(HighlighterType.None.getValue());
        old.setDataPosition(0);
        assertEquals(new PenProperties(PenProperties.CALLIGRAPHIC_PEN, Color.RED, 3f), PenProperties.CREATOR.createFromParcel(old));
    }

    @Test
    public void otherToolPropertiesKeepTheirSettingsAndTypes() {
        // Pattern numbers 1, 2 and -3 map to Paintbrush, RadialGradient and Crayon.
        assertEquals(PatternPenType.Paintbrush, new PatternPenPropertiesBase(1, Color.RED, 5f).getPatternType());
        assertEquals(PatternPenType.RadialGradient, new PatternPenPropertiesBase(2, Color.RED, 5f).getPatternType());
        assertEquals(PatternPenType.Crayon, new PatternPenPropertiesBase(-3, Color.RED, 5f).getPatternType());
        // A custom pattern pen cannot be built from its type alone, while the five-argument
        // constructor builds one with a density of 0.5.
        assertThrows(RuntimeException.class, () -> new PatternPenProperties(PatternPenType.Custom, Color.RED, 5f));
        PatternPenProperties custom = new PatternPenProperties(null, null, 0.5f, 8f, Color.GREEN);
        assertEquals(PatternPenType.Custom, custom.getPatternType());
        assertEquals(0.5f, custom.getPenPatternData().getPatternDensity(), 0f);
        assertEquals(ToolProperties.TOOL_TYPE_PATTERN_PEN, custom.getToolType());

        // The eraser type survives the parcel, and an eraser made from thickness alone differs
        // from a polygonal one.
        EraserProperties eraser = new EraserProperties(12f, EraserProperties.ERASER_TYPE_POLYGONAL);
        assertEquals(12f, parcelled(eraser, EraserProperties.CREATOR).getThickness(), 0f);
        assertEquals(EraserProperties.ERASER_TYPE_POLYGONAL, parcelled(eraser, EraserProperties.CREATOR).getEraserType());
        assertNotEquals(new EraserProperties(12f), eraser);

        Pen pen = new Pen(Color.RED, 2f);
        LineStyle style = new LineStyle();
        ArrayList<PointF> points = new ArrayList<>(List.of(new PointF(0, 0), new PointF(4, 0)));
        ShapeProperties shape = new ShapeProperties(points, pen, new SolidBrush(Color.BLUE), style,
                ShowInteriorAngle.Shown, new ShowSideLengthData(ShowSideLength.Shown, 2f));
        // Changing the pen and clearing the points after the copy still leaves the copy with width
        // 2 and two points, and its brush is a new object.
        ShapeProperties shapeCopy = new ShapeProperties(shape);
        pen.setWidth(9f);
        points.clear();
        assertEquals(2f, shapeCopy.pen().width(), 0f);
        assertEquals(2, shapeCopy.data().size());
        assertNotSame(shape.brush(), shapeCopy.brush());
        assertEquals(ShowSideLength.Shown, shapeCopy.showSideLengths().state());

        // Moving the start point after construction leaves the line's start at x 1, so the line
        // keeps its own copy.
        PointF start = new PointF(1, 2);
        LineProperties line = new LineProperties(start, new PointF(3, 4), pen, style);
        start.x = 100;
        assertEquals(1f, line.startPoint().x, 0f);
        // The polygon copies the pen while its width is 9, so setting the width to 1 later does
        // not reach it; its line style is a separate object and its opacity defaults to 1.
        IrregularPolygonProperties polygon = new IrregularPolygonProperties(pen, style, new SolidBrush(Color.RED));
        pen.setWidth(1f);
        assertEquals(9f, polygon.pen().width(), 0f);
        assertNotSame(style, polygon.lineStyle());
        assertEquals(1f, polygon.opacity(), 0f);

        // The layered pen holds a solid layer and a tiled layer, and the tiled layer's size of 16
        // is read back.
        ArrayList<LayeredPenProperties.Layer> layers = new ArrayList<>();
        layers.add(new LayeredPenProperties.SolidColorLayer(pen));
        layers.add(new LayeredPenProperties.TiledPatternLayer(6f, null, null, 16));
        LayeredPenProperties layered = new LayeredPenProperties(layers);
        assertEquals(ToolProperties.TOOL_TYPE_LAYERED_PEN, layered.getToolType());
        assertEquals(16, ((LayeredPenProperties.TiledPatternLayer) layered.getLayers().get(1)).getTiledPatternData().getTiledSize());

        // The lasso constant gives the lasso tool type, while 7 gives the marquee type.
        assertEquals(ToolProperties.TOOL_TYPE_LASSO_SELECTION, new SelectionProperties(SelectionProperties.LASSO_SELECTION).getToolType());
        assertEquals(ToolProperties.TOOL_TYPE_MARQUEE_SELECTION, new SelectionProperties(7).getToolType());
        assertEquals(ToolProperties.TOOL_TYPE_TABLE, new TableProperties().getToolType());
        // A magic pen reports the regular pen type, and a pattern pen made with no arguments has
        // no pattern data.
        assertEquals(PenProperties.REGULAR_PEN, new MagicPenProperties(Color.RED, 2f, 100L).getPenType());
        assertNull(new PatternPenProperties().getPenPatternData());
    }
}
