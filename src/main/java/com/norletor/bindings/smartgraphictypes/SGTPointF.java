/*
 * An android.graphics.PointF that also has the Point marker type, so it can be passed where
 * SparseTransform expects a Point.
 */
package com.norletor.bindings.smartgraphictypes;

import android.graphics.PointF;

public class SGTPointF extends PointF implements Point {

}
