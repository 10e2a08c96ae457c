package com.norletor.bindings.cwbdocument.animation;

/**
 * Describes a fly-out animation as the shared timing settings plus a FlyDirection. makeCopy
 * returns a new FlyOut built through the copy constructor.
 */
public class FlyOut extends BaseProperties implements ObjectAnimation {

    /**
     * Easing defaults to Linear through the base constructor.
     */
    public FlyOut(long duration, StartEvent occurs, Repeats repeats, int repeatCount, FlyDirection flyDirection) {
        super(duration, occurs, repeats, repeatCount);
        _flyDirection = flyDirection;
    }

    public FlyOut(long duration, StartEvent occurs, Repeats repeats, int repeatCount, EasingFunctionID easingFunctionId,
                  FlyDirection flyDirection)
    {
        super(duration, occurs, repeats, repeatCount, easingFunctionId);
        _flyDirection = flyDirection;
    }

    /**
     * Copies all base fields through super(rhs), then the direction.
     */
    public FlyOut(FlyOut rhs) {
        super(rhs);
        _flyDirection = rhs._flyDirection;
    }

    public FlyDirection flyDirection() {
        return _flyDirection;
    }

    @Override
    public ObjectAnimation makeCopy() {
        return new FlyOut(this);
    }
    FlyDirection _flyDirection;
}
