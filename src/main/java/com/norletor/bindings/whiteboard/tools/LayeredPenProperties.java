/*
 * Describes a pen made of stacked layers, each one a solid color, a tiled pattern or a pen
 * pattern, and reports the layered pen tool type through its base class. The inherited pen fields
 * take the PenProperties defaults. The layers list is the caller's own list, so adding to it or
 * removing from it later changes what getLayers returns. Each pattern layer builds its pattern
 * data from an id, a bitmap and a size or density, and a setter can later replace that object.
 */
package com.norletor.bindings.whiteboard.tools;

import android.graphics.Bitmap;

import com.norletor.bindings.cwbdocument.Pen;
import com.norletor.bindings.cwbdocument.PenPatternData;
import com.norletor.bindings.cwbdocument.TiledPatternData;

import java.util.ArrayList;
import java.util.UUID;

public class LayeredPenProperties extends LayeredPenPropertiesBase
{
  public LayeredPenProperties(ArrayList<Layer> layers)
  {
    // The list reference is kept as passed; a null list makes getLayers return null.
    _layers = layers;
  }

  /////////////////////////////////////////////////////////////////////////////
  public ArrayList<Layer> getLayers() {return _layers;}

  /////////////////////////////////////////////////////////////////////////////
  // Layer
  /////////////////////////////////////////////////////////////////////////////
  public static interface Layer {}

  /////////////////////////////////////////////////////////////////////////////
  // SolidColorLayer
  /////////////////////////////////////////////////////////////////////////////
  public static class SolidColorLayer implements Layer
  {
    public SolidColorLayer(Pen pen)
    {
      // The pen is built anew from the argument instead of being kept by reference.
      _pen = new Pen(pen);
    }

    public Pen getPen() {return _pen;}
    Pen _pen;
  }

  /////////////////////////////////////////////////////////////////////////////
  // TiledPatternLayer
  /////////////////////////////////////////////////////////////////////////////
  public static class TiledPatternLayer implements Layer
  {
    public TiledPatternLayer(float thickness, UUID pattern_id, Bitmap pattern, int tiled_size)
    {
      _thickness = thickness;
      // The tile size goes into TiledPatternData together with the id and the bitmap, while the
      // thickness stays on the layer itself.
      _pattern_data = new TiledPatternData(pattern_id, pattern, tiled_size);
    }

    public float getThickness() {return _thickness;}
    public TiledPatternData getTiledPatternData() {return _pattern_data;}

    /**
     * Replaces the whole pattern data object and leaves the thickness unchanged.
     */
    public void setTiledPatternData(TiledPatternData ppd)
    {
      _pattern_data = ppd;
    }

    float _thickness;
    TiledPatternData _pattern_data;
  }

  /////////////////////////////////////////////////////////////////////////////
  // PatternLayer
  /////////////////////////////////////////////////////////////////////////////
  public static class PatternLayer implements Layer
  {
    public PatternLayer(Pen pen, UUID pattern_id, Bitmap pattern, float pattern_density)
    {
      _pen = new Pen(pen);
      // The density goes into PenPatternData together with the id and the bitmap; the pen is built
      // anew from the argument.
      _pattern_data = new PenPatternData(pattern_id, pattern, pattern_density);
    }

    public Pen getPen() {return _pen;}
    public PenPatternData getPenPatternData() {return _pattern_data;}

    /**
     * Replaces only the pattern data; the pen set at construction stays the same.
     */
    public void setPenPatternData(PenPatternData ppd)
    {
      _pattern_data = ppd;
    }

    Pen           _pen;
    PenPatternData  _pattern_data;
  }
  ArrayList<Layer> _layers;
}
