/*
 * A mutable width and height pair of doubles that can be built from android.util.Size and SizeF
 * and sent through a Parcel. Equality, hashing and parceling work the same way as in PointD: exact
 * comparison, zero mapped to 0 in the hash, and width written before height.
 */
package com.norletor.bindings.smartgraphictypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;

import java.util.Locale;

public class SizeD implements Parcelable {
    public SizeD() {
        this(0.0, 0.0);
    }

    public SizeD(double width, double height) {
        set(width, height);
    }

    /**
     * A null argument throws NullPointerException when its fields are read.
     */
    public SizeD(SizeD size) {
        this(size.width, size.height);
    }

    /**
     * Integer dimensions from Size widen to double without loss.
     */
    public SizeD(Size size) {
        this(size.getWidth(), size.getHeight());
    }

    public SizeD(SizeF size) {
        this(size.getWidth(), size.getHeight());
    }

    public void set(double w, double h) {
        width = w;
        height = h;
    }

    /**
     * Only true when both dimensions are zero, so a 0 × 5 size is not empty.
     */
    public boolean isEmpty() {
        return width == 0.0 && height == 0.0;
    }

    public void setEmpty() {
        width = 0.0;
        height = 0.0;
    }

    @Override
    public String toString() {
        // %f prints six decimals in the default locale's format, so width 1.5 appears as 1.500000,
        // or as 1,500000 where a comma is the decimal separator.
        return String.format(Locale.getDefault(), "SizeD(%f, %f)", width, height);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SizeD s = (SizeD) o;
        return (this.width != s.width || this.height != s.height) ? false : true;
    }

    @Override
    public int hashCode() {
        // A zero dimension contributes 0 instead of its bits, so -0.0 and 0.0 hash the same, as
        // they compare equal in equals.
        long result = width != 0.0 ? Double.doubleToLongBits(width) : 0L;
        result = 31 * result + (height != 0.0 ? Double.doubleToLongBits(height) : 0L);
        return (int)(result >>> 32 ^ result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay width then height to match readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(width);
        out.writeDouble(height);
    }

    public void readFromParcel(Parcel in) {
        width = in.readDouble();
        height = in.readDouble();
    }

    /**
     * Android looks up this public static field to rebuild parceled sizes. It starts from 0 × 0
     * and then overwrites both dimensions.
     */
    public static final Parcelable.Creator<SizeD> CREATOR = new Parcelable.Creator<SizeD>() {
        public SizeD createFromParcel(Parcel in) {
            SizeD size = new SizeD();
            size.readFromParcel(in);
            return size;
        }

        public SizeD[] newArray(int size) {
            return new SizeD[size];
        }
    };

    public double width;
    public double height;
}
