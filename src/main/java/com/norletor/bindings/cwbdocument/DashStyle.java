/*
 * Enumerates line dash patterns with codes 0 to 4 and turns a code back into a constant.
 */
package com.norletor.bindings.cwbdocument;

public enum DashStyle
{
    Solid(0),
    Dash(1),
    Dot(2),
    DashDot(3),
    DashDotDot(4);

    DashStyle(int v)
    {
        this.v = v;
    }

    public static DashStyle parseInt(int i)
    {
        switch(i)
        {
            // Any code outside 0 to 4 falls through default into case 0 and yields Solid.
            default:
            case 0:
                return Solid;
            case 1:
                return Dash;
            case 2:
                return Dot;
            case 3:
                return DashDot;
            case 4:
                return DashDotDot;
        }
    }

    int v;
};
