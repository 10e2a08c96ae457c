/*
 * Contract for a disposable list that reports its emptiness and size.
 */
package com.norletor.bindings.smartgraphictypes;

public interface IConstStrokeTrajectoryList{
    public abstract void dispose();
    public abstract boolean isEmpty();
    public int size();
}
