package com.norletor.bindings.cwbdocument;

/**
 * Base class for Native Object Storage / Types.
 */
public class RecordHandle {
    /**
     * 0 means this instance holds no native record, as after releaseNativeHandle or
     * extractNativeHandle.
     */
    private long _nativeHandle;
    /**
     * Raw version number from CWBRecordType.getVersion; every native call receives it alongside
     * the handle.
     */
    protected int _cwbRecordVersion;

    /**
     * Instantiates a new record handle for V1 (predecessor) format.
     *
     * @param nativeHandle the native handle
     */
    public RecordHandle(long nativeHandle) {
        this(nativeHandle, CWBRecordType.CWBRecordTypeV1.getVersion());
    }

    /**
     * Instantiates a new record handle.
     *
     * @param nativeHandle  the native handle
     * @param cwbRecordType the cwb record version
     */
    public RecordHandle(long nativeHandle, CWBRecordType cwbRecordType) {
        this(nativeHandle, cwbRecordType.getVersion());
    }

    private RecordHandle(long nativeHandle, int cwbRecordVersion) {
        _nativeHandle = nativeHandle;
        _cwbRecordVersion = cwbRecordVersion;
    }

    /**
     * Get the native handle for the record. This should be used with caution, the
     * handle should persist in the context of this class.
     *
     * @return the native handle
     */
    public long getNativeHandle() {
        return _nativeHandle;
    }

    /**
     * Sets the native handle to 0, and returns the native handle prior to being
     * set to 0. This is used for passing the native handle to the native layer
     * (to take ownership) without having two instances of this class having
     * ownership over the same native handle. It is still up to the native layer
     * to handle ownership properly.
     *
     * @return the long
     */
    public long extractNativeHandle() {
        // Read before zeroing, so the caller gets the original handle while this instance no
        // longer refers to it.
        long nativeHandle = _nativeHandle;
        _nativeHandle = 0;
        return nativeHandle;
    }

    /**
     * Clears the native handle by setting it to 0.
     */
    public void releaseNativeHandle() {
        // Only clears the field. Subclasses free the native record first and then call this.
        _nativeHandle = 0;
    }

    protected void setNativeHandle(long nativeHandle) {
        // Overwrites the field without releasing any handle already held.
        _nativeHandle = nativeHandle;
    }

    public int getCWBRecordVersion() {
        return _cwbRecordVersion;
    }
}
