/*
 * Pairs a center point with a rotation, scale and translation transform, all built from float
 * inputs that widen to double.
 */
package com.norletor.bindings.smartgraphictypes;

public class RSTGeometry {

    public RSTGeometry(float centerX, float centerY, RotationType rotationType, float rotationAngle, float scaleX,
                       float scaleY, float translationX, float translationY) {
        _center = new PointD(centerX, centerY);
        _rstTransform = new RSTTransform(rotationType, rotationAngle, scaleX, scaleY, translationX, translationY);
    }

    /**
     * Both getters return the stored objects themselves, so mutating the returned PointD moves
     * this geometry's center.
     */
    public PointD getCenter() {return _center;}
    public RSTTransform getRSTTransform() {return _rstTransform;}

    private PointD _center;
    private RSTTransform _rstTransform;
}
