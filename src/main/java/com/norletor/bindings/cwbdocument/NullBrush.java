/*
 * A Brush with no state: makeCopy returns a fresh instance and toString gives the text NullBrush.
 */
package com.norletor.bindings.cwbdocument;

public class NullBrush implements Brush
{

    public NullBrush()
    {
    }
    
    public NullBrush(NullBrush rhs)
    {
    }
    
    @Override
    public Brush makeCopy()
    {
        return new NullBrush(this);
    }
    
    @Override
    public String toString()
    {
        return String.format("NullBrush");
    }
}
