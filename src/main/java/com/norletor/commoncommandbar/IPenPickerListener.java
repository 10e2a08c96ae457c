package com.norletor.commoncommandbar;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;

import java.util.Map;

/**
 * Receives the bar's pen picker: the tools and their pen properties.
 */
public interface IPenPickerListener {

    /**
     * @param tools every tool the bar knows, sent once the listener registers
     */
    void onToolsInit(Map<ToolID, PenProperties> tools);

    /**
     * @param tools the tools whose properties changed
     */
    void onToolsChange(Map<ToolID, PenProperties> tools);

    /**
     * @param tools the tools as they are after the reset
     */
    void onToolsReset(Map<ToolID, PenProperties> tools);
}
