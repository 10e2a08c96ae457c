/*
 * Holds a straight line's two end points, its pen and its line style, and reports the line tool
 * type.
 */
package com.norletor.bindings.whiteboard.tools;

import android.graphics.PointF;

import com.norletor.bindings.cwbdocument.LineStyle;
import com.norletor.bindings.cwbdocument.Pen;

public class LineProperties implements ToolProperties
{
  public LineProperties(PointF start_point, PointF end_point, Pen pen, LineStyle line_style)
  {
    // New PointF objects are made from the coordinates, so moving the caller's points afterwards
    // leaves these unchanged. The getters return these same internal points, so any change made
    // through them is kept.
    _start_point = new PointF(start_point.x, start_point.y);
    _end_point = new PointF(end_point.x, end_point.y);
    _pen = new Pen(pen);
    _line_style = new LineStyle(line_style);
  }

  public PointF startPoint() {return _start_point;}
  public PointF endPoint() {return _end_point;}
  public Pen pen() {return _pen;}
  public LineStyle lineStyle() {return _line_style;}

  PointF _start_point;
  PointF _end_point;
  Pen    _pen;
  LineStyle _line_style;

  /////////////////////////////////////////////////////////////////////////////
  // ToolProperties interface
  /////////////////////////////////////////////////////////////////////////////
  @Override
  public int getToolType()
  {
    return TOOL_TYPE_LINE;
  }
}
