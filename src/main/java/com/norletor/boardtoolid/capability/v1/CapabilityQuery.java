package com.norletor.boardtoolid.capability.v1;

import android.view.MotionEvent;

/**
 * What the platform under this library offers, found from the fields of its
 * MotionEvent.PointerProperties, the same fields PointerProperties reads.
 */
public class CapabilityQuery {

    /**
     * True when the platform's pointer properties carry the ToolSense fields: vendor id, product
     * id and a byte[] tool blob.
     */
    public static final boolean hasToolSenseSupport =
            hasPointerField("toolVendorId", int.class) && hasPointerField("toolProductId", int.class)
                    && hasPointerField("toolBlob", byte[].class);

    private static boolean hasPointerField(String name, Class<?> type) {
        try {
            return MotionEvent.PointerProperties.class.getDeclaredField(name).getType() == type;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
