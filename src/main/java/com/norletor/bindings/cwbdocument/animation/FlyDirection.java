package com.norletor.bindings.cwbdocument.animation;

/**
 * Names the eight edges and corners a fly animation can use, and each code in v equals the
 * constant's ordinal.
 */
public enum FlyDirection
{
	Left(0),
	Right(1),
	Top(2),
	Bottom(3),
	TopLeft(4),
	TopRight(5),
	BottomLeft(6),
	BottomRight(7);

    FlyDirection(int v)
    {
        this.v = v;
    }
    int v;
}
