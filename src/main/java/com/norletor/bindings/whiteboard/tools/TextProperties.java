package com.norletor.bindings.whiteboard.tools;

/***
 * Properties for the Text tool: the initial size of the text box.
 ***/
public class TextProperties implements ToolProperties
{
  public TextProperties()
  {
    // Text box default of 100 by 50.
    _initialWidth = 100.0f;
    _initialHeight = 50.0f;
  }

  public TextProperties(float initialWidth, float initialHeight)
  {
    // Sizes are stored unchecked; zero or negative values pass through.
    _initialWidth = initialWidth;
    _initialHeight = initialHeight;
  }

  /**
   * The initial width of the text box.
   *
   * @return The initial width.
   */
  float getInitialWidth() { return _initialWidth; }

  /**
   * The initial height of the text box.
   *
   * @return The initial height.
   */
  float getInitialHeight() { return _initialHeight; }

  float _initialWidth;
  float _initialHeight;

  @Override
  public int getToolType()
  {
    return TOOL_TYPE_TEXT;
  }
}
