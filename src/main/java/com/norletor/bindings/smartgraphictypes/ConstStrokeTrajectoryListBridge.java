/*
 * Wraps a native list handle given at construction. isEmpty and size pass that handle to static
 * native methods, and dispose releases it through freeNativeHandle.
 */
package com.norletor.bindings.smartgraphictypes;

public class ConstStrokeTrajectoryListBridge implements IConstStrokeTrajectoryList{
    long _nativeHandle = 0;

    public ConstStrokeTrajectoryListBridge(long ConstStrokeTrajectoryListNativePtr){
        _nativeHandle = ConstStrokeTrajectoryListNativePtr;
    }

    public long nativeHandle(){
        return _nativeHandle;
    }

    /**
     * Zeroing the handle after freeing makes any later dispose call, including the one from
     * finalize, do nothing.
     */
    public void dispose() {
        if (_nativeHandle != 0) {
            freeNativeHandle(_nativeHandle);
            _nativeHandle = 0;
        }
    }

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
