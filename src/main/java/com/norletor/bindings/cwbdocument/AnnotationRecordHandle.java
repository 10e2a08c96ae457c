package com.norletor.bindings.cwbdocument;

import com.norletor.bindings.smartgraphictypes.RSTTransform;
import com.norletor.bindings.smartgraphictypes.RectD;
import com.norletor.bindings.smartgraphictypes.Transform;

import java.util.Map;
import java.util.UUID;

/**
 * Base class for Native Annotation Storage / Types.
 */
public class AnnotationRecordHandle extends RecordHandle {
    /**
     * 9007199254740991 is 2^53 - 1, the largest integer a double holds exactly. A zIndex inside
     * this range therefore survives a round trip through getZIndex and setZIndex without rounding.
     */
    public static long Z_INDEX_MAX_V3 = 9007199254740991L;
    /**
     * Negative counterpart of Z_INDEX_MAX_V3; the two bounds are symmetric.
     */
    public static long Z_INDEX_MIN_V3 = -9007199254740991L;

    /**
     * Instantiates a new annotation record handle.
     *
     * @param nativeHandle    the native handle
     * @param cwbRecordType   the cwb record version
     */
    public AnnotationRecordHandle(long nativeHandle, CWBRecordType cwbRecordType) {
        super(nativeHandle, cwbRecordType);
    }

    /**
     * Instantiates a new annotation record handle for V1 (predecessor) format.
     *
     * @param nativeHandle    the native handle
     */
    public AnnotationRecordHandle(long nativeHandle) {
        this(nativeHandle, CWBRecordType.CWBRecordTypeV1);
    }

    /**
     * Takes the raw version number as stored in _cwbRecordVersion, so clone can build a handle of
     * the same version without a CWBRecordType.
     */
    private AnnotationRecordHandle(long nativeHandle, int cwbRecordVersion) {
        this(nativeHandle, CWBRecordType.fromVersion(cwbRecordVersion));
    }

    @Override
    public void releaseNativeHandle() {
        // The native record must be freed while the handle is still set. super.releaseNativeHandle
        // then zeroes it, so swapping these two calls would pass 0 to the native release.
        releaseAnnotationRecordHandle(this.getNativeHandle(), this._cwbRecordVersion);
        super.releaseNativeHandle();
    }

    /**
     * Get the ID of the annotation.
     *
     * @return the UUID
     */
    public UUID getId() {
        return getId(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Set the ID of the annotation.
     *
     * @param id the ID
     */
    public void setId(UUID id) {
        // A null id fails with NullPointerException here, before anything reaches native code.
        setId(this.getNativeHandle(), id.toString(), this._cwbRecordVersion);
    }

    /**
     * Return the zIndex of the annotation.  This value can be a non-integer in rare cases, e.g., if a pen is inserted between two existing annotations.
     * In general, drawing order should be determined by sorting all zIndex values and drawing the annotations in that order.
     *
     * @return the double
     */
    public double getZIndex() {
        return getZIndex(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Changes the zIndex of this annotation without moving it relative to other annotations.
     *
     * @param zIndex the new zIndex
     */
    public void setZIndex(double zIndex) {
        setZIndex(this.getNativeHandle(), zIndex, this._cwbRecordVersion);
    }

    /**
     * Returns the zIndex as a long value.
     *
     * @return the long
     */
    public long getZIndexLong() {
        return getZIndexLong(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Sets the zIndex as a long value.
     *
     * @param zIndex the new zIndex
     */
    public void setZIndexLong(long zIndex) {
        setZIndexLong(this.getNativeHandle(), zIndex, this._cwbRecordVersion);
    }

    /**
     * Check whether the object is locked.
     *
     * @return true, if  the object is locked, that is its scaling or rotation is locked
     */
    public boolean isLocked() {
        return (getLockState(this.getNativeHandle(), this._cwbRecordVersion) & (0x02 | 0x04)) != 0;
    }

    /**
     * Get the lock state of the object.
     *
     * @return the Lock State (Undefined = 0x00, Not_Locked = 0x01, Scaling = 0x02, Rotation = 0x04).
     * Flags Lock_Scaling and Lock_Rotation are mutually exclusive.
     */
    public int getLockState() {
        return getLockState(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Set the lock state of the object.
     *
     * @param lockState the new lock state (Undefined = 0x00, Not_Locked = 0x01, Lock_Scaling = 0x02, Lock_Rotation = 0x04).
     * Flags Lock_Scaling and Lock_Rotation are mutually exclusive.
     */
    public void setLockState(int lockState) {
        setLockState(this.getNativeHandle(), lockState, this._cwbRecordVersion);
    }

    /**
     * Checks whether the object should be used to create an infinite number of identical children objects.
     *
     * @return true if this annotation is an infinite cloner
     */
    public boolean isInfiniteCloner() {
        return isInfiniteCloner(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Specifies whether the object should be used to create an infinite number of identical objects.
     *
     * @param isInfiniteCloner true to operate as an infinite cloner, false otherwise
     */
    public void setInfiniteCloner(boolean isInfiniteCloner) {
        setInfiniteCloner(this.getNativeHandle(), isInfiniteCloner, this._cwbRecordVersion);
    }

    /**
     * Locks rotation of the object.
     * After the call to this API, the lock state will be updated to include rotation lock.
     */
    public void lockRotation() {
        lockRotation(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Get the annotation properties.
     *
     * @return Map<String,String> where keys are cwb property names.
     */
    public Map<String, String> getProperties() {
        return getProperties(this.getNativeHandle(), this._cwbRecordVersion);
    }

    /**
     * Set the annotation properties.
     *
     * @param properties Map<String,String>, where keys are cwb property names.
     */
    public void setProperties(Map<String, String> properties) {
        setProperties(this.getNativeHandle(), properties, this._cwbRecordVersion);
    }

    /**
     * Get the annotation's transform.
     *
     * @return Transform, the annotation's transform.
     */
    public Transform getTransform() {
        return getTransform(this.getNativeHandle(), this._cwbRecordVersion);
    }
    
    /**
     * Set the annotation's RST transform.
     *
     * @param transform RSTTransform, representing scale, rotate and transpose annotation operation.
     */
    public void setRSTTransform(RSTTransform transform) {
        // Records with version number 1 are rejected here with IllegalStateException, and the
        // native setter is never called for them.
        if (this._cwbRecordVersion == 1)
            throw new IllegalStateException("Operation not available on V1 records");
        setRSTTransform(this.getNativeHandle(), transform, this._cwbRecordVersion);
    }

    /**
     * Translate the object.
     *
     * @param tx a float that contains the translation in X direction.
     * @param ty a float that contains the translation in Y direction.
     */
    public void translateAnnotation(float tx, float ty) {
        translateAnnotation(this.getNativeHandle(), tx, ty, this._cwbRecordVersion);
    }
    
    /**
     * Returns the annotation's bounding rectangle, as defined by the annotation's geometry, in document space.
     *
     * @return the RectD bounding rectangle of the AnnotationRecord.
     */
    public RectD calculateGeometricBounds() {
        // The native side returns the four bounds as a flat array in RectD constructor order. An
        // array with fewer than four elements throws ArrayIndexOutOfBoundsException.
        double[] rectArray = calculateGeometricBounds(this.getNativeHandle(), this._cwbRecordVersion);
        return new RectD(rectArray[0], rectArray[1], rectArray[2], rectArray[3]);
    }

    /**
     * Returns a new AnnotationRecordHandle that has different IDs but otherwise duplicates the data in this record.
     * This can be used to duplicate this annotation in order to insert it into another document.
     * 
     * @return the newly created AnnotationRecordHandle.
     */
    @Override
    public AnnotationRecordHandle clone() {
        // The copy is a separate native record owned by the returned handle, so that handle must
        // be released on its own.
        long cloneNativeHandle = clone(this.getNativeHandle(), this._cwbRecordVersion);
        // Keeps this record's version by going through the private int constructor.
        return new AnnotationRecordHandle(cloneNativeHandle, this._cwbRecordVersion);
    }

    // Native interface functions

    private static native void releaseAnnotationRecordHandle(long op_handle, int _cwbRecordVersion);
    private static native UUID getId(long op_handle, int _cwbRecordVersion);
    private static native void setId(long op_handle, String uuid, int _cwbRecordVersion);
    private static native double getZIndex(long op_handle, int _cwbRecordVersion);
    private static native void setZIndex(long op_handle, double zIndex, int _cwbRecordVersion);
    private static native long getZIndexLong(long op_handle, int _cwbRecordVersion);
    private static native void setZIndexLong(long op_handle, long zIndex, int _cwbRecordVersion);
    private static native int getLockState(long op_handle, int _cwbRecordVersion);
    private static native void setLockState(long op_handle, int lockState, int _cwbRecordVersion);
    private static native boolean isInfiniteCloner(long op_handle, int _cwbRecordVersion);
    private static native void setInfiniteCloner(long op_handle, boolean isInfiniteCloner, int _cwbRecordVersion);
    private static native void lockRotation(long op_handle, int _cwbRecordVersion);
    private static native Map<String, String> getProperties(long op_handle, int _cwbRecordVersion);
    private static native void setProperties(long op_handle, Map<String, String> properties, int _cwbRecordVersion);
    private static native Transform getTransform(long op_handle, int _cwbRecordVersion);
    private static native void setRSTTransform(long op_handle, RSTTransform transform, int _cwbRecordVersion);
    private static native void translateAnnotation(long op_handle, float tx, float ty, int _cwbRecordVersion);
    private static native double[] calculateGeometricBounds(long op_handle, int _cwbRecordVersion);
    private static native long clone(long op_handle, int _cwbRecordVersion);
}
