/*
 * Pairs a pattern bitmap and its id with a tile size and a handle to native pattern data that this
 * object frees. NO_TILED_SIZE names the tile size value 0. A handle of 0 means none held:
 * setNativePatternData frees any held handle before storing the new one, and dispose frees it and
 * resets it to 0.
 */
package com.norletor.bindings.cwbdocument;

import android.graphics.Bitmap;

import java.util.UUID;

public class TiledPatternData {
  public static final int NO_TILED_SIZE = 0;

  UUID _pattern_id;
  Bitmap _pattern;
  int _tiled_size;
  long _native_pattern_data;

  public TiledPatternData(UUID pattern_id, Bitmap pattern, int tiled_size) {
    _pattern_id = pattern_id;
    _pattern = pattern;
    _native_pattern_data = 0;
    _tiled_size = tiled_size;
  }

  /**
   * Runs dispose at collection, so a handle still held is freed then; dispose's reset to 0 stops a
   * second free.
   */
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    dispose();
  }

  public void dispose() {
    if (_native_pattern_data != 0) {
      freeNativePatternData(_native_pattern_data);
    }
    _native_pattern_data = 0;
  }

  public UUID getPatternId() {
    return _pattern_id;
  }

  /**
   * Throws NullPointerException when the pattern id is null.
   */
  public String getPatternIdString() {
    return _pattern_id.toString();
  }

  public Bitmap getPattern() {
    return _pattern;
  }

  public int getTiledSize() {
    return _tiled_size;
  }

  public void setNativePatternData(long native_pattern_data) {
    if (_native_pattern_data != 0) {
      freeNativePatternData(_native_pattern_data);
    }
    _native_pattern_data = native_pattern_data;
  }

  public long getNativePatternData() {
    return _native_pattern_data;
  }

  private static native void freeNativePatternData(long handle);
}
