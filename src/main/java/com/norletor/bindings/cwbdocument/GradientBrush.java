/*
 * Holds a two-color gradient fill and its direction as a Brush. Colors arrive either as packed
 * ints converted to float components by ColorConversion or as ColorF objects stored as given.
 * Getters expose each channel of both colors, and makeCopy builds the new brush through the copy
 * constructor.
 */
package com.norletor.bindings.cwbdocument;

import com.norletor.bindings.smartgraphictypes.ColorF;

public class GradientBrush implements Brush
{
    ColorF _color1;
    ColorF _color2;
    GradientType _gradientType;

    public GradientBrush(int c1, int c2, GradientType t)
    {
        _color1 = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c1);
        _color2 = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c2);
        _gradientType = t;
    }

    /**
     * Keeps the passed ColorF references, so later changes to those objects show through this
     * brush.
     */
    public GradientBrush(ColorF c1, ColorF c2, GradientType t)
    {
        _color1 = c1;
        _color2 = c2;
        _gradientType = t;
    }

    public GradientBrush(GradientBrush rhs)
    {
        // Colors go through ColorF.copy, while the gradient type is an enum constant and is simply
        // shared.
        _color1 = ColorF.copy(rhs._color1);
        _color2 = ColorF.copy(rhs._color2);        
        _gradientType = rhs._gradientType;
    }

    public float color1_Red()
    {
        return _color1.red;
    }

    public float color1_Green()
    {
        return _color1.green;
    }

    public float color1_Blue()
    {
        return _color1.blue;
    }

    public float color1_Alpha()
    {
        return _color1.alpha;
    }

    public float color2_Red()
    {
        return _color2.red;
    }

    public float color2_Green()
    {
        return _color2.green;
    }

    public float color2_Blue()
    {
        return _color2.blue;
    }

    public float color2_Alpha()
    {
        return _color2.alpha;
    }

    public GradientType gradientType()
    {
        return _gradientType;
    }

    /**
     * Returns the stored ColorF itself, so changes made through it change this brush.
     */
    public ColorF getColor1()
    {
        return _color1;
    }

    public ColorF getColor2()
    {
        return _color2;
    }

    @Override
    public Brush makeCopy()
    {
        return new GradientBrush(this);
    }
}
