package com.norletor.boardtoolid;

/**
 * Colour a tool asks for, as the platform's preferred tool color index; codes outside the known
 * set parse as Unknown.
 */
public enum PreferredToolColorIndex {
    Unknown(0),
    Black(1),
    Red(2),
    Green(3),
    Blue(4);

    PreferredToolColorIndex(int v) {
        this.v = v;
    }

    public int getValue() {
        return v;
    }

    public static PreferredToolColorIndex parseInt(int i) {
        for (PreferredToolColorIndex index : values()) {
            if (index.v == i) {
                return index;
            }
        }
        return Unknown;
    }

    private final int v;
}
