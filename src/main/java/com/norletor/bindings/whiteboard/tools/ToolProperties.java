package com.norletor.bindings.whiteboard.tools;

/**
 * This interface defines the methods that can be called on various properties tools
 */
public interface ToolProperties
{
  /**
   * Distinct codes from 0 to 15, compared by value. Changing one changes its meaning for
   * everything that switches on it.
   */
  static final int TOOL_TYPE_ERASER             = 0;
  static final int TOOL_TYPE_PAN_ZOOM           = 1;
  static final int TOOL_TYPE_PEN                = 2;
  static final int TOOL_TYPE_PATTERN_PEN        = 3;
  static final int TOOL_TYPE_LAYERED_PEN        = 4;
  static final int TOOL_TYPE_MARQUEE_SELECTION  = 5;
  static final int TOOL_TYPE_LASSO_SELECTION    = 6;
  static final int TOOL_TYPE_TEXT               = 7;
  static final int TOOL_TYPE_SHAPE              = 8;
  static final int TOOL_TYPE_LINE               = 9;
  static final int TOOL_TYPE_CURVE_LINE         = 10;
  static final int TOOL_TYPE_TABLE               = 11;
  static final int TOOL_TYPE_ATTENTION_POINTER  = 12;
  static final int TOOL_TYPE_BLOCK              = 13;
  static final int TOOL_TYPE_IRREGULAR_POLYGON  = 14;
  /**
   * Highest code; a new type needs its own unused number.
   */
  static final int TOOL_TYPE_UNDEFINED          = 15;

  /**
   * Requests the tool type for this object.
   * @return the tool type of this object. Must be one of the TOOL_TYPE values defined in this interface
   */
  int getToolType();
}
