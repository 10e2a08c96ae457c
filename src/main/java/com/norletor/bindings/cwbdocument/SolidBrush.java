/*
 * Holds one fill color as float red, green, blue and alpha components. The color comes either from
 * four floats stored as given or from a packed int converted by ColorConversion.
 */
package com.norletor.bindings.cwbdocument;

import com.norletor.bindings.smartgraphictypes.ColorF;

/**
 * 
 * Solid color brush.
 * 
 */
public class SolidBrush implements Brush
{
    ColorF _cf;

    /**
     * Components are stored without range checks or scaling.
     */
    public SolidBrush(float r, float g, float b, float a)
    {
        _cf = new ColorF();
        _cf.red = r;
        _cf.green = g;
        _cf.blue = b;
        _cf.alpha = a;

    }

    public SolidBrush(int c)
    {
        _cf = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c);
    }

    public SolidBrush(SolidBrush rhs)
    {
        _cf = ColorF.copy(rhs._cf);
    }

    public float red()
    {
        return _cf.red;
    }

    public float green()
    {
        return _cf.green;
    }

    public float blue()
    {
        return _cf.blue;
    }

    public float alpha()
    {
        return _cf.alpha;
    }

    @Override
    public Brush makeCopy()
    {
        return new SolidBrush(this);
    }
    
    /**
     * Omits alpha and formats with the default locale; in an English locale SolidBrush(1f, 0f, 0f,
     * 0.5f) prints RGB(1.000000,0.000000,0.000000).
     */
    @Override
    public String toString()
    {
        return String.format("RGB(%f,%f,%f)", _cf.red, _cf.green, _cf.blue);
    }
}
