/*
 * Holds the vendor id, product id and raw blob bytes last given to init; the blob array is stored
 * and returned by reference.
 */
package com.norletor.boardtoolid;

/**
 * Simple data class to hold pointer information.
 *
 */
public class ToolSense {

        protected int tool_vendor_id;
        protected int tool_product_id;
        protected byte[] tool_blob;

        public void init(int toolVendorId, int toolProductId, byte[] toolBlob) {
                tool_vendor_id = toolVendorId;
                tool_product_id = toolProductId;
                tool_blob = toolBlob;
        }

        public boolean isValid() {
                // Before any init the blob is null, so this returns false; a blob of length 0 is
                // also rejected.
                return (tool_vendor_id != -1) && (tool_product_id != -1) && (tool_blob != null) && !(tool_blob.length < 1);
        }

        public int getToolVendorId() {
                return tool_vendor_id;
        }

        public int getToolProductId() {
                return tool_product_id;
        }

        public byte[] getToolBlob() {
                return tool_blob;
        }
}
