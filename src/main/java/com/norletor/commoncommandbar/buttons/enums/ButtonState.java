package com.norletor.commoncommandbar.buttons.enums;

/**
 * How the bar draws a button: NORMAL in the theme's default icon colour, SELECTED in its selected
 * colour on the selected background. The constant name travels in button messages.
 */
public enum ButtonState {
    BUTTON_STATE_NORMAL,
    BUTTON_STATE_SELECTED
}
