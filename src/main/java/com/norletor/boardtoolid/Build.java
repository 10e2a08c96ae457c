package com.norletor.boardtoolid;

import com.norletor.boardtoolid.capability.v1.CapabilityQuery;

public class Build {
    /**
     * Returned by SDK_LEVEL() only when CapabilityQuery reports ToolSense support.
     */
    static final int CURRENT_SDK_LEVEL = 4;
    /**
     * Get the SDK_LEVEL that the underlying OS supports
     *
     * @return SDK_LEVEL
     */
    public static int SDK_LEVEL() {
        // Without ToolSense support only the base level is reported.
        if(!CapabilityQuery.hasToolSenseSupport) {
            return 1;
        }
        return CURRENT_SDK_LEVEL;
    }
}
