/*
 * Stand-in for the display's MCU device behind android.os.ISMARTMCUService, which is outside this
 * code. It keeps what its clients send it (every message, the registration, hit-test rects) and sends
 * pen tray events to the registered client, as the pen tray would.
 */
package com.norletor.standin;

import android.os.Bundle;
import android.os.Handler;
import android.os.ISMARTMCUService;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.norletor.libspm.SPMMessageHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class McuDevice extends ISMARTMCUService.Stub {
    private static final String TAG = "McuDevice";

    public static final int MSG_REGISTER = 1;
    public static final int MSG_UNREGISTER = 2;
    public static final int CLIENT_ID = 300;
    public static final int MSG_TOOL_TRAY_EVENT = 302;
    public static final int MSG_ADD_HITTEST_RECT = 801;
    public static final int MSG_REMOVE_HITTEST_RECT = 802;

    private final List<Message> received = new ArrayList<>();
    private final Map<String, SPMMessageHandler.TOUCH_HITTEST_RECT> hitTestRects = new LinkedHashMap<>();
    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "got " + msg.what + " (" + msg.arg1 + ", " + msg.arg2 + ")");
            received.add(Message.obtain(msg));
            switch (msg.what) {
                case MSG_REGISTER:
                    if (msg.arg1 == CLIENT_ID) {
                        client = msg.replyTo;
                    }
                    break;
                case MSG_UNREGISTER:
                    if (msg.arg1 == CLIENT_ID) {
                        client = null;
                    }
                    break;
                case MSG_ADD_HITTEST_RECT:
                    SPMMessageHandler.TOUCH_HITTEST_RECT rect = (SPMMessageHandler.TOUCH_HITTEST_RECT) msg.obj;
                    hitTestRects.put(rect.sID, rect);
                    break;
                case MSG_REMOVE_HITTEST_RECT:
                    hitTestRects.remove(((SPMMessageHandler.TOUCH_HITTEST_RECT) msg.obj).sID);
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    /**
     * A tool taken from or put back in the pen tray, sent to the registered client.
     *
     * @return false when no client is registered
     */
    public boolean sendToolTrayEvent(int color, int state, int location, int serialNumber, String fwVer) {
        if (client == null) {
            return false;
        }
        Message msg = Message.obtain(null, MSG_TOOL_TRAY_EVENT, color, state);
        Bundle bundle = new Bundle();
        bundle.putInt("location", location);
        bundle.putInt("serialNumber", serialNumber);
        bundle.putString("fwVer", fwVer);
        msg.setData(bundle);
        try {
            client.send(msg);
            return true;
        } catch (RemoteException e) {
            Log.e(TAG, "cannot send tool tray event", e);
            return false;
        }
    }

    /**
     * Every message received, oldest first.
     */
    public List<Message> getReceived() {
        return received;
    }

    public Map<String, SPMMessageHandler.TOUCH_HITTEST_RECT> getHitTestRects() {
        return hitTestRects;
    }

    public boolean isClientRegistered() {
        return client != null;
    }
}
