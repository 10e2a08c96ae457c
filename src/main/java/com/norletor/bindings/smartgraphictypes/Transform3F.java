/*
 * Wraps a float array exactly as given, with no copy and no length check.
 */
package com.norletor.bindings.smartgraphictypes;

import java.util.Arrays;

public class Transform3F implements Transform
{
    public Transform3F(float[] data) {
        this._data = data;
    }

    /**
     * getData returns the stored array, so writes through it change this transform. makeCopy
     * instead gives the new object its own copy of the array.
     */
    public float[] getData() {return _data;}
    @Override
    public Transform makeCopy() {
        return new Transform3F(Arrays.copyOf(_data, _data.length));
    }

    private float[] _data;
}
