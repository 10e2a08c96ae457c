/*
 * Lists the easing curves an animation can use, each paired with a fixed integer code.
 */
package com.norletor.bindings.cwbdocument.animation;

public enum EasingFunctionID
{
	Linear(0),
	QuadraticEaseIn(1),
	QuadraticEaseOut(2),
	QuadraticEaseInOut(3),
	CubicEaseIn(4),
	CubicEaseOut(5),
	CubicEaseInOut(6),
	QuarticEaseIn(7),
	QuarticEaseOut(8),
	QuarticEaseInOut(9),
	QuinticEaseIn(10),
	QuinticEaseOut(11),
	QuinticEaseInOut(12),
	SineEaseIn(13),
	SineEaseOut(14),
	SineEaseInOut(15),
	CircularEaseIn(16),
	CircularEaseOut(17),
	CircularEaseInOut(18),
	ExponentialEaseIn(19),
	ExponentialEaseOut(20),
	ExponentialEaseInOut(21),
	ElasticEaseIn(22),
	ElasticEaseOut(23),
	ElasticEaseInOut(24),
	BackEaseIn(25),
	BackEaseOut(26),
	BackEaseInOut(27),
    BounceEaseOut(28),
    BounceEaseIn(29),
    BounceEaseInOut(30);

    /**
     * Every code in v equals the constant's ordinal, from Linear at 0 to BounceEaseInOut at 30.
     * Inserting a constant in the middle would make v and ordinal() disagree.
     */
    EasingFunctionID(int v)
    {
        this.v = v;
    }
    int v;
}
