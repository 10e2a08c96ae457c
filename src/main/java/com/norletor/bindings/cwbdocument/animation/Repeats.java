/*
 * Repeat modes for an animation, and each integer code in v equals the constant's ordinal.
 */
package com.norletor.bindings.cwbdocument.animation;

public enum Repeats
{
	None(0),
	UntilObjectIsClicked(1),
	Forever(2),
	Count(3);

    Repeats(int v)
    {
        this.v = v;
    }
    int v;
}
