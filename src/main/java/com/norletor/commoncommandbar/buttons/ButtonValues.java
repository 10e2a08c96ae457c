package com.norletor.commoncommandbar.buttons;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the bar's standard buttons. Global buttons are standard buttons that belong to the bar
 * rather than to one app, so they travel on the persistent channel.
 */
public class ButtonValues {

    public final static String BUTTON_UNDO = "ccb_undo";
    public final static String BUTTON_REDO = "ccb_redo";
    public final static String BUTTON_SELECT = "ccb_select";
    public final static String BUTTON_PEN = "ccb_pen";
    public final static String BUTTON_ERASER = "ccb_eraser";
    public final static String BUTTON_CLEAR = "ccb_clear";
    public final static String BUTTON_CAPTURE = "ccb_capture";
    public final static String BUTTON_MAGNIFIER = "ccb_magnifier";

    private final static String[] STANDART_BUTTONS =
        {
            BUTTON_UNDO,
            BUTTON_REDO,
            BUTTON_SELECT,
            BUTTON_PEN,
            BUTTON_ERASER,
            BUTTON_CLEAR,
            BUTTON_CAPTURE,
            BUTTON_MAGNIFIER
        };

    private final static String[] GLOBAL_BUTTONS =
        {
            BUTTON_CAPTURE,
            BUTTON_MAGNIFIER
        };

    public static Set<String> standartButtons = new HashSet<>(Arrays.asList(STANDART_BUTTONS));

    public static Set<String> globalButtons = new HashSet<>(Arrays.asList(GLOBAL_BUTTONS));
}
