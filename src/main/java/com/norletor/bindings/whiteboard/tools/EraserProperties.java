/*
 * Eraser settings with no setters: a stroke thickness and a shape code, either
 * ERASER_TYPE_CIRCULAR or ERASER_TYPE_POLYGONAL, always reported as the eraser tool type. The
 * object can be passed through an Android Parcel, where writeToParcel and the Parcel constructor
 * must keep the same field order. equals and hashCode use the same two fields, so equal settings
 * hash alike.
 */
package com.norletor.bindings.whiteboard.tools;

import android.os.Parcel;
import android.os.Parcelable;

public class EraserProperties implements ToolProperties, Parcelable
{
  /**
   * The defaults are thickness 30 and the circular shape; the one-argument form below keeps the
   * circular shape too.
   */
  public EraserProperties() {_thickness = 30.0f; _eraserType = ERASER_TYPE_CIRCULAR;}
  public EraserProperties(float thickness) {_thickness = thickness; _eraserType = ERASER_TYPE_CIRCULAR;}
  /**
   * The eraser type is stored as given, with no check against the two defined codes.
   */
  public EraserProperties(float thickness, int eraserType) {_thickness = thickness; _eraserType = eraserType;}

  public static final int ERASER_TYPE_CIRCULAR = 0;
  public static final int ERASER_TYPE_POLYGONAL = 1;

  public float getThickness() {return _thickness;}
  public int getEraserType() { return _eraserType; }

  @Override
  public String toString()
  {
    return String.format("EraserProperties{thickness=%f", _thickness);
  }

  @Override
  public int hashCode()
  {
    int result = 7;
    // Float.hashCode works from the float's bit pattern; the type code is then folded in with the
    // usual multiplier of 31.
    result = 31 * result + (new Float(_thickness)).hashCode();
    result = 31 * result + _eraserType;
    return result;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    // Because of the exact-class check, a subclass instance never equals an EraserProperties.
    if (o == null || getClass() != o.getClass()) return false;

    EraserProperties that = (EraserProperties)o;

    if (_thickness != that._thickness) return false;
    if (_eraserType != that._eraserType) return false;

    return true;
  }

  private float _thickness;
  private int   _eraserType;

  /////////////////////////////////////////////////////////////////////////////
  // ToolProperties interface
  /////////////////////////////////////////////////////////////////////////////
  @Override
  public int getToolType() {return TOOL_TYPE_ERASER;}

  /////////////////////////////////////////////////////////////////////////////
  // Parcelable interface
  /////////////////////////////////////////////////////////////////////////////
  @Override
  public int describeContents() { return 0; }

  // write this class' data members to the parcel
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // The parcel holds the thickness and the eraser type, and the Parcel constructor below reads
    // them back in the same order.
    dest.writeFloat(_thickness);
    dest.writeInt(_eraserType);
  }

  /**
   * Reads the thickness and then the type, matching the write order; swapping the two reads would
   * mix up the values.
   */
  protected EraserProperties(Parcel in)
  {
    _thickness = in.readFloat();
    _eraserType = in.readInt();
  }

  // basic Parcelable implementation
  public static final Parcelable.Creator<EraserProperties> CREATOR =
      new Parcelable.Creator<EraserProperties>()
      {
        public EraserProperties createFromParcel(Parcel in)
        {
          return new EraserProperties(in);
        }

        public EraserProperties[] newArray(int size)
        {
          return new EraserProperties[size];
        }
      };
}
