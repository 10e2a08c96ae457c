/*
 * Holds the settings for drawing an irregular polygon: a pen, a line style, an optional fill brush
 * and an opacity, reported as the irregular polygon tool type. The shorter constructors chain into
 * the four-argument one, with opacity 1.0 and a null brush when these are not given.
 */
package com.norletor.bindings.whiteboard.tools;

import com.norletor.bindings.cwbdocument.Brush;
import com.norletor.bindings.cwbdocument.LineStyle;
import com.norletor.bindings.cwbdocument.Pen;

public class IrregularPolygonProperties implements ToolProperties
{
  public IrregularPolygonProperties(Pen pen, LineStyle line_style)
  {
    this(pen, line_style, 1.0f);
  }

  public IrregularPolygonProperties(Pen pen, LineStyle line_style, float opacity)
  {
    this(pen, line_style, null, opacity);
  }

  public IrregularPolygonProperties(Pen pen, LineStyle line_style, Brush brush)
  {
    this(pen, line_style, brush, 1.0f);
  }

  public IrregularPolygonProperties(Pen pen, LineStyle line_style, Brush brush, float opacity)
  {
    // The pen and line style are built anew from the arguments, and the brush comes from makeCopy;
    // a null brush is kept as null rather than copied.
    _pen = new Pen(pen);
    _line_style = new LineStyle(line_style);
    _brush = brush != null ? brush.makeCopy() : null;
    _opacity = opacity;
  }

  /////////////////////////////////////////////////////////////////////////////
  // ToolProperties interface
  /////////////////////////////////////////////////////////////////////////////
  @Override
  public int getToolType() {return TOOL_TYPE_IRREGULAR_POLYGON;}

  /**
   * These accessors are package-private, so only code in this package can read the settings.
   */
  Pen pen() {return _pen;}
  LineStyle lineStyle() {return _line_style;}
  Brush brush() {return _brush;}
  float opacity() {return _opacity;}

  private Pen _pen;
  private LineStyle _line_style;
  private Brush _brush;
  private float _opacity;
}
