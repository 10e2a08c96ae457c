package com.norletor.bindings.cwbdocument;

import com.norletor.bindings.cwbdocument.animation.ObjectAnimation;

/**
 * Caches its creation arguments so regenerateNativeHandle can rebuild the native record once the
 * handle has been cleared.
 */
public class ImageAnnotationRecord extends AnnotationRecordHandle {
    private String imageSourceId = null;
    private int width = 0;
    private int height = 0;
    private float opacity = 1.0f;
    /**
     * Set only by the creating constructor. Records wrapped from an existing native handle leave
     * it null and cannot be regenerated.
     */
    private String annotationUUID = null;

    public ImageAnnotationRecord(long nativeHandle) {
        super(nativeHandle);
    }

    public ImageAnnotationRecord(long nativeHandle, CWBRecordType cwbRecordType) {
        super(nativeHandle, cwbRecordType);
    }

    public ImageAnnotationRecord(String imageSourceId, int width, int height, CWBRecordType cwbRecordType) {
        super(createRecord(imageSourceId, width, height, cwbRecordType.getVersion()), cwbRecordType);
        this.imageSourceId = imageSourceId;
        this.width = width;
        this.height = height;
        this.annotationUUID = getAnnotationId();
    }

    public ImageAnnotationRecord(String imageSourceId, int width, int height) {
        this(imageSourceId, width, height, CWBRecordType.CWBRecordTypeV1);
    }

    /**
     * Returns the annotation's identifier (UUID)
     *
     * @return the annotation id
     */
    public String getAnnotationId() {
        return getAnnotationId(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Sets the annotation opacity
     *
     * @param opacity is floating point value between 0.0 (totally transparent) and 1.0 (totally opaque)
     */
    public void setOpacity(float opacity) {
        setOpacity(this.getNativeHandle(), opacity, this._cwbRecordVersion);
        // Cached after the native call so regenerateNativeHandle can reapply it; it stays 1.0,
        // fully opaque, until setOpacity is called.
        this.opacity = opacity;
    }

    /**
     * Adds animation information to an object
     *
     * @param animation Object animation info
     */
    public void setAnimation(ObjectAnimation animation) {
        setAnimation(this.getNativeHandle(), animation, this._cwbRecordVersion);
    }

    public boolean regenerateNativeHandle() {
        // A nonzero handle means the native record is still held, so nothing is rebuilt.
        if(this.getNativeHandle() != 0) return true;
        if(this.annotationUUID == null) return false;

        long nativeHandle = createRecord(this.imageSourceId, this.width, this.height, this._cwbRecordVersion);
        // The new handle is installed first. The ID and opacity are then restored on it through
        // the local handle directly.
        setNativeHandle(nativeHandle);
        setAnnotationId(nativeHandle, this.annotationUUID, this._cwbRecordVersion);
        setOpacity(nativeHandle, this.opacity, this._cwbRecordVersion);
        return true;
    }

    private static native String getAnnotationId(long op_handle, int _cwbRecordVersion);
    private static native void setAnnotationId(long op_handle, String strAnnotationId, int _cwbRecordVersion);
    private static native void setOpacity(long op_handle, float opacity, int _cwbRecordVersion);
    private static native void setAnimation(long op_handle, ObjectAnimation animation, int _cwbRecordVersion);

    // Factory function
    private static native long createRecord(String uuid, int width, int height, int _cwbRecordVersion); // ImageAnnotationRecord
}
