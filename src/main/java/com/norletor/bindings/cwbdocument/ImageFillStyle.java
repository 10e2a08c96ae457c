/*
 * Chooses how an image brush fills an area: scaled to fit (0) or repeated (1).
 */
package com.norletor.bindings.cwbdocument;

public enum ImageFillStyle
{
    ScaleToFit(0),
    Repeat(1);

    ImageFillStyle(int v)
    {
        this.v = v;
    }

    int v;
};
