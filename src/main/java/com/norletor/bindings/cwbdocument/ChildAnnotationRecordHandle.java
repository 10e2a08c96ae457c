package com.norletor.bindings.cwbdocument;

/**
 * Wraps AnnotationRecords that are contained within parent AnnotationRecords, i.e., those that are returned by getChildAnnotations.
 */
public final class ChildAnnotationRecordHandle extends AnnotationRecordHandle {
    /**
     * Holding the parent keeps it reachable for as long as this child is, since the child's native
     * data is owned by the parent's record.
     */
    private AnnotationRecordHandle parent;

    /**
     * Instantiates a new child annotation record handle for V1 (predecessor) format.
     *
     * @param parent the parent annotation record handle
     * @param nativePointer the native pointer
     */
    public ChildAnnotationRecordHandle(AnnotationRecordHandle parent, long nativePointer) {
        this(parent, nativePointer, CWBRecordType.CWBRecordTypeV1);
    }

    /**
     * Instantiates a new child annotation record handle.
     *
     * @param parent the parent annotation record handle
     * @param nativePointer the native pointer
     * @param cwbRecordType CWB version
     */
    public ChildAnnotationRecordHandle(AnnotationRecordHandle parent, long nativePointer, CWBRecordType cwbRecordType) {
        super(nativePointer, cwbRecordType);
        // The releaseNativeHandle override below neither frees nor zeroes the pointer, so
        // getNativeHandle keeps returning it after release.
        this.parent = parent;
    }

    /**
     * Overridden so that it does nothing, since the data is owned by the parent record.
     */
    @Override
    public void releaseNativeHandle() {
        // Do nothing, this could belong to the parent annotation
    }
}
