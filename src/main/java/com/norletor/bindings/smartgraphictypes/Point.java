package com.norletor.bindings.smartgraphictypes;

/** "Marker" interface to represent points represented by some specific implementation derived from a superclass
 * (usually android.graphics.Point or android.graphics.PointF).
 */
public interface Point {
}
