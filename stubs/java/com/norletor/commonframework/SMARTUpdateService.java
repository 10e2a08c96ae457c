/*
 * Stand-in for the display platform's update service (com.norletor.commonframework), which is
 * outside this code: only the wake lock that CurtainActivity takes. A wake lock keeps its held
 * state; nothing else on this machine acts on it.
 */
package com.norletor.commonframework;

import android.content.Context;

public class SMARTUpdateService {

    private SMARTUpdateService() {
    }

    public static SMARTUpdateService create(Context context) {
        return new SMARTUpdateService();
    }

    public WakeLock newWakeLock(int flags, String tag) {
        return new WakeLock(flags);
    }

    public static class WakeLock {
        private final int flags;
        private boolean held;

        WakeLock(int flags) {
            this.flags = flags;
        }

        public void setHeldState(boolean held) {
            this.held = held;
        }

        public boolean isHeld() {
            return held;
        }

        public int getFlags() {
            return flags;
        }
    }
}
