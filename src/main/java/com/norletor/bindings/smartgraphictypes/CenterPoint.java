package com.norletor.bindings.smartgraphictypes;

/**
 * The centre of whatever a transform applies to; SparseTransform rotates and scales about it
 * unless given another point.
 */
public final class CenterPoint implements Point {
    private static final CenterPoint INSTANCE = new CenterPoint();

    private CenterPoint() {
    }

    public static CenterPoint getInstance() {
        return INSTANCE;
    }
}
