package com.norletor.bindings.cwbdocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that read the child records of an annotation through the parent's native handle.
 */
public class ParentAnnotationRecordHelper {

	/**
     * Returns the child annotations of the associated parent annotation.
     * 
     * @param parentAnnotation The AnnotationRecordHandle for which to return the child annotations.
     * 
     * @return The list of child annotations associated with the specified AnnotationRecordHandle.
     */
	public static List<ChildAnnotationRecordHandle> getChildAnnotations(AnnotationRecordHandle parentAnnotation) {
		// Every child is wrapped with the parent's record version.
		long[] childHandlePointers = getChildRecordHandles(parentAnnotation.getNativeHandle(), parentAnnotation.getCWBRecordVersion());
		return convertNativeChildRecordsToChildRecordHandles(parentAnnotation, childHandlePointers, 
				CWBRecordType.fromVersion(parentAnnotation.getCWBRecordVersion()));
	}
	    
	/**
	 * Helper function to create a List of ChildAnnotationRecordHandle instances from an array of native pointers.
	 * This is called only by getChildAnnotations.
	 *
	 * @param parent the parent
	 * @param childHandlePointers the child handle pointers
     * @param recordType the CWB version
	 * @return the list
	 */
	private static List<ChildAnnotationRecordHandle> convertNativeChildRecordsToChildRecordHandles(
			AnnotationRecordHandle parent, long[] childHandlePointers, CWBRecordType recordType) {
		
		// A null array from native code yields null rather than an empty list, so callers must
		// check for it. An empty array yields an empty list.
		if (childHandlePointers == null)
			return null;
		else {
			List<ChildAnnotationRecordHandle> children = new ArrayList<ChildAnnotationRecordHandle>();
			for (long nativeHandlePtr : childHandlePointers) {
				// Each child keeps a reference to the parent. Its pointer belongs to the parent's
				// record, so releasing a child frees nothing.
				children.add(new ChildAnnotationRecordHandle(parent, nativeHandlePtr, recordType));
			}
			return children;
		}
	}

    // Native interface functions
    private static native long[] getChildRecordHandles(long op_handle, int _cwbRecordVersion);
}
