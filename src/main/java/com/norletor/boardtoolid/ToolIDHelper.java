/*
 * Maps Android MotionEvent tool type codes, and an optional extended tool type code, onto ToolType
 * values.
 */
package com.norletor.boardtoolid;

import android.view.MotionEvent;

import java.util.Optional;

public class ToolIDHelper {
    /**
     * Finger and stylus map directly, eraser maps to Palm, mouse yields empty, and any other code
     * yields Unknown.
     */
    public static Optional<ToolType> inferToolTypeFromAndroidMotionEventToolType(int androidMotionEventToolType) {
        switch(androidMotionEventToolType) {
            case MotionEvent.TOOL_TYPE_FINGER:
                return Optional.of(ToolType.Finger);
            case MotionEvent.TOOL_TYPE_STYLUS:
                return Optional.of(ToolType.Pen);
            case MotionEvent.TOOL_TYPE_MOUSE:
                return Optional.empty();
            case MotionEvent.TOOL_TYPE_ERASER:
                return Optional.of(ToolType.Palm);
            default:
                return Optional.of(ToolType.Unknown);
        }
    }

    public static ToolType parseIQToolIDToolTypeExtendedToToolType(int iQtoolTypeExtended,
        int androidMotionEventToolType) {
    // if no extended tool type is given, return a reasonable synthesis of the ToolID Tool type
    // based on the Android tool encoding
      if(iQtoolTypeExtended == -1) {
        // A mouse code gives an empty Optional here, so it falls back to Finger.
        return inferToolTypeFromAndroidMotionEventToolType(androidMotionEventToolType)
            .orElse(ToolType.Finger);
      }
      // Any value other than -1 is decoded by ToolType.parseInt alone, and the Android code is
      // then ignored.
      return ToolType.parseInt(iQtoolTypeExtended);
    }
}
