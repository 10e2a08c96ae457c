/*
 * Angle units, and each integer code in v equals the constant's ordinal.
 */
package com.norletor.bindings.smartgraphictypes;

public enum RotationType
{
	Degrees(0),
	Radians(1);

    RotationType(int v)
    {
        this.v = v;
    }
    int v;
}
