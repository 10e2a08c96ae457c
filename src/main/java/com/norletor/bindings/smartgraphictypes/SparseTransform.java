/*
 * Records a translation, a scale, a rotation in radians, the two points these pivot on, and a
 * SparseTransformType. Field initializers give identity defaults: zero translation and rotation,
 * unit scale, and CenterPoint.getInstance() for both pivots. The one-argument constructor keeps
 * those defaults and sets only the type. makeCopy passes the same Point references into the new
 * object, so the pivots are shared rather than duplicated.
 */
package com.norletor.bindings.smartgraphictypes;

public class SparseTransform implements Transform
{
    /**
     * Every field is overwritten here, so null pivot arguments replace the CenterPoint defaults.
     */
    public SparseTransform(float translationX, float translationY, float scaleX, float scaleY, float rotationRadians,
                           Point rotationPoint, Point scalePoint, SparseTransformType type) {
        this._translationX = translationX;
        this._translationY = translationY;
        this._scaleX = scaleX;
        this._scaleY = scaleY;
        this._rotationRadians = rotationRadians;
        this._rotationPoint = rotationPoint;
        this._scalePoint = scalePoint;
        this._type = type;
    }

    // convenience constructor to initialize to identity case, for the given type of transform
    public SparseTransform(SparseTransformType type) {
        this._type = type;
    }

    public float getTranslationX() { return _translationX; }
    public float getTranslationY() { return _translationY; }
    public float getScaleX() { return _scaleX; }
    public float getScaleY() { return _scaleY; }
    public float getRotationRadians() { return _rotationRadians; }
    public Point getRotationPoint() { return _rotationPoint; }
    public Point getScalePoint() { return _scalePoint; }
    public SparseTransformType getType() { return _type; }
    @Override
    public Transform makeCopy() {
        return new SparseTransform(_translationX, _translationY, _scaleX, _scaleY, _rotationRadians, _rotationPoint,
                _scalePoint, _type);
    }

    /**
     * These initializers run before either constructor body, and the type-only constructor relies
     * on them for its identity values.
     */
    private float _translationX = 0.0f;
    private float _translationY = 0.0f;
    private float _scaleX = 1.0f;
    private float _scaleY = 1.0f;
    private float _rotationRadians = 0.0f;
    private Point _rotationPoint = CenterPoint.getInstance();
    private Point _scalePoint = CenterPoint.getInstance();
    private SparseTransformType _type;
}
