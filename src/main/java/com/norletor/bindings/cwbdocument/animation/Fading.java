/*
 * Describes a fade animation as the shared timing settings from BaseProperties plus a starting and
 * an ending opacity. makeCopy returns a new Fading built through the copy constructor.
 */
package com.norletor.bindings.cwbdocument.animation;

public class Fading extends BaseProperties implements ObjectAnimation
{
    /**
     * Uses Linear easing through the four-argument base constructor. Opacity values are not
     * range-checked.
     */
    public Fading(long duration, StartEvent occurs, Repeats repeats, int repeatCount, float initialOpacity, float finalOpacity) {
        super(duration, occurs, repeats, repeatCount);
        _initialOpacity = initialOpacity;
        _finalOpacity = finalOpacity;
    }

    public Fading(long duration, StartEvent occurs, Repeats repeats, int repeatCount, EasingFunctionID easingFunctionId,
                  float initialOpacity, float finalOpacity)
    {
        super(duration, occurs, repeats, repeatCount, easingFunctionId);
        _initialOpacity = initialOpacity;
        _finalOpacity = finalOpacity;
    }

    /**
     * super(rhs) copies the base fields, then the two opacities are copied.
     */
    public Fading(Fading rhs) {
        super(rhs);
        _initialOpacity = rhs._initialOpacity;
        _finalOpacity = rhs._finalOpacity;
    }

    public float initial_Opacity() {
        return _initialOpacity;
    }

    public float final_Opacity() {
        return _finalOpacity;
    }

    /**
     * Changes made to the copy's fields do not reach this object.
     */
    @Override
    public ObjectAnimation makeCopy() {
        return new Fading(this);
    }

    float _initialOpacity;
    float _finalOpacity;
}
