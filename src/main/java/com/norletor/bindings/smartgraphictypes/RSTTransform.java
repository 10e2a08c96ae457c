/*
 * Holds a rotation angle with its unit, a per-axis scale and a translation, all as doubles. The
 * class has no setters and does not combine or apply these values. makeCopy rebuilds an equal
 * object from the fields.
 */
package com.norletor.bindings.smartgraphictypes;

public class RSTTransform implements Transform
{

    /**
     * Arguments are stored unchanged. rotationType records whether rotationAngle is in degrees or
     * radians.
     */
    public RSTTransform(RotationType rotationType, double rotationAngle, double scaleSX, double scaleSY,
                        double translationX, double translationY) {
        this._rotationType = rotationType;
        this._rotationAngle = rotationAngle;
        this._scaleSX = scaleSX;
        this._scaleSY = scaleSY;
        this._translationX = translationX;
        this._translationY = translationY;
    }

    public double getTranslationX() { return _translationX; }
    public double getTranslationY() { return _translationY; }
    public double getScaleX() { return _scaleSX; }
    public double getScaleY() { return _scaleSY; }
    /**
     * The angle is returned in whatever unit getRotationType reports, with no conversion.
     */
    public double getRotation() { return _rotationAngle;}
    public RotationType getRotationType() { return _rotationType;}

    /**
     * The enum reference is shared, and every other field is a primitive that gets copied.
     */
    @Override
    public Transform makeCopy() {
        return new RSTTransform(_rotationType, _rotationAngle, _scaleSX, _scaleSY, _translationX, _translationY);
    }

    private RotationType _rotationType;
    private double _rotationAngle;
    private double _scaleSX;
    private double _scaleSY;
    private double _translationX;
    private double _translationY;
}
