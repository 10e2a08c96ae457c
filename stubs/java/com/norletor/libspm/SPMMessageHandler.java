/*
 * Stand-in for the display platform's SPM message library (com.norletor.libspm), which is outside
 * this code: only the touch hit-test types CurtainActivity sends to the MCU service.
 */
package com.norletor.libspm;

public class SPMMessageHandler {

    public enum VIDEO_INPUT_PORT {
        NONE
    }

    /**
     * A touch area in display pixels.
     */
    public static class TOUCH_AREA {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public TOUCH_AREA(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * A rect, named by sID, whose touches go to destinationPort instead of the video input.
     */
    public static class TOUCH_HITTEST_RECT {
        public VIDEO_INPUT_PORT destinationPort;
        public TOUCH_AREA sourceSpace;
        public TOUCH_AREA destinationSpace;
        public String sID;
    }
}
