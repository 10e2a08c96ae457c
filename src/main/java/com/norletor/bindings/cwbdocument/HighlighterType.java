package com.norletor.bindings.cwbdocument;

import android.graphics.Color;

/**
 * Highlighter colours, with codes 0 to 5; None marks a pen that is no highlighter. Each colour is
 * given opaque; the highlighter's opacity is applied on top of it.
 */
public enum HighlighterType
{
    None(0, Color.BLACK),
    Yellow(1, 0xFFFFEB3B),
    Green(2, 0xFF8BC34A),
    Pink(3, 0xFFF06292),
    Blue(4, 0xFF4FC3F7),
    Orange(5, 0xFFFFA726);

    HighlighterType(int v, int opaqueColor)
    {
        this.v = v;
        this.opaqueColor = opaqueColor;
    }

    public static HighlighterType parseInt(int i)
    {
        switch(i)
        {
            // Any code outside 0..5 falls back to None.
            default:
            case 0: return None;
            case 1: return Yellow;
            case 2: return Green;
            case 3: return Pink;
            case 4: return Blue;
            case 5: return Orange;
        }
    }

    public int getValue()
    {
        return v;
    }

    public int getOpaqueColor()
    {
        return opaqueColor;
    }

    int v;
    int opaqueColor;
};
