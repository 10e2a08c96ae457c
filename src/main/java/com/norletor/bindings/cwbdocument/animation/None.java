/*
 * An animation with no settings, so makeCopy just returns a new instance.
 */
package com.norletor.bindings.cwbdocument.animation;

public class None implements ObjectAnimation
{
    @Override
    public ObjectAnimation makeCopy() {
        return new None();
    }
}
