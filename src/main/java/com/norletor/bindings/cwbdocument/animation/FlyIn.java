package com.norletor.bindings.cwbdocument.animation;

/**
 * Describes a fly-in animation as the shared timing settings plus a FlyDirection. makeCopy returns
 * a new FlyIn built through the copy constructor.
 */
public class FlyIn extends BaseProperties implements ObjectAnimation {

    /**
     * Easing defaults to Linear through the base constructor.
     */
    public FlyIn(long duration, StartEvent occurs, Repeats repeats, int repeatCount, FlyDirection flyDirection) {
        super(duration, occurs, repeats, repeatCount);
        _flyDirection = flyDirection;
    }

    public FlyIn(long duration, StartEvent occurs, Repeats repeats, int repeatCount, EasingFunctionID easingFunctionId,
                 FlyDirection flyDirection)
    {
        super(duration, occurs, repeats, repeatCount, easingFunctionId);
        _flyDirection = flyDirection;
    }

    /**
     * Copies all base fields through super(rhs), then the direction.
     */
    public FlyIn(FlyIn rhs) {
        super(rhs);
        _flyDirection = rhs._flyDirection;
    }

    public FlyDirection flyDirection() {
        return _flyDirection;
    }

    @Override
    public ObjectAnimation makeCopy() {
        return new FlyIn(this);
    }
    FlyDirection _flyDirection;
}
