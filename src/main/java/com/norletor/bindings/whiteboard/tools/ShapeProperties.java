/*
 * Holds a shape's points, pen, optional brush and line style, along with the interior angle and
 * side length display settings, and reports the shape tool type. The constructors differ in
 * whether a brush and the display settings are given. Without the display settings, the angle
 * setting is Unknown and the side lengths get a fresh ShowSideLengthData. The copy constructor
 * builds a new LineStyle, while the other constructors keep the LineStyle reference they are
 * given.
 */
package com.norletor.bindings.whiteboard.tools;

import android.graphics.PointF;

import com.norletor.bindings.cwbdocument.Brush;
import com.norletor.bindings.cwbdocument.LineStyle;
import com.norletor.bindings.cwbdocument.Pen;
import com.norletor.bindings.cwbdocument.ShowInteriorAngle;
import com.norletor.bindings.cwbdocument.ShowSideLengthData;

import java.util.ArrayList;

public class ShapeProperties implements ToolProperties
{
  public ShapeProperties(ArrayList<PointF> data, Pen pen, LineStyle line_style)
  {
    // A new list is made, but the PointF elements inside it are the caller's own objects, so
    // changing a point's coordinates shows up in both lists.
    _data = new ArrayList<PointF>(data);
    _pen = new Pen(pen);
    _brush = null;
    _line_style = line_style;
    _show_interior_angle = ShowInteriorAngle.Unknown;
    _show_side_length = new ShowSideLengthData();
  }

  public ShapeProperties(ArrayList<PointF> data, Pen pen, LineStyle line_style,
                         ShowInteriorAngle interior_angle, ShowSideLengthData side_length)
  {
    _data = new ArrayList<PointF>(data);
    _pen = new Pen(pen);
    _brush = null;
    _line_style = line_style;
    _show_interior_angle = interior_angle;
    // A new ShowSideLengthData is built from the given one instead of keeping the given object.
    _show_side_length = new ShowSideLengthData(side_length);
  }

  public ShapeProperties(ArrayList<PointF> data, Pen pen, Brush brush, LineStyle line_style)
  {
    _data = new ArrayList<PointF>(data);
    _pen = new Pen(pen);
    // A null brush leaves _brush at its default of null; otherwise makeCopy supplies the brush.
    if (brush != null)
      _brush = brush.makeCopy();
    _line_style = line_style;
    _show_interior_angle = ShowInteriorAngle.Unknown;
    _show_side_length = new ShowSideLengthData();
  }

  public ShapeProperties(ArrayList<PointF> data, Pen pen, Brush brush, LineStyle line_style,
                         ShowInteriorAngle interior_angle, ShowSideLengthData side_length)
  {
    _data = new ArrayList<PointF>(data);
    _pen = new Pen(pen);
    if (brush != null)
      _brush = brush.makeCopy();
    _line_style = line_style;
    _show_interior_angle = interior_angle;
    _show_side_length = new ShowSideLengthData(side_length);
  }

  public ShapeProperties(ShapeProperties rhs)
  {
    // Copies each field of rhs; the interior angle setting is assigned directly, and the brush
    // stays null when rhs has none.
    _data = new ArrayList<PointF>(rhs._data);
    _pen = new Pen(rhs._pen);
    if (rhs._brush != null)
      _brush = rhs._brush.makeCopy();
    _line_style = new LineStyle(rhs._line_style);
    _show_interior_angle = rhs._show_interior_angle;
    _show_side_length = new ShowSideLengthData(rhs._show_side_length);
  }

  public ArrayList<PointF> data()               { return _data;               }
  public Pen pen()                              { return _pen;                }
  public Brush brush()                          { return _brush;              }
  public LineStyle lineStyle()                  { return _line_style;         }
  public ShowInteriorAngle showInteriorAngles() { return _show_interior_angle; }
  public ShowSideLengthData showSideLengths()   { return _show_side_length;    }

  ArrayList<PointF>   _data;
  Pen                  _pen;
  Brush                _brush;
  LineStyle            _line_style;
  ShowInteriorAngle    _show_interior_angle;
  ShowSideLengthData  _show_side_length;

  /////////////////////////////////////////////////////////////////////////////
  // ToolProperties interface
  /////////////////////////////////////////////////////////////////////////////
  @Override
  public int getToolType() {return TOOL_TYPE_SHAPE;}
}
