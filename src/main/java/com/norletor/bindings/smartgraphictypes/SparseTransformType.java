/*
 * Identifies what a SparseTransform targets, and each integer code in v equals the constant's
 * ordinal.
 */
package com.norletor.bindings.smartgraphictypes;

public enum SparseTransformType {
    Notebook(0),    // applied to whole Notebook
    SLSO(1);

    SparseTransformType(int v)
    {
        this.v = v;
    }
    int v;
}
