/*
 * Pattern pen settings, either for a built-in pattern type or for a custom pattern; only the
 * custom form is given PenPatternData, built from an id, a bitmap and a density.
 */
package com.norletor.bindings.whiteboard.tools;

import android.graphics.Bitmap;

import com.norletor.bindings.cwbdocument.PatternPenType;
import com.norletor.bindings.cwbdocument.PenPatternData;

import java.util.UUID;

public class PatternPenProperties extends PatternPenPropertiesBase
{
  /**
   * Takes the base defaults of the Crayon pattern, black and thickness 30; the pattern data stays
   * null.
   */
  public PatternPenProperties()
  {
  }

  public PatternPenProperties(PatternPenType patternType, int color, float thickness)
  {
    super(patternType, color, thickness);
    // This check runs after the base constructor, so passing Custom throws instead of creating a
    // custom pen with no pattern data.
    if (patternType == PatternPenType.Custom)
      throw new RuntimeException(String.format("PatternPenType cannot not be PatternPenType.Custom"));
  }

  /////////////////////////////////////////////////////////////////////////////
  // Full ctor for Custom
  /////////////////////////////////////////////////////////////////////////////
  public PatternPenProperties(UUID pattern_id, Bitmap pattern, float pattern_density, float thickness, int color)
  {
    super(PatternPenType.Custom, color, thickness);

    _pattern_data = new PenPatternData(pattern_id, pattern, pattern_density);
  }

  public void setPenPatternData(PenPatternData ppd)
  {
    _pattern_data = ppd;
  }

  public PenPatternData getPenPatternData() {return _pattern_data;}

  PenPatternData _pattern_data;
}
