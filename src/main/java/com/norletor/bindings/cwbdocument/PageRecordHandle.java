package com.norletor.bindings.cwbdocument;

import android.graphics.RectF;

import java.util.UUID;

/**
 * The Class PageRecordHandle, a container for a native pointer to PageRecord storage.
 */
public class PageRecordHandle extends RecordHandle {

    /**
     * Instantiates a new page record handle for V1 (predecessor) format.
     *
     * @param nativeHandle the native handle
     */
    public PageRecordHandle(long nativeHandle) {
        // Defaults to the V1 record format.
        this(nativeHandle, CWBRecordType.CWBRecordTypeV1);
    }

    /**
     * Instantiates a new page record handle.
     *
     * @param nativeHandle  the native handle
     * @param cwbRecordType the cwb record version
     */
    public PageRecordHandle(long nativeHandle, CWBRecordType cwbRecordType) {
        super(nativeHandle, cwbRecordType);
    }

    /**
     * Used by clone to rebuild a handle from the stored version number.
     */
    private PageRecordHandle(long nativeHandle, int cwbRecordVersion) {
        this(nativeHandle, CWBRecordType.fromVersion(cwbRecordVersion));
    }

    @Override
    public void releaseNativeHandle() {
        // Free the native record while the handle is still set; super.releaseNativeHandle then
        // zeroes it.
        releasePageRecordHandle(this.getNativeHandle(), this._cwbRecordVersion);
        super.releaseNativeHandle();
    }
    
    /**
     * Creates a new page record handle with an empty StyleID.
     * 
     * @param page_id The ID of the new PageRecord.
     * @param page_title The title of the new PageRecord.
     * @param page_width The width in user coordinates of the new PageRecord.
     * @param page_height The height in user coordinates of the new PageRecord.
     * 
     * @return An PageRecordHandle object which wraps the created native PageRecord.
     */
    public static PageRecordHandle create(UUID page_id, String page_title, int page_width, int page_height) {
        // Shortcut for a V1 page with no style ID.
        return create(page_id, page_title, page_width, page_height, null, CWBRecordType.CWBRecordTypeV1);
    }

    /**
     * Same as above, but for the given record version.
     */
    public static PageRecordHandle create(UUID page_id, String page_title, int page_width, int page_height, CWBRecordType cwbRecordType) {
        return create(page_id, page_title, page_width, page_height, null, cwbRecordType);
    }

    /**
     * Creates a new page record handle.
     * 
     * @param page_id The ID of the new PageRecord.
     * @param page_title The title of the new PageRecord.
     * @param page_width The width in user coordinates of the new PageRecord.
     * @param page_height The height in user coordinates of the new PageRecord.
     * @param style_id The ID of the associated StyleRecord.
     * 
     * @return An PageRecordHandle object which wraps the created native PageRecord.
     */
    public static PageRecordHandle create(UUID page_id, String page_title, int page_width, int page_height, UUID style_id, CWBRecordType cwbRecordType) {
        // UUIDs cross into native code as two longs, most significant half first. A null style_id
        // is sent as 0 for both halves. page_id is not checked, so a null page_id throws
        // NullPointerException.
        long style_id_msb = 0L;
        long style_id_lsb = 0L;
        if (style_id != null) {
            style_id_msb = style_id.getMostSignificantBits();
            style_id_lsb = style_id.getLeastSignificantBits();
        }
        // The native factory builds and returns the wrapping PageRecordHandle itself.
        return createPageRecord(page_id.getMostSignificantBits(), page_id.getLeastSignificantBits(), 
        		   page_title, page_width, page_height, style_id_msb, style_id_lsb, cwbRecordType.getVersion());
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setPageId(UUID id) {
        // A null id throws NullPointerException before the native call.
        setPageUUID(this.getNativeHandle(), id.getMostSignificantBits(), id.getLeastSignificantBits(), _cwbRecordVersion);
    }

    /**
     * Gets the id.
     *
     * @return UUID, the unique identifier.
     */
    public UUID getPageId() {
        // The two halves come from separate native calls and are joined here.
        return new UUID(getPageUUIDMSB(this.getNativeHandle(), _cwbRecordVersion), 
        		getPageUUIDLSB(this.getNativeHandle(), _cwbRecordVersion));
    }

    /**
     * Sets the title.
     *
     * @param newTitle the new title
     */
    public void setPageTitle(String newTitle) {
        setPageRecordTitle(this.getNativeHandle(), newTitle, this._cwbRecordVersion);
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getPageTitle() {
        return getPageRecordTitle(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Sets the defined page size.
     *
     * @param width the new width
     * @param height the new height
     */
    public void setPageSize(int width, int height) {
        setPageSize(this.getNativeHandle(), width, height, this._cwbRecordVersion);
    }

    /**
     * Gets the page width.
     * 
     * @return the page width in user coordinates.
     */
    public int getPageWidth() {
        return getPageWidth(this.getNativeHandle(), _cwbRecordVersion);
    }

    /**
     * Gets the page height.
     *
     * @return the page height in user coordinates.
     */
    public int getPageHeight() {
        return getPageHeight(this.getNativeHandle(), _cwbRecordVersion);
    }

    /**
     * Sets the screen shade rect.
     *
     * @param rect the new screen shade rect
     */
    public void setScreenShadeRect(RectF rect) {
    	// Packed as left, top, right, bottom; getScreenShadeRect reads the array back in the same
    	// order.
    	float[] rectArray = {rect.left, rect.top, rect.right, rect.bottom};
        setScreenShadeRect(this.getNativeHandle(), rectArray, this._cwbRecordVersion);
    }

    /**
     * Gets the screen shade rect.
     * 
     * @return the screen shade rect
     */
    public RectF getScreenShadeRect() {
        // The native array must hold at least four floats, otherwise
        // ArrayIndexOutOfBoundsException is thrown.
        float[] rectArray = getScreenShadeRect(this.getNativeHandle(), _cwbRecordVersion);
        return new RectF(rectArray[0], rectArray[1], rectArray[2], rectArray[3]);
    }

    /**
     * Sets the screen shade visibility.
     *
     * @param visible the new screen shade visible
     */
    public void setScreenShadeVisible(boolean visible) {
        setScreenShadeVisible(this.getNativeHandle(), visible, _cwbRecordVersion);
    }

    /**
     * Gets the screen shade visibility.
     * 
     * @return true if screen shade is visible, false otherwise.
     */
    public boolean getScreenShadeVisible() {
        return getScreenShadeVisible(this.getNativeHandle(), _cwbRecordVersion);
    }

    /**
     * Sets the screen shade brush.
     *
     * @param brush the new screen shade brush
     */
    public void setScreenShadeBrush(SolidBrush brush) {
        setScreenShadeBrush(this.getNativeHandle(), brush, _cwbRecordVersion);
    }

    /**
     * Gets the screen shade brush.
     *
     * @return the screen shade brush
     */
    public SolidBrush getScreenShadeBrush() {
        return getScreenShadeBrush(this.getNativeHandle(), _cwbRecordVersion);
    }

    /**
     * Sets the associated page style id.
     *
     * @param id the id of the associated style
     */
    public void setPageStyleId(UUID id) {
    	// Same split as create: a null id is sent as 0 for both halves.
    	long page_style_msb = 0L;
    	long page_style_lsb = 0L;
    	if (id != null) {
    		page_style_msb = id.getMostSignificantBits();
    		page_style_lsb = id.getLeastSignificantBits();
    	}
        setPageStyleId(this.getNativeHandle(), page_style_msb, page_style_lsb, _cwbRecordVersion);
    }
    
    /**
     * Gets the associated page style id.
     *
     * @return the associated page style id
     */
    public UUID getPageStyleId() {
    	// Always returns a UUID object, never null, built from two separate native reads.
    	return new UUID(getPageStyleIdMSB(this.getNativeHandle(), _cwbRecordVersion), 
    			getPageStyleIdLSB(this.getNativeHandle(), _cwbRecordVersion));
    }

    /**
     * Returns a clone of this PageRecordHandle.
     * 
     * @return the cloned PageRecordHandle
     */
    @Override
    public PageRecordHandle clone() { 
    	// The copy is a separate native record owned by the returned handle, and it keeps this
    	// handle's version.
    	return new PageRecordHandle(clone(this.getNativeHandle(), this._cwbRecordVersion), _cwbRecordVersion); 
    }

    // Native interface functions
    
    private static native void releasePageRecordHandle(long op_handle, int _cwbRecordVersion);
    private static native void setPageUUID(long op_handle,
    		long mostSignificantBits, long leastSignificantBits, int _cwbRecordVersion);
    private static native long getPageUUIDMSB(long op_handle, int _cwbRecordVersion);
    private static native long getPageUUIDLSB(long op_handle, int _cwbRecordVersion);
    private static native void setPageRecordTitle(long op_handle, String newTitle, int _cwbRecordVersion);
    private static native String getPageRecordTitle(long op_handle, int _cwbRecordVersion);
    private static native void setPageSize(long op_handle, int width, int height, int _cwbRecordVersion);
    private static native int getPageWidth(long op_handle, int _cwbRecordVersion);
    private static native int getPageHeight(long op_handle, int _cwbRecordVersion);
    private static native void setScreenShadeRect(long op_handle, float[] rect, int _cwbRecordVersion);
    private static native float[] getScreenShadeRect(long op_handle, int _cwbRecordVersion);
    private static native void setScreenShadeVisible(long op_handle, boolean visible, int _cwbRecordVersion);
    private static native boolean getScreenShadeVisible(long op_handle, int _cwbRecordVersion);
    private static native void setScreenShadeBrush(long op_handle, SolidBrush brush, int _cwbRecordVersion);
    private static native SolidBrush getScreenShadeBrush(long op_handle, int _cwbRecordVersion);
    private static native void setPageStyleId(long op_handle,
    		long mostSignificantBits, long leastSignificantBits, int _cwbRecordVersion);
    private static native long getPageStyleIdMSB(long op_handle, int _cwbRecordVersion);
    private static native long getPageStyleIdLSB(long op_handle, int _cwbRecordVersion);

    // Factory functions
    private static native PageRecordHandle createPageRecord(long rec_id_msb, long rec_id_lsb, 
    	String title, int width, int height, long style_id_msb, long style_id_lsb, int _cwbRecordVersion);
    
    // Clone
    private static native long clone(long op_handle, int _cwbRecordVersion); 
}
