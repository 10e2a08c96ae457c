/*
 * Four public, mutable double edges; the constructor stores them as given and checks no order
 * between opposite edges.
 */
package com.norletor.bindings.smartgraphictypes;

/**
 * Double-precision rectangle given by its four bounds.
 */
public class RectD {
    public RectD(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public double left;
    public double top;
    public double right;
    public double bottom;
}
