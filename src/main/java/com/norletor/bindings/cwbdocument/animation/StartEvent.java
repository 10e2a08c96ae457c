/*
 * Events that can start an animation, and each integer code in v equals the constant's ordinal.
 */
package com.norletor.bindings.cwbdocument.animation;

public enum StartEvent
{
	ObjectIsClicked(0),
	PageEntered(1),
	AfterObjectCreation(2);

    StartEvent(int v)
    {
        this.v = v;
    }
    int v;
}
