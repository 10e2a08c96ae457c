/*
 * Lists side length display states coded 0 to 3: unsupported, unknown, hidden or shown.
 */
package com.norletor.bindings.cwbdocument;

public enum ShowSideLength
{
    Unsupported(0),
    Unknown(1),
    Hidden(2),
    Shown(3);

    ShowSideLength(int v)
    {
        this.v = v;
    }

    int v;
};
