/*
 * Checks value types for geometry and drawing. Points and sizes make a round trip through a Parcel
 * using the shared parcelled helper. Transforms, brushes, pens and animations are copied through
 * makeCopy or copy constructors, and enum parsers map unknown integers to defaults. How deep a
 * copy goes differs by type, so the assertions pin which parts are new objects and which are
 * shared, such as the centre-point singleton and an image brush's fill rectangle.
 */
package com.norletor.bindings;

import android.graphics.Color;
import android.graphics.RectF;

import com.norletor.bindings.cwbdocument.GradientAlphaBrush;
import com.norletor.bindings.cwbdocument.GradientType;
import com.norletor.bindings.cwbdocument.ImageBrush;
import com.norletor.bindings.cwbdocument.ImageFillStyle;
import com.norletor.bindings.cwbdocument.LineCap;
import com.norletor.bindings.cwbdocument.LineJoin;
import com.norletor.bindings.cwbdocument.LineStyle;
import com.norletor.bindings.cwbdocument.DashStyle;
import com.norletor.bindings.cwbdocument.LockState;
import com.norletor.bindings.cwbdocument.PatternBrush;
import com.norletor.bindings.cwbdocument.Pen;
import com.norletor.bindings.cwbdocument.SolidBrush;
import com.norletor.bindings.cwbdocument.animation.BaseProperties;
import com.norletor.bindings.cwbdocument.animation.EasingFunctionID;
import com.norletor.bindings.cwbdocument.animation.Fading;
import com.norletor.bindings.cwbdocument.animation.FlyDirection;
import com.norletor.bindings.cwbdocument.animation.FlyIn;
import com.norletor.bindings.cwbdocument.animation.Repeats;
import com.norletor.bindings.cwbdocument.animation.StartEvent;
import com.norletor.bindings.smartgraphictypes.CenterPoint;
import com.norletor.bindings.smartgraphictypes.ColorConversion;
import com.norletor.bindings.smartgraphictypes.ColorF;
import com.norletor.bindings.smartgraphictypes.PointD;
import com.norletor.bindings.smartgraphictypes.RSTTransform;
import com.norletor.bindings.smartgraphictypes.RotationType;
import com.norletor.bindings.smartgraphictypes.SizeD;
import com.norletor.bindings.smartgraphictypes.SparseTransform;
import com.norletor.bindings.smartgraphictypes.SparseTransformType;
import com.norletor.bindings.smartgraphictypes.Transform3F;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norletor.bindings.whiteboard.tools.ToolPropertiesTest.parcelled;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GraphicTypesTest {

    @Test
    public void pointsAndSizesParcelAndCompare() {
        // (1.5, -2.25) translated by (0.5, 0.25) gives (2.0, -2.0), and that value must survive
        // the parcel round trip.
        PointD point = new PointD(1.5, -2.25);
        point.translate(new PointD(0.5, 0.25));
        assertEquals(new PointD(2.0, -2.0), parcelled(point, PointD.CREATOR));
        // Positive and negative zero give the same hash code.
        assertEquals(new PointD(0.0, 0.0).hashCode(), new PointD(-0.0, 0.0).hashCode());
        assertEquals(new SizeD(3.0, 4.0), parcelled(new SizeD(3.0, 4.0), SizeD.CREATOR));
        // A size with zero width but a non-zero height does not count as empty.
        assertFalse(new SizeD(0.0, 5.0).isEmpty());
    }

    @Test
    public void transformsCopy() {
        // makeCopy keeps the rotation type and translation of an RST transform.
        RSTTransform rst = (RSTTransform) new RSTTransform(RotationType.Radians, 1.0, 2.0, 3.0, 4.0, 5.0).makeCopy();
        assertEquals(RotationType.Radians, rst.getRotationType());
        assertEquals(5.0, rst.getTranslationY(), 0);

        // A sparse transform of type SLSO copies with scale 1, and its rotation and scale points
        // are the shared CenterPoint instance rather than new objects.
        SparseTransform identity = new SparseTransform(SparseTransformType.SLSO);
        SparseTransform copy = (SparseTransform) identity.makeCopy();
        assertEquals(1f, copy.getScaleX(), 0f);
        assertSame(CenterPoint.getInstance(), copy.getRotationPoint());
        assertSame(CenterPoint.getInstance(), copy.getScalePoint());

        // Changing the source array after construction leaves the copy's data at {1, 2, 3}, so the
        // copy does not share that array.
        float[] data = {1, 2, 3};
        Transform3F copied = (Transform3F) new Transform3F(data).makeCopy();
        data[0] = 9;
        assertArrayEquals(new float[]{1, 2, 3}, copied.getData(), 0f);
    }

    @Test
    public void coloursBrushesPensAndLineStylesConvertAndCopy() {
        // Alpha 51 and blue 102 each divide by 255, giving 0.2 and 0.4, and red 255 gives 1.
        ColorF cf = ColorConversion.parseColorToFloats(Color.argb(51, 255, 0, 102));
        assertEquals(0.2f, cf.alpha, 0.001f);
        assertEquals(1f, cf.red, 0f);
        assertEquals(0.4f, cf.blue, 0.001f);
        // The two-argument form with 255 yields an alpha of 1.
        assertEquals(1f, ColorConversion.parseColorToFloats(Color.RED, 255).alpha, 0f);

        SolidBrush solid = new SolidBrush(Color.GREEN);
        assertEquals(1f, ((SolidBrush) solid.makeCopy()).green(), 0f);
        GradientAlphaBrush gradient = new GradientAlphaBrush(Color.RED, Color.BLUE, GradientType.LinearVertical, 0.1f, 0.9f);
        // Copying a gradient brush gives new colour objects with the same values, such as alpha-to
        // 0.9 and blue 1 in the second colour, which is Color.BLUE.
        GradientAlphaBrush gradientCopy = (GradientAlphaBrush) gradient.makeCopy();
        assertNotSame(gradient.getColor1(), gradientCopy.getColor1());
        assertEquals(0.9f, gradientCopy.alpha_To(), 0f);
        assertEquals(1f, gradientCopy.color2_Blue(), 0f);
        // The copy of a pattern brush built with 3 reports a pattern width of 64.
        PatternBrush pattern = new PatternBrush(Color.BLACK, Color.WHITE, 3);
        assertEquals(64, ((PatternBrush) pattern.makeCopy()).patternWidth());
        ImageBrush image = new ImageBrush("img", 10f, 20f, ImageFillStyle.Repeat, new RectF(0, 0, 1, 1));
        // An image brush copy shares the same fill rectangle object.
        assertSame(image.fillRect(), ((ImageBrush) image.makeCopy()).fillRect());

        // Pen setters return the pen so they can chain, and the copy constructor carries the
        // latest colour, red.
        Pen pen = new Pen(Color.BLUE, 2f).setColor(Color.RED).setWidth(3f);
        assertEquals(1f, new Pen(pen).red(), 0f);
        // Dash style 3 parses to DashDot, an unknown 17 falls back to Solid, and line join -1
        // falls back to Miter.
        LineStyle style = new LineStyle().setEndCap(LineCap.Arrow).setDashStyle(DashStyle.parseInt(3));
        assertEquals(LineCap.Arrow, new LineStyle(style).endCap());
        assertEquals(DashStyle.DashDot, style.dashStyle());
        assertEquals(DashStyle.Solid, DashStyle.parseInt(17));
        assertEquals(LineJoin.Miter, LineJoin.parseInt(-1));
    }

    @Test
    public void lockStatesCombineFlags() {
        // Lock methods chain and add flags, so move and rotate are both locked while resize stays
        // unlocked.
        LockState lock = new LockState().lockMove().lockRotate();
        assertTrue(lock.isMoveLocked());
        assertTrue(lock.isRotateLocked());
        assertFalse(lock.isResizeLocked());
        assertEquals(LockState.LOCK_BASIC, new LockState().lockBasic().state());
        // A raw state of 512 counts as locked, and unlock returns a state that is not locked.
        assertTrue(new LockState(512).isLocked());
        assertTrue(lock.unlock().isNotLocked());
    }

    @Test
    public void animationsCopyTheirTiming() {
        // Built without an easing argument, the fading copy reports Linear easing and a final
        // opacity of 0.8.
        Fading fading = new Fading(500L, StartEvent.PageEntered, Repeats.Count, 3, 0.2f, 0.8f);
        Fading fadingCopy = (Fading) fading.makeCopy();
        assertNotSame(fading, fadingCopy);
        assertEquals(EasingFunctionID.Linear, fadingCopy.easingFunctionId());
        assertEquals(0.8f, fadingCopy.final_Opacity(), 0f);
        FlyIn flyIn = (FlyIn) new FlyIn(300L, StartEvent.ObjectIsClicked, Repeats.None, 0,
                EasingFunctionID.BounceEaseOut, FlyDirection.TopLeft).makeCopy();
        assertEquals(FlyDirection.TopLeft, flyIn.flyDirection());
        // BaseProperties built from an animation keeps its repeat count of 3.
        assertEquals(3, new BaseProperties(fading).repeatCount());
    }
}
