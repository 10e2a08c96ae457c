package com.norletor.bindings.cwbdocument;

/**
 * Common interface for brushes; implementations provide copying.
 */
public interface Brush
{
    /**
     * Each implementation returns a new instance built by its copy constructor.
     */
    public Brush makeCopy();
}
