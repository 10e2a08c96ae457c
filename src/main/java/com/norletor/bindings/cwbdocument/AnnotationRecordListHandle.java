package com.norletor.bindings.cwbdocument;

/**
 * Handles the native object array of annotations.
 */
public class AnnotationRecordListHandle extends RecordHandle {

    /**
     * Instantiates a new annotation record list handle.
     *
     * @param nativeHandle  the native handle
     * @param cwbRecordType the cwb record version
     */
    public AnnotationRecordListHandle(long nativeHandle, CWBRecordType cwbRecordType) {
        super(nativeHandle, cwbRecordType);
    }

    /**
     * Instantiates a new annotation record list handle for V1 (predecessor) format.
     *
     * @param nativeHandle the native handle
     */
    public AnnotationRecordListHandle(long nativeHandle) {
        // Defaults to the V1 record format.
        super(nativeHandle, CWBRecordType.CWBRecordTypeV1);
    }

    private AnnotationRecordListHandle(long nativeHandle, int cwbRecordVersion) {
        this(nativeHandle, CWBRecordType.fromVersion(cwbRecordVersion));
    }

    @Override
    public void releaseNativeHandle() {
        // Free the native list first, while the handle is still set; super.releaseNativeHandle
        // then zeroes it.
        releaseAnnotationRecordListHandle(this.getNativeHandle(), this._cwbRecordVersion);
        super.releaseNativeHandle();
    }

    private static native void releaseAnnotationRecordListHandle(
            long op_handle, int _cwbRecordVersion);
}
