package com.norletor.commoncommandbar.buttons.enums;

/**
 * Which of the bar's buttons are locked: none, the app's own buttons, or all buttons including
 * the global ones. The constant name travels in lock and button messages.
 */
public enum ButtonsLockState {
    BUTTONS_LOCK_NONE,
    BUTTONS_LOCK_APP,
    BUTTONS_LOCK_ALL
}
