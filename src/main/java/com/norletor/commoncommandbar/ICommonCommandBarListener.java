package com.norletor.commoncommandbar;

import com.norletor.commoncommandbar.buttons.enums.ButtonState;

/**
 * Receives the events of buttons pressed on the bar: the app's own buttons for a regular
 * registration, the global buttons for a persistent one.
 */
public interface ICommonCommandBarListener {

    /**
     * @param buttonId id of the pressed button
     * @param buttonState state the bar holds for the button
     */
    void onCommonCommandBarButtonEvent(String buttonId, ButtonState buttonState);
}
