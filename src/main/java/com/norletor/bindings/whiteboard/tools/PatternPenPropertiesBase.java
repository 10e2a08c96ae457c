/*
 * Adds a pattern type to the regular pen settings and reports the pattern pen tool type; the
 * pattern can be given either as an enum or as an integer code.
 */
package com.norletor.bindings.whiteboard.tools;

import android.graphics.Color;

import com.norletor.bindings.cwbdocument.PatternPenType;

/**
 * Pen properties for pattern pens.
 */
public class PatternPenPropertiesBase extends PenProperties
{
  public PatternPenPropertiesBase()
  {
    // The defaults are black, thickness 30 and the Crayon pattern.
    super(REGULAR_PEN, Color.BLACK, 30);
    _pattern_type = PatternPenType.Crayon;
  }

  public PatternPenPropertiesBase(int patternType, int color, float thickness)
  {
    super(REGULAR_PEN, color, thickness);

    // The codes map 1 to Paintbrush, 2 to RadialGradient and 3 to Custom; any other value, such as
    // 0 or 7, becomes Crayon.
    switch (patternType)
    {
    case 2:
      _pattern_type = PatternPenType.RadialGradient;
      break;

    case 1:
      _pattern_type = PatternPenType.Paintbrush;
      break;

    case 3:
      _pattern_type = PatternPenType.Custom;
      break;

    default:
      _pattern_type = PatternPenType.Crayon;
      break;
    }
  }

  public PatternPenPropertiesBase(PatternPenType patternType, int color, float thickness)
  {
    super(REGULAR_PEN, color, thickness);
    _pattern_type = patternType;
  }

  public PatternPenType getPatternType()
  {
    return _pattern_type;
  }

  PatternPenType _pattern_type;

  @Override
  public int getToolType()
  {
    return TOOL_TYPE_PATTERN_PEN;
  }
}
