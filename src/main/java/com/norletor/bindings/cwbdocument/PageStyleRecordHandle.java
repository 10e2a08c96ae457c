package com.norletor.bindings.cwbdocument;

import java.util.UUID;

/**
 * Handles the native pointer to PageStyleRecord storage.
 */
public class PageStyleRecordHandle extends RecordHandle {

    /**
     * Instantiates a new page style record for V1 (predecessor) format.
     *
     * @param nativeHandle the native handle
     */
    public PageStyleRecordHandle(long nativeHandle) {
        // Defaults to the V1 record format.
        this(nativeHandle, CWBRecordType.CWBRecordTypeV1);
    }

    /**
     * Instantiates a new page style record.
     *
     * @param nativeHandle  the native handle
     * @param cwbRecordType the cwb record version
     */
    public PageStyleRecordHandle(long nativeHandle, CWBRecordType cwbRecordType) {
        super(nativeHandle, cwbRecordType);
    }

    /**
     * Used by clone to rebuild a handle from the stored version number.
     */
    private PageStyleRecordHandle(long nativeHandle, int cwbRecordVersion) {
        this(nativeHandle, CWBRecordType.fromVersion(cwbRecordVersion));
    }

    @Override
    public void releaseNativeHandle() {
        // Free the native record while the handle is still set; super.releaseNativeHandle then
        // zeroes it.
        releasePageStyleRecordHandle(this.getNativeHandle(), this._cwbRecordVersion);
        super.releaseNativeHandle();
    }
    
    /**
     * Creates a new PageStyleRecordHandle.
     * 
     * @param id The ID of the new PageStyleRecord.
     * 
     * @return A PageStyleRecordHandle object which wraps the created native PageStyleRecord.
     */
    public static PageStyleRecordHandle create(UUID id, Brush brush, CWBRecordType cwbRecordType) { 
    	// The id is split into two longs, most significant half first, and a null id throws
    	// NullPointerException. The brush is passed on as given, and the native factory returns
    	// the wrapping handle itself.
    	return createPageStyleRecord(id.getMostSignificantBits(), 
    			id.getLeastSignificantBits(), brush, cwbRecordType.getVersion()); 
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setPageStyleId(UUID id) {
        // A null id throws NullPointerException before the native call.
        setPageStyleUUID(this.getNativeHandle(), id.getMostSignificantBits(), id.getLeastSignificantBits(), _cwbRecordVersion);
    }

    /**
     * Gets the id.
     *
     * @return UUID, the unique identifier.
     */
    public UUID getPageStyleId() {
        // Always returns a UUID object, never null, joined from two separate native reads.
        return new UUID(getPageStyleIdMSB(this.getNativeHandle(), _cwbRecordVersion), 
        		getPageStyleIdLSB(this.getNativeHandle(), _cwbRecordVersion));
    }

    /**
     * Sets the background brush.
     *
     * @param brush the new background brush.
     */
    public void setBackgroundBrush(Brush brush) {
        setBackgroundBrush(this.getNativeHandle(), brush, this._cwbRecordVersion);
    }

    /**
     * Gets the background brush.
     *
     * @return Brush, the background brush.
     */
    public Brush getBackgroundBrush() {
        return getBackgroundBrush(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Returns a clone of this PageStyleRecordHandle.
     * 
     * @return the cloned PageStyleRecordHandle
     */
    @Override
    public PageStyleRecordHandle clone() { 
    	// The copy is a separate native record owned by the returned handle, and it keeps this
    	// handle's version.
    	return new PageStyleRecordHandle(clone(this.getNativeHandle(), this._cwbRecordVersion), this._cwbRecordVersion); 
    }

    // Native interface functions
    
    private static native void releasePageStyleRecordHandle(long op_handle, int _cwbRecordVersion);
    private static native void setPageStyleUUID(long op_handle,
    		long mostSignificantBits, long leastSignificantBits, int _cwbRecordVersion);
    private static native long getPageStyleIdMSB(long op_handle, int _cwbRecordVersion);
    private static native long getPageStyleIdLSB(long op_handle, int _cwbRecordVersion);
    private static native void setBackgroundBrush(long op_handle, Brush brush, int _cwbRecordVersion);
    private static native Brush getBackgroundBrush(long op_handle, int _cwbRecordVersion);

    // Factory functions
    private static native PageStyleRecordHandle createPageStyleRecord(long page_style_id_msb, 
    			long page_style_id_lsb, Brush brush, int _cwbRecordVersion);
    
    // Clone
    private static native long clone(long op_handle, int _cwbRecordVersion); 
}
