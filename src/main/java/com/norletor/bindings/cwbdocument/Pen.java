/*
 * Holds a stroke color as float components and a stroke width. Colors arrive as packed ints and go
 * through ColorConversion; set replaces both values at once, while setColor and setWidth change
 * one and return this for chaining.
 */
package com.norletor.bindings.cwbdocument;

import com.norletor.bindings.smartgraphictypes.ColorF;

public class Pen
{
    ColorF _cf;
    float _width;
    
    public Pen(int c, float w)
    {
        _cf = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c);
        _width = w;
    }
    
    public Pen(Pen rhs)
    {
        _cf = ColorF.copy(rhs._cf);
        _width = rhs._width;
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
    
    /**
     * Unlike setColor and setWidth, returns nothing and cannot be chained.
     */
    public void set(int c, float w)
    {
        _cf = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c);
        _width = w;
    }
    
    public Pen setColor(int c)
    {
        _cf = com.norletor.bindings.smartgraphictypes.ColorConversion.parseColorToFloats(c);
        return this;
    }
    
    public Pen setWidth(float w)
    {
        _width = w;
        return this;
    }
    
    public float width()
    {
        return _width;
    }
}
