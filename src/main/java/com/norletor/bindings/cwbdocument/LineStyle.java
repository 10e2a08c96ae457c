/*
 * Bundles how a stroke is drawn: dash pattern, start and end caps, join style and miter limit.
 * Setters return this so calls can be chained, and the copy constructor duplicates every field.
 */
package com.norletor.bindings.cwbdocument;

public class LineStyle
{
    DashStyle _dash_style;
    LineCap _start_cap;
    LineCap _end_cap;
    LineJoin _line_join;
    float _miter_limit;
    
    /**
     * Defaults to a solid line with no caps, a miter join and a miter limit of 0.
     */
    public LineStyle()
    {
        _dash_style = DashStyle.Solid;
        _start_cap  = LineCap.None;
        _end_cap    = LineCap.None;
        _line_join  = LineJoin.Miter;
        _miter_limit = 0.0f;
    }

    public LineStyle(DashStyle ds, LineCap sc, LineCap ec, LineJoin lj, float ml)
    {
        _dash_style = ds;
        _start_cap  = sc;
        _end_cap    = ec;
        _line_join  = lj;
        _miter_limit = ml;        
    }

    /**
     * Every field is an enum or a float, so this copy leaves no mutable state shared with rhs.
     */
    public LineStyle(LineStyle rhs)
    {
        _dash_style = rhs._dash_style;
        _start_cap  = rhs._start_cap;
        _end_cap    = rhs._end_cap;
        _line_join  = rhs._line_join;
        _miter_limit = rhs._miter_limit;        
    }
    
    
    /**
     * Chainable: new LineStyle().setStartCap(LineCap.Arrow).setEndCap(LineCap.Arrow) yields a
     * solid line with arrows at both ends.
     */
    public LineStyle setStartCap(LineCap cap)
    {
        _start_cap = cap;
        return this;
    }
    
    public LineStyle setEndCap(LineCap cap)
    {
        _end_cap = cap;
        return this;
    }

    public LineStyle setDashStyle(DashStyle dash_style)
    {
        _dash_style = dash_style;
        return this;
    }
    
    public LineStyle setLineJoin(LineJoin in)
    {
        _line_join = in;
        return this;
    }

    public LineStyle setMiterLimit(float in)
    {
        _miter_limit = in;
        return this;
    }
    
    public DashStyle dashStyle()
    {
        return _dash_style;
    }
    
    public LineCap startCap()
    {
        return _start_cap;
    }
    
    public LineCap endCap()
    {
        return _end_cap;
    }
    
    public LineJoin lineJoin()
    {
        return _line_join;
    }
    
    public float miterLimit()
    {
        return _miter_limit;
    }
}
