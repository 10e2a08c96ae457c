/*
 * Pairs a side length display state with a float scalar, using plain getters, setters and a copy
 * constructor.
 */
package com.norletor.bindings.cwbdocument;

public class ShowSideLengthData
{
    ShowSideLength _state;
    float _scalar;

    /**
     * Starts in state Unknown with a scalar of 1/30, about 0.0333.
     */
    public ShowSideLengthData()
    {
        this._state = ShowSideLength.Unknown;
        this._scalar = (1.0f / 30.0f); // default scalar
    }

    public ShowSideLengthData(ShowSideLength state, float scalar)
    {
        this._state = state;
        this._scalar = scalar;
    }
    
    /**
     * The fields are an enum and a float, so the copy shares no mutable state with rhs.
     */
    public ShowSideLengthData(ShowSideLengthData rhs)
    {
        this._state  = rhs._state;
        this._scalar = rhs._scalar;
    }
    
    public void setState(ShowSideLength state)
    {
        this._state = state;
    }

    public ShowSideLength state()
    {
        return this._state;
    }
    
    public void setScalar(float scalar)
    {
        this._scalar = scalar;
    }
    
    public float scalar()
    {
        return this._scalar;
    }
}
