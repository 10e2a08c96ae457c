package com.norletor.bindings.cwbdocument;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Provide access to ImageAnnotationRecord-specific methods.
 */
public class ImageAnnotationRecordHelper {

    /**
     * Retrieves the UUIDs of all image resources referenced in this annotation.
     *
     * @return Set<UUID> the set of UUIDs to the image resources
     */
    public static Set<UUID> getAllImageResources(AnnotationRecordHandle annotationRecord) {
        // The HashSet drops duplicate UUIDs and does not keep the native order. A null array from
        // native code would throw NullPointerException in Arrays.asList.
        UUID[] images = getAllImageResources(annotationRecord.getNativeHandle(), annotationRecord.getCWBRecordVersion());
        return new HashSet<UUID>(Arrays.asList(images));
    }

    /**
     * Sets null for the UUIDs of all image resources referenced in this annotation.
     * If an image has faded out, the UUID of the associated ImageResource will be set to null.
     * If the corresponding ImageResource's modifiable bit is 1, it will be deleted.
     *
     * @param annotationRecord the object
     */
    public static void setAllImageResourcesNull(AnnotationRecordHandle annotationRecord) {
        setAllNullImageResources(annotationRecord.getNativeHandle(), annotationRecord.getCWBRecordVersion());
    }

    /**
     * Get the width of the annotation.
     *
     * @return the image annotation width
     */
    public static double getImageWidth(AnnotationRecordHandle annotationRecord) {
        // Width and height come back as doubles, unlike the int sizes used to create an
        // ImageAnnotationRecord. Each call passes the record's own version so the native side
        // reads the matching format.
        return getImageWidth(annotationRecord.getNativeHandle(), annotationRecord.getCWBRecordVersion());
    }

    /**
     * Get the height of the annotation.
     *
     * @return the image annotation height
     */
    public static double getImageHeight(AnnotationRecordHandle annotationRecord) {
        return getImageHeight(annotationRecord.getNativeHandle(), annotationRecord.getCWBRecordVersion());
    }

    // Native interface functions

    private static native UUID[] getAllImageResources(long op_handle, int _cwbRecordVersion);
    private static native void setAllNullImageResources(long op_handle, int _cwbRecordVersion);
    private static native double getImageWidth(long op_handle, int _cwbRecordVersion);
    private static native double getImageHeight(long op_handle, int _cwbRecordVersion);
}
