/*
 * Speed settings, and each integer code in v equals the constant's ordinal.
 */
package com.norletor.bindings.cwbdocument.animation;

public enum Speed
{
	Normal(0),
	Slow(1),
	Fast(2);

    Speed(int v)
    {
        this.v = v;
    }
    int v;
}
