package com.norletor.bindings.whiteboard.tools;

/***
 * Marker class for the Pan/Zoom tool. It currently holds no properties.
 ***/
public class PanZoomProperties implements ToolProperties
{
  /**
   * Holds no state, so one shared instance can serve everywhere.
   */
  public static final PanZoomProperties DEFAULT = new PanZoomProperties();

  @Override
  public int getToolType() {return TOOL_TYPE_PAN_ZOOM;}
}
