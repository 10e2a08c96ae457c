/*
 * Holds the row count, column count and cell size for the table tool; the default is 2 by 2 cells
 * of 30 by 20, and none of the values is checked.
 */
package com.norletor.bindings.whiteboard.tools;

public class TableProperties implements ToolProperties
{
  public TableProperties() {
    this(2, 2, 30.0F, 20.0F);
  }

  public TableProperties(int row_count, int column_count, float cell_width, float cell_height) {
    _row_count = row_count;
    _column_count = column_count;
    _cell_width = cell_width;
    _cell_height = cell_height;
  }

  public int getRowCount() {
    return _row_count;
  }

  public int getColumnCount() {
    return _column_count;
  }

  public float getCellWidth() {
    return this._cell_width;
  }

  public float getCellHeight() {
    return this._cell_height;
  }

  public int getToolType() {
    return TOOL_TYPE_TABLE;
  }

  int _row_count;
  int _column_count;
  float _cell_width;
  float _cell_height;
}
