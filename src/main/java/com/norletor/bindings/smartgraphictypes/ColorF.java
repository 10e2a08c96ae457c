/*
 * A mutable RGBA color with four public float channels, all zero at construction.
 */
package com.norletor.bindings.smartgraphictypes;

public class ColorF {
    public ColorF() {
    }

    /**
     * A null source leaves this color unchanged rather than throwing.
     */
    public void copyFrom(ColorF rhs) {
        if (rhs != null) {
            this.red = rhs.red;
            this.green = rhs.green;
            this.blue = rhs.blue;
            this.alpha = rhs.alpha;
        }
    }

    /**
     * Always returns a fresh object, and a null argument yields a color with all four channels at
     * zero.
     */
    public static ColorF copy(ColorF rhs) {
        ColorF cf = new ColorF();
        cf.copyFrom(rhs);
        return cf;
    }

    public float red;
    public float green;
    public float blue;
    public float alpha;
}
