/*
 * Pen settings with an added duration, always using the regular pen type; getToolType is
 * inherited, so the pen tool type is reported.
 */
package com.norletor.bindings.whiteboard.tools;

import android.graphics.Color;

public class MagicPenProperties extends PenProperties
{
  public static final long DURATION = 4000;

  public MagicPenProperties()
  {
    this(REGULAR_BEHAVIOUR, Color.BLACK, 6,  DURATION);
  }

  public MagicPenProperties(int color, float thickness, long duration)
  {
    this(REGULAR_BEHAVIOUR, color, thickness, duration);
  }

  public MagicPenProperties(int penBehaviour, int color, float thickness, long duration)
  {
    // The pen type is fixed to REGULAR_PEN, and an out-of-range behaviour falls back to regular in
    // the base constructor.
    super(REGULAR_PEN, penBehaviour, color, thickness);
    _duration = duration;
  }

  public long getDuration()
  {
    return _duration;
  }

  public long _duration;
}
