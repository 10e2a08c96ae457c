/*
 * A gradient brush that also carries start and end alpha values, which the copy constructor
 * carries over along with the gradient colors and type.
 */
package com.norletor.bindings.cwbdocument;

public class GradientAlphaBrush extends GradientBrush
{
    float _alphaFrom;
    float _alphaTo;
    
    public GradientAlphaBrush(int c1, int c2, GradientType t, float alphaFrom, float alphaTo)
    {
        super(c1, c2, t);
        _alphaFrom = alphaFrom;
        _alphaTo = alphaTo;
    }
    
    public GradientAlphaBrush(GradientAlphaBrush rhs)
    {
        super(rhs);
        _alphaFrom = rhs._alphaFrom;
        _alphaTo = rhs._alphaTo;    
    }

    public float alpha_From()
    {
        return _alphaFrom;
    }

    public float alpha_To()
    {
        return _alphaTo;
    }
    
    @Override
    public Brush makeCopy()
    {
        // Returns a GradientAlphaBrush rather than the parent's plain GradientBrush, so the alpha
        // range survives copying.
        return new GradientAlphaBrush(this);
    }
}
