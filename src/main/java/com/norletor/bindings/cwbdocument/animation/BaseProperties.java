/*
 * Holds the timing settings shared by the animation kinds: duration, start event, repeat mode,
 * repeat count and easing function. Subclasses pass these values up through a constructor, and
 * their copy constructors call the copy constructor here. Values are stored exactly as given, with
 * no range or null checks.
 */
package com.norletor.bindings.cwbdocument.animation;

public class BaseProperties
{
    /**
     * When no easing is given, the easing function defaults to Linear.
     */
    public BaseProperties(long duration, StartEvent occurs, Repeats repeats, int repeatCount)
    {
        _duration = duration;
        _occurs = occurs;
        _repeats = repeats;
        _repeatCount = repeatCount;
        _easingFunctionId = EasingFunctionID.Linear;
    }

    public BaseProperties(long duration, StartEvent occurs, Repeats repeats, int repeatCount, EasingFunctionID easingFunctionId)
    {
        _duration = duration;
        _occurs = occurs;
        _repeats = repeats;
        _repeatCount = repeatCount;
        _easingFunctionId = easingFunctionId;
    }

    /**
     * Copies every field, and the enum references are shared with rhs.
     */
    public BaseProperties(BaseProperties rhs)
    {
        _duration = rhs._duration;
        _occurs = rhs._occurs;
        _repeats = rhs._repeats;
        _repeatCount = rhs._repeatCount;
        _easingFunctionId = rhs._easingFunctionId;
    }

    public long duration()
    {
        return _duration;
    }

    public StartEvent occurs()
    {
        return _occurs;
    }

    public Repeats repeats()
    {
        return _repeats;
    }

    public int repeatCount() {
        return _repeatCount;
    }

    public EasingFunctionID easingFunctionId() {
        return _easingFunctionId;
    }

    /**
     * The fields are package-private, so subclasses and other classes in this package can read
     * them directly.
     */
    long _duration;
    StartEvent _occurs;
    Repeats _repeats;
    int _repeatCount;
    EasingFunctionID _easingFunctionId;
}
