/*
 * Selection tool settings: a selection shape code and two grouping flags, both off by default. The
 * shape code decides which tool type is reported, and the setters return this so that calls can be
 * chained.
 */
package com.norletor.bindings.whiteboard.tools;

/***
 * Selection properties for marquee and lasso selection. Supports configuration of default grouping
 * settings: grouping the annotations after selection and ungrouping them after unselection.
 ***/
public class SelectionProperties implements ToolProperties
{
  public SelectionProperties()
  {
    _selectionType = MARQUEE_SELECTION;
    _groupAnnotationsAfterSelect = false;
    _ungroupAnnotationsAfterUnselect = false;
  }

  public SelectionProperties(int selectionType)
  {
    // The type is stored as given; getToolType reports any unknown value as marquee.
    _selectionType = selectionType;
    _groupAnnotationsAfterSelect = false;
    _ungroupAnnotationsAfterUnselect = false;
  }

  public static final int MARQUEE_SELECTION = 1;
  public static final int  LASSO_SELECTION  = 2;

  /**
   * A single shared instance; the setters change it in place, so calling them on DEFAULT changes
   * it for every user of DEFAULT.
   */
  public static final SelectionProperties DEFAULT = new SelectionProperties();

  public int getSelectionType()
  {
    return _selectionType;
  }

  public boolean getGroupAnnotationsAfterSelect()
  {
    return _groupAnnotationsAfterSelect;
  }

  public boolean getUngroupAnnotationsAfterUnselect()
  {
    return _ungroupAnnotationsAfterUnselect;
  }

  /**
   * Returns this so that calls chain, as in new
   * SelectionProperties(LASSO_SELECTION).setGroupAnnotationsAfterSelect(true).
   */
  public SelectionProperties setGroupAnnotationsAfterSelect(boolean yes_or_no)
  {
    _groupAnnotationsAfterSelect = yes_or_no;
    return this;
  }

  public SelectionProperties setUngroupAnnotationsAfterUnselect(boolean yes_or_no)
  {
    _ungroupAnnotationsAfterUnselect = yes_or_no;
    return this;
  }

  private int _selectionType;
  private boolean _groupAnnotationsAfterSelect;
  private boolean _ungroupAnnotationsAfterUnselect;

  /////////////////////////////////////////////////////////////////////////////
  // ToolProperties interface
  /////////////////////////////////////////////////////////////////////////////
  @Override
  public int getToolType()
  {
    switch (_selectionType)
    {
    case LASSO_SELECTION:
      return TOOL_TYPE_LASSO_SELECTION;

    // Marquee and any unrecognised code, for example 0 or 3, both map to the marquee tool type.
    case MARQUEE_SELECTION:
    default:
      return TOOL_TYPE_MARQUEE_SELECTION;
    } // switch
  }
}
