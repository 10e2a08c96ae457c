/*
 * Carries a tool's type, preferred color index and optional serial number, and can be written to
 * and read from an Android Parcel. The long-based constructors and the Parcel constructor map a
 * serial of -1 to an empty Optional, and writeToParcel writes an empty serial as -1, so the two
 * forms round-trip.
 */
package com.norletor.boardtoolid;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Optional;

public class ToolID implements Parcelable {

    ToolType toolType;
    PreferredToolColorIndex preferredToolColorIndex;
    Optional<Long> toolSerialNumber;

  /**
   * Builds an id with no serial number; the int codes are parsed into enums by the three-argument
   * int constructor.
   */
  public ToolID(int toolType, int preferredToolColorIndex) {
      this(toolType, preferredToolColorIndex, -1L);
    }

  public ToolID(ToolType toolType, PreferredToolColorIndex preferredToolColorIndex) {
    this(toolType, preferredToolColorIndex, -1L);
  }
    public ToolID(int toolType, int preferredToolColorIndex, long toolSerialNumber) {
      this(ToolType.parseInt(toolType),
        PreferredToolColorIndex.parseInt(preferredToolColorIndex),
        toolSerialNumber);
    }
    public ToolID(ToolType toolType, PreferredToolColorIndex preferredToolColorIndex, long toolSerialNumber) {
        this.toolType = toolType;
        this.preferredToolColorIndex = preferredToolColorIndex;
        // -1 means no serial and becomes an empty Optional; any other value, including 0, is kept.
        this.toolSerialNumber = toolSerialNumber == -1 ?
            Optional.empty() :
            Optional.of(toolSerialNumber);
    }

    public ToolID(ToolType toolType, PreferredToolColorIndex preferredToolColorIndex, Optional<Long> toolSerialNumber) {
        this.toolType = toolType;
        this.preferredToolColorIndex = preferredToolColorIndex;
        // Unlike the long constructor, a present value of -1 stays present here.
        this.toolSerialNumber = toolSerialNumber.isPresent() ?
                Optional.of(toolSerialNumber.get()) :
                Optional.empty();
    }

    public ToolType getToolType() {
        return toolType;
    }

    public PreferredToolColorIndex getPreferredToolColorIndex() {
      return preferredToolColorIndex;
  }

    public Optional<Long> getToolSerialNumber() {
      return toolSerialNumber;
    }

    @Override
    public String toString() {
      return String.format("ToolID{toolType=%s, preferredToolColorIndex=%s, toolSerial=%s}",
          toolType.toString(),
          preferredToolColorIndex.toString(),
          toolSerialNumber.toString());
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

        ToolID that = (ToolID) o;

      if (toolType != that.toolType) return false;
      if (preferredToolColorIndex != that.preferredToolColorIndex) return false;
      // Presence must match, so a serial on only one side makes the ids unequal; two empty serials
      // fall through to true.
      if (toolSerialNumber.isPresent() ^ that.toolSerialNumber.isPresent()) {
          return false;
      } else if (toolSerialNumber.isPresent() && that.toolSerialNumber.isPresent()) {
        return toolSerialNumber.get().longValue() == that.toolSerialNumber.get().longValue();
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = toolType.getValue();
        // Example: type value 2 and index value 3 give 31 * 219 + 3 = 6792; a present serial is
        // then folded in with another factor of 31.
        result = 31 * (result + 217) + preferredToolColorIndex.getValue();
      if (toolSerialNumber.isPresent()) {
        result = 31 * result + toolSerialNumber.get().hashCode();
        }
        return result;
    }

  public ToolID makeCopy() {
    // An empty serial is passed as -1, which the long constructor turns back into empty.
    return new ToolID(toolType, preferredToolColorIndex, toolSerialNumber.orElse(-1L));
  }

  protected ToolID(Parcel in) {
    toolType = ToolType.parseInt(in.readInt());
    preferredToolColorIndex = PreferredToolColorIndex.parseInt(in.readInt());
    toolSerialNumber = Optional.empty();
    // The serial is read only when bytes remain after the two ints, so a parcel holding just type
    // and index yields an empty serial.
    if(in.dataAvail() > 0) {
      long inSerial = in.readLong();
      toolSerialNumber = inSerial == -1L ? Optional.empty() : Optional.of(inSerial);
    }
  }

  public static final Creator<ToolID> CREATOR =
      new Creator<ToolID>() {
        @Override
        public ToolID createFromParcel(Parcel in) {
          return new ToolID(in);
        }

        @Override
        public ToolID[] newArray(int size) {
          return new ToolID[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(toolType.getValue());
      dest.writeInt(preferredToolColorIndex.getValue());
      // Always writes three values, with -1 for an empty serial, matching what the Parcel
      // constructor reads back.
      dest.writeLong(toolSerialNumber.orElse(-1L));
    }
}
