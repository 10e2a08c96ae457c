package com.norletor.commoncommandbar;

import com.norletor.commoncommandbar.ipc.StateChangeEvent;

/**
 * Receives the bar's state: visibility, minimizable and width.
 */
public interface ICommonCommandBarStateChangeListener {

    void onCommonCommandBarStateChange(StateChangeEvent stateChangeEvent);
}
