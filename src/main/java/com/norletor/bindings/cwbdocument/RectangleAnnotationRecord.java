package com.norletor.bindings.cwbdocument;

import com.norletor.bindings.cwbdocument.animation.ObjectAnimation;

/**
 * A RectangleAnnotationRecord is a type of Annotation Record
 * (AnnotationRecordHandle) that represents a rectangular shape object.
 */
public class RectangleAnnotationRecord extends AnnotationRecordHandle {
	/**
	 * Create an annotation record with the specified width and height and
	 * CWBRecordType.
	 * 
	 * @param width
	 *            width of the annotation to be created
	 * @param height
	 *            height of the annotation to be created
	 * @param recordType
	 *            the CWBRecordType determines which version of the CWB format
	 *            the record follows.
	 */
	public RectangleAnnotationRecord(int width, int height,
			CWBRecordType recordType) {
		// The native record is created before any field is cached, and the width and height are
		// kept so regenerateNativeHandle can rebuild a record of the same size.
		super(createRecord(width, height, recordType.getVersion()), recordType);

		_width = width;
		_height = height;

		// The id read back from the native record is cached; if it is null, regenerateNativeHandle
		// later refuses to rebuild.
		_annotationUUID = getAnnotationId();
	}

	public RectangleAnnotationRecord(int width, int height) {
		// Records made without a type use CWBRecordTypeV1.
		this(width, height, CWBRecordType.CWBRecordTypeV1);
	}

	public String getAnnotationId() {
		long nativeHandle = getNativeHandle();
		return getAnnotationId(nativeHandle, this._cwbRecordVersion);
	}

	public void setTopLeft(int x, int y) {
		long nativeHandle =getNativeHandle();
		setTopLeft(nativeHandle, x, y, this._cwbRecordVersion);

		// The cache is updated only after the native call returns, so a throwing call leaves the
		// previous values for regeneration.
		_x = x;
		_y = y;
	}

	public void setOpacity(float opacity) {
		long nativeHandle =getNativeHandle();
		setOpacity(nativeHandle, opacity, this._cwbRecordVersion);

		_opacity = opacity;
	}

	public void setPen(Pen pen) {
		long nativeHandle =getNativeHandle();
		setPen(nativeHandle, pen, this._cwbRecordVersion);

		this._pen = pen;
	}

	public void setBrush(Brush brush) {
		long nativeHandle =getNativeHandle();
		setBrush(nativeHandle, brush, this._cwbRecordVersion);

		this._brush = brush;
	}

	public void setAnimation(ObjectAnimation animation) {
		long nativeHandle =getNativeHandle();
		setAnimation(nativeHandle, animation, this._cwbRecordVersion);

		this._animation = animation;
	}

	/**
	 * Recreates the native record from the cached state if the native handle
	 * has been released.
	 */
	public boolean regenerateNativeHandle() {
		// A live handle means there is nothing to rebuild, and this still reports success.
		if (getNativeHandle() != 0) {
	    	return true;
	    }
		
		// Without the cached id, a rebuilt record would not keep the original identity, so nothing
		// is created.
		if (this._annotationUUID == null) {
			return false;
		}
		long nativeHandle = createRecord(_width, _height, this._cwbRecordVersion);
		setNativeHandle(nativeHandle);
		
		// Every cached setting is replayed onto the new record; values never set go in as their
		// defaults: position 0,0, opacity 1.0, and a null pen, brush and animation.
		setAnnotationId(nativeHandle, _annotationUUID, this._cwbRecordVersion);

		setTopLeft(nativeHandle, _x, _y, this._cwbRecordVersion);

		setOpacity(nativeHandle, _opacity, this._cwbRecordVersion);

		setPen(nativeHandle, _pen, this._cwbRecordVersion);

		setBrush(nativeHandle, _brush, this._cwbRecordVersion);

		setAnimation(nativeHandle, _animation, this._cwbRecordVersion);

		return true;
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
	    	// super.finalize runs even if releasing the native record throws.
	    	this.releaseNativeHandle();
	     } finally {
	    	 super.finalize();
	    }	
	}

	private static native long createRecord(int width, int height, int cwbRecordVersion);
	private static native void setAnimation(long handle, com.norletor.bindings.cwbdocument.animation.ObjectAnimation animation, int cwbRecordVersion);
	private static native void setBrush(long handle, Brush Brush, int cwbRecordVersion);
	private static native void setOpacity(long handle, float opacity, int cwbRecordVersion);
	private static native void setPen(long handle, Pen Pen, int cwbRecordVersion);
	private static native void setTopLeft(long handle, int x, int y, int cwbRecordVersion);
	private static native void setAnnotationId(long handle, String annotationId, int cwbRecordVersion);
	private static native String getAnnotationId(long handle, int cwbRecordVersion);
	
	private int _width=0;
	private int _height=0;
	
	private int _x=0;
	private int _y=0;
	
	private float _opacity=1.0f;
	
	private String _annotationUUID=null;
	private Pen _pen = null;
	private Brush _brush = null;
	private ObjectAnimation _animation = null;
}
