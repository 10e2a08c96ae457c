package com.norletor.boardtoolid;

/**
 * Kind of tool touching the board. The value is the platform's extended tool type code; codes
 * outside the known set parse as Unknown.
 */
public enum ToolType {
    Unknown(0),
    Finger(1),
    Pen(2),
    Palm(3);

    ToolType(int v) {
        this.v = v;
    }

    public int getValue() {
        return v;
    }

    public static ToolType parseInt(int i) {
        for (ToolType toolType : values()) {
            if (toolType.v == i) {
                return toolType;
            }
        }
        return Unknown;
    }

    private final int v;
}
