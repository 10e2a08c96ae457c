/*
 * A mutable 2D point with public double coordinates. It can be built from, set from and translated
 * by PointD, android.graphics.Point and PointF values, and it can travel through an Android
 * Parcel. Equality compares x and y exactly, and hashCode treats 0.0 and -0.0 alike so that points
 * which compare equal also hash alike. Parceling writes x and then y, and readFromParcel and
 * CREATOR read them back in that same order.
 */
package com.norletor.bindings.smartgraphictypes;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class PointD implements Parcelable {
    public PointD() {
        x = 0.0;
        y = 0.0;
    }

    /**
     * Every constructor except the no-argument one delegates to set. The object-taking overloads
     * throw NullPointerException on a null argument.
     */
    public PointD(double x, double y) {
        set(x, y);
    }

    public PointD(PointD p) {
        set(p);
    }

    public PointD(android.graphics.Point p) {
        set(p);
    }

    public PointD(PointF p) {
        set(p);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PointD p = (PointD) o;
        // Because != is used on doubles, -0.0 matches 0.0, while a NaN coordinate makes two
        // distinct objects unequal.
        return (this.x != p.x || this.y != p.y) ? false : true;
    }

    @Override
    public int hashCode() {
        // A zero coordinate contributes 0 instead of its bit pattern, so (0.0, -0.0) hashes the
        // same as (0.0, 0.0).
        long result = x != 0.0 ? Double.doubleToLongBits(x) : 0L;
        result = 31 * result + (y != 0.0 ? Double.doubleToLongBits(y) : 0L);
        // Folds the 64-bit result into 32 bits by XORing its high half with the whole value; >>>
        // binds tighter than ^.
        return (int)(result >>> 32 ^ result);
    }

    @Override
    public String toString() {
        return "PointD(" + x + ", " + y + ")";
    }

    /**
     * Also true for -0.0 coordinates, since == treats them as zero.
     */
    public final boolean isEmpty() {
        return x == 0.0 && y == 0.0;
    }

    public void setEmpty() {
        x = 0.0;
        y = 0.0;
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void set(PointD p) {
        set(p.x, p.y);
    }

    public void set(android.graphics.Point p) {
        set(p.x, p.y);
    }

    public void set(PointF p) {
        set(p.x, p.y);
    }

    /**
     * Adds the offsets to the current coordinates in place.
     */
    public void translate(double tx, double ty) {
        this.x += tx;
        this.y += ty;
    }

    public void translate(PointD tp) {
        translate(tp.x, tp.y);
    }

    public void translate(android.graphics.Point tp) {
        translate(tp.x, tp.y);
    }

    public void translate(PointF tp) {
        translate(tp.x, tp.y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay x then y to match readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(x);
        out.writeDouble(y);
    }

    public void readFromParcel(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
    }

    /**
     * Android looks up this public static field to rebuild parceled points. It starts from the
     * origin and then overwrites both coordinates.
     */
    public static final Parcelable.Creator<PointD> CREATOR = new Parcelable.Creator<PointD>() {
        public PointD createFromParcel(Parcel in) {
            PointD p = new PointD();
            p.readFromParcel(in);
            return p;
        }

        // Array elements start out null.
        public PointD[] newArray(int size) {
            return new PointD[size];
        }
    };

    public double x;
    public double y;
}
