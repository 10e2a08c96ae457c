/*
 * Pen settings that keep the PenProperties defaults and are reported as the layered pen tool type.
 */
package com.norletor.bindings.whiteboard.tools;

public class LayeredPenPropertiesBase extends PenProperties
{
  public LayeredPenPropertiesBase()
  {
  }

  @Override
  public int getToolType()
  {
    return TOOL_TYPE_LAYERED_PEN;
  }
}
