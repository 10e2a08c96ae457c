package com.norletor.bindings.cwbdocument;

/**
 * Pattern of a pattern pen, with codes 0 to 3; Custom pens carry their own pattern data.
 */
public enum PatternPenType
{
    Crayon(0),
    Paintbrush(1),
    RadialGradient(2),
    Custom(3);

    PatternPenType(int v)
    {
        this.v = v;
    }

    int v;
};
