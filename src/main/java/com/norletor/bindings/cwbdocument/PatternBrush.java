/*
 * Describes a two-color pattern fill as a Brush: two colors, an integer pattern type and a pattern
 * width and height. Int colors are converted to float components through ColorConversion, while
 * the ColorF constructor keeps the given objects. Accessors expose each color channel and the
 * pattern fields, and makeCopy goes through the copy constructor.
 */
package com.norletor.bindings.cwbdocument;

import com.norletor.bindings.smartgraphictypes.ColorF;

public class PatternBrush implements Brush
{
    ColorF _color1;
    ColorF _color2;
    /**
     * Pattern type code kept as a plain int with no range check; patternType returns it.
     */
    int _hatchType;

    int _pattern_width;
    int _pattern_height;

    /**
     * Without explicit dimensions the pattern size defaults to 64 by 64.
     */
    public PatternBrush(int c1, int c2, int t)
    {
        _color1 = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c1);
        _color2 = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c2);
        _hatchType = t;

        _pattern_width = 64;
        _pattern_height = 64;
    }

    public PatternBrush(int c1, int c2, int t, int pattern_width, int pattern_height)
    {
        _color1 = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c1);
        _color2 = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c2);
        _hatchType = t;

        _pattern_width = pattern_width;
        _pattern_height = pattern_height;
    }

    /**
     * Unlike the int constructors, this stores the given ColorF references, so the caller's
     * objects become part of this brush.
     */
    public PatternBrush(ColorF c1, ColorF c2, int t, int pattern_width, int pattern_height)
    {
        _color1 = c1;
        _color2 = c2;
        _hatchType = t;

        _pattern_width = pattern_width;
        _pattern_height = pattern_height;
    }

    /**
     * Colors pass through ColorF.copy; pattern type and size are primitives and copy by value.
     */
    public PatternBrush(PatternBrush rhs)
    {
        _color1 = ColorF.copy(rhs._color1);
        _color2 = ColorF.copy(rhs._color2);
        _hatchType = rhs._hatchType;
        _pattern_width = rhs._pattern_width;
        _pattern_height = rhs._pattern_height;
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

    public int patternType()
    {
        return _hatchType;
    }

    public int patternWidth()
    {
        return _pattern_width;
    }

    public int patternHeight()
    {
        return _pattern_height;
    }

    /**
     * Returns the stored ColorF itself, so edits made through it change this brush.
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
        return new PatternBrush(this);
    }
}
