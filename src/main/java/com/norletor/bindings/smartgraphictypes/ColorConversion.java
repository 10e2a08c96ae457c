package com.norletor.bindings.smartgraphictypes;

import android.graphics.Color;

/**
 * Packed ARGB ints to float channels from 0 to 1.
 */
public class ColorConversion {

    public static ColorF parseColorToFloats(int color) {
        return parseColorToFloats(color, Color.alpha(color));
    }

    /**
     * The colour's own alpha is replaced by alpha, from 0 to 255.
     */
    public static ColorF parseColorToFloats(int color, int alpha) {
        ColorF cf = new ColorF();
        cf.red = Color.red(color) / 255.0f;
        cf.green = Color.green(color) / 255.0f;
        cf.blue = Color.blue(color) / 255.0f;
        cf.alpha = alpha / 255.0f;
        return cf;
    }
}
