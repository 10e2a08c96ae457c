/*
 * Converts between a ToolID-to-PenProperties map and a Bundle holding a ToolEvent array under
 * CCB_MSG_PARAMETER_TOOL_EVENTS. getToolsBundle builds that array and getToolsMap reads it back
 * into a HashMap.
 */
package com.norletor.commoncommandbar.ipc;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;

import java.util.HashMap;
import java.util.Map;

public class ToolMapHelper {

    private static final String TAG = "ToolMapHelper";

    public static Bundle getToolsBundle(final Map<ToolID, PenProperties> toolsMap) {
        Bundle bundle = new Bundle();
        // The array is sized to the map and filled in map iteration order; an empty map gives an
        // empty array.
        ToolEvent[] toolEvents = new ToolEvent[toolsMap.size()];
        int i = 0;
        for (Map.Entry<ToolID, PenProperties> toolsMapEntry : toolsMap.entrySet()) {
            toolEvents[i++] = new ToolEvent(toolsMapEntry.getKey(), toolsMapEntry.getValue());
        }
        bundle.putParcelableArray(IPCValues.CCB_MSG_PARAMETER_TOOL_EVENTS, toolEvents);
        return bundle;
    }
    public static Map<ToolID, PenProperties> getToolsMap(final Bundle bundle){
        Map<ToolID, PenProperties> result = new HashMap<>();
        // Set before reading so ToolEvent can be unparcelled from a Bundle that arrived over IPC.
        bundle.setClassLoader(ToolEvent.class.getClassLoader());
        // Any failure is logged, and the entries put so far are returned. A missing key yields a
        // null array and so an empty map, and a non-ToolEvent element stops the loop at that
        // point. Repeated ToolIDs keep the last value.
        try {
            Parcelable[] toolEvents = bundle.getParcelableArray(IPCValues.CCB_MSG_PARAMETER_TOOL_EVENTS);
            for (int i = 0; i < toolEvents.length; ++i) {
                ToolEvent toolEvent = (ToolEvent) toolEvents[i];
                result.put(toolEvent.getToolID(), toolEvent.getPenProperties());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

}
