package com.norletor.bindings.cwbdocument.animation;

/**
 * Common animation type. Fading, FlyIn, FlyOut and None implement makeCopy by building a new
 * object.
 */
public interface ObjectAnimation
{
    public ObjectAnimation makeCopy();
}
