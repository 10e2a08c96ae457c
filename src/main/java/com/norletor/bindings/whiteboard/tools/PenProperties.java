/*
 * Holds a pen's type, behaviour, ARGB color, thickness and highlighter type, along with the
 * drawing color split into float channels by ColorConversion. The regular constructors take a
 * color directly. The highlighter constructors instead derive the channels from the highlighter's
 * opaque color, using an alpha of DEFAULT_HIGHLIGHTER_OPACITY. writeToParcel and the Parcel
 * constructor must keep the same field order, and the float channels are rebuilt on read instead
 * of being stored. The subclasses in this package reuse these fields and override getToolType.
 */
package com.norletor.bindings.whiteboard.tools;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.norletor.bindings.cwbdocument.HighlighterType;
import com.norletor.bindings.smartgraphictypes.ColorConversion;
import com.norletor.bindings.smartgraphictypes.ColorF;

public class PenProperties implements ToolProperties, Parcelable
{
  public static final int REGULAR_PEN = 0;
  public static final int CALLIGRAPHIC_PEN = 1;

  public static final int REGULAR_BEHAVIOUR = 0;
  public static final int TEXT_RECOGNITION_BEHAVIOUR = 1;

  /**
   * The defaults are a regular pen and behaviour, black, thickness 6 and no highlighter; _cf is
   * derived from the color so that the channel getters match it.
   */
  public PenProperties()
  {
    _penType = REGULAR_PEN;
    _penBehaviour = REGULAR_BEHAVIOUR;
    _color = Color.BLACK;
    _thickness = 6.0f;
    _cf = ColorConversion.parseColorToFloats(_color);
  }

  public PenProperties(int penType, int penBehaviour, int color, float thickness)
  {
    _penType = penType;
    // Out-of-range codes fall back to the defaults: for example, a penType of 5 or -1 becomes
    // REGULAR_PEN, and a behaviour of 2 becomes REGULAR_BEHAVIOUR.
    if (_penType < REGULAR_PEN || penType > CALLIGRAPHIC_PEN)
      _penType = REGULAR_PEN;

    _penBehaviour = penBehaviour;
    if (_penBehaviour < REGULAR_BEHAVIOUR || _penBehaviour > TEXT_RECOGNITION_BEHAVIOUR)
      _penBehaviour = REGULAR_BEHAVIOUR;

    _color = color;
    _thickness = thickness;
    // _cf has to be rebuilt from the color here, because getRed, getGreen, getBlue and getAlpha
    // read only _cf.
    _cf = ColorConversion.parseColorToFloats(color);
  }

  public PenProperties(int penType, int color, float thickness)
  {
    this(penType, REGULAR_BEHAVIOUR, color, thickness);
  }

  public int getPenType()
  {
    return _penType;
  }

  public int getPenBehaviour()
  {
    return _penBehaviour;
  }
  public HighlighterType getHighlighterType() { return _highlighterType; }
  public int getColor()
  {
    return _color;
  }
  public float getRed()
  {
    return _cf.red;
  }

  public float getGreen()
  {
    return _cf.green;
  }

  public float getBlue()
  {
    return _cf.blue;
  }

  public float getAlpha()
  {
    return _cf.alpha;
  }

  public float getThickness()
  {
    return _thickness;
  }

  @Override
  public String toString()
  {
    return String.format("PenProperties{penType=%d, penBehaviour=%d, color=|%#x|, thickness=%f, highlighterType=%s", _penType, _penBehaviour, _color, _thickness, _highlighterType.toString());
  }

  @Override
  public int hashCode()
  {
    // Covers the same five fields as equals; _cf is left out because it is derived from the color
    // or the highlighter type.
    int result = 7;
    result = 31 * result + _penType;
    result = 31 * result + _penBehaviour;
    result = 31 * result + _color;
    result = 31 * result + (new Float(_thickness)).hashCode();
    result = 31 * result + _highlighterType.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    // Because of the exact-class check, a MagicPenProperties, for example, never equals a
    // PenProperties that has the same fields.
    if (o == null || getClass() != o.getClass()) return false;

    PenProperties that = (PenProperties)o;

    if (_penType != that._penType) return false;
    if (_penBehaviour != that._penBehaviour) return false;
    if (_color != that._color) return false;
    if (_thickness != that._thickness) return false;
    if (_highlighterType != that._highlighterType) return false;

    return true;
  }

  private int _penType;
  private int _penBehaviour;
  private int _color = Color.BLACK;
  /**
   * Holds the float channels of the drawing color; for highlighters they come from the
   * highlighter's color, not from _color.
   */
  private ColorF _cf;
  private float _thickness = 6.0f;
  /**
   * Package-visible and set only by the highlighter constructors or the Parcel constructor; None
   * marks a normal pen.
   */
  HighlighterType _highlighterType = HighlighterType.None;

  /////////////////////////////////////////////////////////////////////////////
  // ToolProperties interface
  /////////////////////////////////////////////////////////////////////////////
  @Override
  public int getToolType() {return TOOL_TYPE_PEN;}

  /////////////////////////////////////////////////////////////////////////////
  // Parcelable interface
  /////////////////////////////////////////////////////////////////////////////
  @Override
  public int describeContents() { return 0; }

  // write this class' data members to the parcel
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // The write order is type, color, thickness, highlighter value and then behaviour, and the
    // Parcel constructor reads in that same order; _cf is not written because it is rebuilt on
    // read.
    dest.writeInt(_penType);
    dest.writeInt(_color);
    dest.writeFloat(_thickness);
    dest.writeInt(_highlighterType.getValue());
    dest.writeInt(_penBehaviour);
  }

  public PenProperties(HighlighterType type, float thickness)
  {
    _penType = REGULAR_PEN;
    _penBehaviour = REGULAR_BEHAVIOUR;
    // _color keeps its field default of black, and the channels come from the highlighter's opaque
    // color with an alpha of DEFAULT_HIGHLIGHTER_OPACITY.
    _highlighterType = type;
    _thickness = thickness;
    _cf = ColorConversion.parseColorToFloats(type.getOpaqueColor(), DEFAULT_HIGHLIGHTER_OPACITY);
  }

  public PenProperties(HighlighterType type)
  {
    this(type, DEFAULT_HIGHLIGHTER_WIDTH);
  }

  /**
   * These are static and not final, so changing them alters every highlighter built afterwards or
   * read from a parcel afterwards.
   */
  public static float DEFAULT_HIGHLIGHTER_WIDTH = 30.0f;
  public static int DEFAULT_HIGHLIGHTER_OPACITY = 128;

  protected PenProperties(Parcel in)
  {
    _penType = in.readInt();
    _color = in.readInt();
    _thickness = in.readFloat();
    // parseInt turns the number written by getValue back into the enum.
    _highlighterType = HighlighterType.parseInt(in.readInt());
    // Rebuilds _cf the same way the constructors do, using the highlighter color whenever a
    // highlighter type was read.
    if (_highlighterType == HighlighterType.None)
      _cf = ColorConversion.parseColorToFloats(_color);
    else
      _cf = ColorConversion.parseColorToFloats(_highlighterType.getOpaqueColor(), DEFAULT_HIGHLIGHTER_OPACITY);
    // older parcels may not carry the pen behaviour
    if (in.dataAvail() > 0)
      _penBehaviour = in.readInt();
    else
      _penBehaviour = REGULAR_BEHAVIOUR;
  }

  // basic Parcelable implementation
  public static final Parcelable.Creator<PenProperties> CREATOR =
      new Parcelable.Creator<PenProperties>()
      {
        public PenProperties createFromParcel(Parcel in)
        {
          return new PenProperties(in);
        }

        public PenProperties[] newArray(int size)
        {
          return new PenProperties[size];
        }
      };
}
