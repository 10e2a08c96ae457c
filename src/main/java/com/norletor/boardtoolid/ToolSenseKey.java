/*
 * Pairs a vendor id with a product id as a key, with value equality and an ordering by vendor id,
 * then product id.
 */
package com.norletor.boardtoolid;

/**
 * Simple data class to hold ToolSense data.
 *
 */
public class ToolSenseKey implements Comparable {

    public static final int INVALID_TOOL_VENDOR_ID = -1;
    public static final int INVALID_TOOL_PRODUCT_ID = -1;

    /**
     * The only constructor overwrites these -1 defaults, so a key holds whatever ids it was given,
     * including -1.
     */
    public int _vendorId = INVALID_TOOL_VENDOR_ID;
    public int _toolProductId = INVALID_TOOL_PRODUCT_ID;

    public ToolSenseKey(int vendorId, int toolProductId)
    {
        _vendorId = vendorId;
        _toolProductId = toolProductId;
    }

    public int getVendorId()
    {
        return _vendorId;
    }

    public int getToolProductId()
    {
        return _toolProductId;
    }

    @Override
    public String toString() {
        return String.format("ToolSenseKey{vendorId=%d, toolProductId=%d}", _vendorId, _toolProductId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ToolSenseKey that = (ToolSenseKey) o;

        if (_vendorId != that._vendorId)
            return false;
        return _toolProductId == that._toolProductId;

    }

    @Override
    public int hashCode() {
        // Example: vendor 1 and product 2 give 218, then 31 * 218 + 2 = 6760; equal keys always
        // produce the same hash.
        int result = 217 + _vendorId;
        result = 31 * result + _toolProductId;
        return result;
    }

    @Override
    public int compareTo(Object other) {
        if(this == other)
            return 0;

        // Null or an object of another class throws ClassCastException.
        if (other == null || getClass() != other.getClass())
            throw new ClassCastException();

        // The result is the raw difference, for example vendor 5 against vendor 3 returns 2, and
        // only equal vendors reach the product comparison.
        ToolSenseKey rhs = (ToolSenseKey)other;

        // Vendor ID:
        if(getVendorId() != rhs.getVendorId())
            return getVendorId() - rhs.getVendorId();

        // Product ID:
        return getToolProductId() - rhs.getToolProductId();
    }
}
