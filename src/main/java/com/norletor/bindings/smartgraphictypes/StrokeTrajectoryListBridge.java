/*
 * Holds a native list handle passed in at construction. isEmpty and size hand it to static native
 * methods, and dispose frees it.
 */
package com.norletor.bindings.smartgraphictypes;

public class StrokeTrajectoryListBridge implements IStrokeTrajectoryList{
    long _nativeHandle = 0;

    public StrokeTrajectoryListBridge(long StrokeTrajectoryPtrListNativePtr){
        _nativeHandle = StrokeTrajectoryPtrListNativePtr;
    }

    public long nativeHandle(){
        return _nativeHandle;
    }

    public void dispose() {
        if (_nativeHandle != 0) {
            freeNativeHandle(_nativeHandle);
            _nativeHandle = 0;
        }
    }

    /**
     * The finalizer calls dispose so that a handle never released explicitly is freed when the
     * object is collected. The zero check in dispose keeps the handle from being freed twice.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dispose();
    }

    @Override
    public boolean isEmpty(){
        return isEmpty(_nativeHandle);
    }

    @Override
    public int size(){
        return size(_nativeHandle);
    }

    static native void freeNativeHandle(long nativePtr);
    static native boolean isEmpty(long nativePtrClass);
    static native int size(long nativePtrClass);
}
