/*
 * Common type for RSTTransform, SparseTransform and Transform3F, and its only member is makeCopy.
 */
package com.norletor.bindings.smartgraphictypes;

public interface Transform
{
    Transform makeCopy();
}
