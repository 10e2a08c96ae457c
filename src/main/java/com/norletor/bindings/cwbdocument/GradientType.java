/*
 * Lists four gradient directions, horizontal, vertical and two diagonals, coded 0 to 3.
 */
package com.norletor.bindings.cwbdocument;

public enum GradientType
{
    LinearHorizontal(0),
    LinearVertical(1),
    LinearForwardDiagonal(2),
    LinearBackwardDiagonal(3);

    GradientType(int v)
    {
        this.v = v;
    }

    int v;
};
