/*
 * Identifies one sensed tool by vendor id, product id and serial number, with value equality and
 * an ordering by vendor, then product, then serial. The getters, equals, hashCode and compareTo
 * all read the same three fields, which this class sets only in its constructor, so stamps that
 * are equal also compare as 0.
 */
package com.norletor.boardtoolid;

public class DarwinStamp implements Comparable
{
    protected int tool_vendor_id;
    protected int tool_product_id;
    protected long tool_serial_number;

    public DarwinStamp(int toolVendorId, int toolProductId, long toolSerialNumber)
    {
        tool_vendor_id = toolVendorId;
        tool_product_id = toolProductId;
        tool_serial_number = toolSerialNumber;
    }

    /**
     * Valid when neither id is the -1 sentinel; the serial number plays no part, so a stamp with
     * serial -1 can still be valid.
     */
    public boolean isValid()
    {
        return (tool_vendor_id != -1) &&
                (tool_product_id != -1);
    }

    public int getToolVendorId()
    {
        return tool_vendor_id;
    }

    public int getToolProductId()
    {
        return tool_product_id;
    }

    public long getToolSerialNumber() { return tool_serial_number; }

    @Override
    public String toString() {
        return String.format(
                "DarwinToolSense{vendorId=%d, toolProductId=%d, serial=%d}",
                tool_vendor_id, tool_product_id, tool_serial_number);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DarwinStamp that = (DarwinStamp) o;

        if (tool_vendor_id != that.tool_vendor_id)
            return false;
        if (tool_product_id != that.tool_product_id)
            return false;
        return tool_serial_number == that.tool_serial_number;
    }

    @Override
    public int hashCode()
    {
        // Worked example: vendor 1, product 2 and serial 3 give 218, then 6760, then 209563; the
        // last step runs in long arithmetic and is cast back to int.
        int result = 217 + tool_vendor_id;
        result = 31 * result + tool_product_id;
        result = (int) (31 * result + tool_serial_number);
        return result;
    }

    @Override
    public int compareTo(Object other)
    {
        if(this == other)
            return 0;

        // Null or an object of another class throws ClassCastException instead of returning a
        // sign.
        if (other == null || getClass() != other.getClass())
            throw new ClassCastException();

        DarwinStamp rhs = (DarwinStamp)other;

        // Vendor ID:
        if (tool_vendor_id != rhs.tool_vendor_id)
            return tool_vendor_id - rhs.tool_vendor_id;

        // Product ID:
        if(tool_product_id != rhs.tool_product_id)
            return tool_product_id - rhs.tool_product_id;

        return Long.compare(tool_serial_number, rhs.tool_serial_number);
    }
}
