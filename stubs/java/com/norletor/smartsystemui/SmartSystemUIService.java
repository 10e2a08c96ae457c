/*
 * Stand-in for the system UI's command bar service (com.norletor.smartsystemui/.SmartSystemUIService),
 * which is outside this code. It speaks the messages of commoncommandbar/ipc/IPCValues: it takes
 * registrations and setup batches, keeps each client's bar state, answers with state changes, and
 * sends button events, tool changes and resets, and package changes to the clients that listen. It
 * draws no bar.
 */
package com.norletor.smartsystemui;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;
import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.ipc.IPCValues;
import com.norletor.commoncommandbar.ipc.StateChangeEvent;
import com.norletor.commoncommandbar.ipc.ToolMapHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmartSystemUIService extends Service {
    private static final String TAG = "SmartSystemUIService";

    /**
     * Width the bar reports while it is shown.
     */
    public static final float BAR_WIDTH = 96.0f;

    /**
     * What the bar keeps of one registration, regular or persistent.
     */
    public class Client {
        public final Messenger replyTo;
        public final boolean persistent;
        public final Messenger messenger;
        public Bundle registration;
        public boolean visible = true;
        public boolean minimizable;
        public Bundle theme;
        public String lock;
        public Boolean penToastsEnabled;
        public final Map<String, Bundle> buttons = new LinkedHashMap<>();
        public final List<MotionEvent> touchEvents = new ArrayList<>();

        Client(Messenger replyTo, boolean persistent) {
            this.replyTo = replyTo;
            this.persistent = persistent;
            this.messenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onClientMessage(Client.this, msg);
                }
            });
        }

        public String getPackageName() {
            return registration.getString(IPCValues.CCB_INTENT_PARAMETER_PACKAGE);
        }

        boolean has(String flag) {
            return registration.getBoolean(flag);
        }
    }

    private final List<Client> clients = new ArrayList<>();
    private final List<Client> persistentClients = new ArrayList<>();
    private final Map<String, Bundle> globalButtons = new LinkedHashMap<>();
    private final Map<ToolID, PenProperties> tools = new LinkedHashMap<>();
    private boolean fingerInkEnabled;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IPCValues.CCB_MESSAGE_REGISTER || msg.what == IPCValues.CCB_MESSAGE_REGISTER_PERSISTENT) {
                register(msg.replyTo, msg.what == IPCValues.CCB_MESSAGE_REGISTER_PERSISTENT, msg.getData());
            } else {
                Log.w(TAG, "Only registrations are taken here, not " + msg.what);
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * The client whose bar is shown: the last one registered or touched.
     */
    public Client getCurrentClient() {
        return clients.isEmpty() ? null : clients.get(clients.size() - 1);
    }

    public List<Client> getClients() {
        return Collections.unmodifiableList(clients);
    }

    public List<Client> getPersistentClients() {
        return Collections.unmodifiableList(persistentClients);
    }

    public Map<String, Bundle> getGlobalButtons() {
        return globalButtons;
    }

    public boolean isFingerInkEnabled() {
        return fingerInkEnabled;
    }

    /**
     * A press of a button on the bar: a global button goes to the persistent buttons listeners,
     * any other to the current client if it added the button.
     */
    public void pressButton(String buttonId) {
        Bundle button = globalButtons.get(buttonId);
        List<Client> targets = new ArrayList<>();
        if (button != null) {
            for (Client client : persistentClients) {
                if (client.has(IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_BUTTONS_LISTENER)) {
                    targets.add(client);
                }
            }
        } else if (getCurrentClient() != null) {
            button = getCurrentClient().buttons.get(buttonId);
            targets.add(getCurrentClient());
        }
        if (button == null) {
            Log.w(TAG, "No button " + buttonId + " on the bar");
            return;
        }
        Bundle data = new Bundle();
        data.putString(ButtonInfo.MSG_FIELD_BUTTON_ID, buttonId);
        data.putString(ButtonInfo.MSG_FIELD_STATE, button.getString(ButtonInfo.MSG_FIELD_STATE));
        for (Client client : targets) {
            send(client.replyTo, IPCValues.CCB_MESSAGE_BUTTON_CHANGE, data, null);
        }
    }

    /**
     * A tool picked on the bar, sent to every client with a pen listener.
     */
    public void changeTool(ToolID toolID, PenProperties penProperties) {
        tools.put(toolID, penProperties);
        sendTools(IPCValues.CCB_MESSAGE_TOOL_CHANGE, Collections.singletonMap(toolID, penProperties));
    }

    /**
     * The pen picker's reset: every tool the bar knows goes back to the default pen properties,
     * and all of them are sent to every client with a pen listener.
     */
    public void resetTools() {
        for (Map.Entry<ToolID, PenProperties> tool : tools.entrySet()) {
            tool.setValue(new PenProperties());
        }
        sendTools(IPCValues.CCB_MESSAGE_TOOL_RESET, tools);
    }

    private void sendTools(int what, Map<ToolID, PenProperties> toolsToSend) {
        Bundle data = ToolMapHelper.getToolsBundle(toolsToSend);
        for (Client client : penListeners()) {
            send(client.replyTo, what, data, null);
        }
    }

    private List<Client> penListeners() {
        List<Client> result = new ArrayList<>();
        for (Client client : clients) {
            if (client.has(IPCValues.CCB_INTENT_PARAMETER_HAS_PEN_LISTENER)) {
                result.add(client);
            }
        }
        for (Client client : persistentClients) {
            if (client.has(IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_PEN_LISTENER)) {
                result.add(client);
            }
        }
        return result;
    }

    private void register(Messenger replyTo, boolean persistent, Bundle registration) {
        List<Client> list = persistent ? persistentClients : clients;
        Client client = find(list, replyTo);
        if (client == null) {
            client = new Client(replyTo, persistent);
        }
        list.remove(client);
        list.add(client);
        client.registration = registration;
        Log.i(TAG, (persistent ? "persistent " : "") + "registration of " + client.getPackageName());
        if (!persistent) {
            // The behaviour the app declares sets the bar's state until the app changes it.
            String behavior = registration.getString(IPCValues.CCB_INTENT_PARAMETER_BEHAVIOR);
            client.visible = !(IPCValues.BehaviorManifestValues.HIDE.equals(behavior)
                    || IPCValues.BehaviorManifestValues.MINIMIZE.equals(behavior));
            client.minimizable = IPCValues.BehaviorManifestValues.MINIMIZE.equals(behavior);
        }
        send(replyTo, persistent ? IPCValues.CCB_MESSAGE_REGISTER_PERSISTENT : IPCValues.CCB_MESSAGE_REGISTER,
                null, client.messenger);
        initTools(client);
        if (persistent) {
            notifyState(Collections.singletonList(client));
        } else {
            sendFingerInk(client);
            onCurrentClientChanged();
        }
    }

    /**
     * Sends all the bar's tools to a client that has a pen listener.
     */
    private void initTools(Client client) {
        if (client.has(client.persistent ? IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_PEN_LISTENER
                : IPCValues.CCB_INTENT_PARAMETER_HAS_PEN_LISTENER)) {
            send(client.replyTo, IPCValues.CCB_MESSAGE_TOOL_INIT, ToolMapHelper.getToolsBundle(tools), null);
        }
    }

    private void sendFingerInk(Client client) {
        Bundle data = new Bundle();
        data.putBoolean(IPCValues.CCB_MSG_PARAMETER_FINGER_INK_ENABLED, fingerInkEnabled);
        send(client.replyTo, IPCValues.CCB_MESSAGE_FINGER_INK_ENABLED, data, null);
    }

    /**
     * Messages on the messenger the bar gave one client.
     */
    private void onClientMessage(Client client, Message msg) {
        if (!(client.persistent ? persistentClients : clients).contains(client)) {
            Log.w(TAG, "Message " + msg.what + " from a client that is gone");
            return;
        }
        boolean visible = client.visible;
        boolean minimizable = client.minimizable;
        handle(client, msg);
        if (client == getCurrentClient() && (visible != client.visible || minimizable != client.minimizable)) {
            notifyState(persistentClients);
        }
    }

    private void handle(Client client, Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case IPCValues.CCB_MESSAGE_SETUP:
                ArrayList<Message> messages = data.getParcelableArrayList(IPCValues.CCB_MSG_PARAMETER_MESSAGES);
                for (Message message : messages) {
                    handle(client, message);
                }
                break;
            case IPCValues.CCB_MESSAGE_SET_VISIBILITY:
                client.visible = msg.arg1 == 1;
                break;
            case IPCValues.CCB_MESSAGE_SET_MINIMIZABLE:
                client.minimizable = msg.arg1 == 1;
                break;
            case IPCValues.CCB_MESSAGE_SET_THEME:
                client.theme = data;
                break;
            case IPCValues.CCB_MESSAGE_BUTTONS_LOCK:
                client.lock = data.getString(IPCValues.CCB_MSG_PARAMETER_LOCK);
                break;
            case IPCValues.CCB_MESSAGE_ADD_BUTTON:
            case IPCValues.CCB_MESSAGE_BUTTON_SET_VISIBLE:
            case IPCValues.CCB_MESSAGE_BUTTON_SET_ENABLED:
            case IPCValues.CCB_MESSAGE_BUTTON_SET_TEXT:
            case IPCValues.CCB_MESSAGE_BUTTON_SET_STATE:
            case IPCValues.CCB_MESSAGE_BUTTON_SET_IMAGE:
            case IPCValues.CCB_MESSAGE_BUTTON_SET_REMOTE_VIEWS:
                // Each button message carries every field the app has set for the button.
                (client.persistent ? globalButtons : client.buttons).put(data.getString(ButtonInfo.MSG_FIELD_BUTTON_ID), data);
                break;
            case IPCValues.CCB_MESSAGE_SEND_TOUCH:
                client.touchEvents.add((MotionEvent) data.getParcelable(IPCValues.CCB_MSG_PARAMETER_TOUCH_EVENT));
                break;
            case IPCValues.CCB_MESSAGE_SET_PEN_TOASTS_ENABLED:
                client.penToastsEnabled = msg.arg1 == 1;
                break;
            case IPCValues.CCB_MESSAGE_FINGER_INK_ENABLE:
                fingerInkEnabled = data.getBoolean(IPCValues.CCB_MSG_PARAMETER_FINGER_INK_ENABLED);
                for (Client each : clients) {
                    sendFingerInk(each);
                }
                break;
            case IPCValues.CCB_MESSAGE_HOLD:
                if (client != getCurrentClient()) {
                    clients.remove(client);
                    clients.add(client);
                    onCurrentClientChanged();
                }
                break;
            case IPCValues.CCB_MESSAGE_REGISTER_PERSISTENT:
                // A listener added later: a new pen listener gets the tools as at a first registration.
                client.registration = data;
                initTools(client);
                break;
            case IPCValues.CCB_MESSAGE_UNREGISTER:
                Log.i(TAG, (client.persistent ? "persistent " : "") + "unregistration of " + client.getPackageName());
                boolean wasCurrent = client == getCurrentClient();
                (client.persistent ? persistentClients : clients).remove(client);
                if (wasCurrent) {
                    onCurrentClientChanged();
                }
                break;
            default:
                Log.w(TAG, "Unhandled message " + msg.what);
        }
    }

    private void onCurrentClientChanged() {
        Client current = getCurrentClient();
        if (current != null) {
            Bundle data = new Bundle();
            data.putString(IPCValues.CCB_INTENT_PARAMETER_PACKAGE, current.getPackageName());
            data.putBoolean(IPCValues.CCB_INTENT_PARAMETER_OVERLAY, current.has(IPCValues.CCB_INTENT_PARAMETER_OVERLAY));
            for (Client client : persistentClients) {
                if (client.has(IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_PACKAGE_LISTENER)) {
                    send(client.replyTo, IPCValues.CCB_MESSAGE_PACKAGE_CHANGE, data, null);
                }
            }
        }
        notifyState(persistentClients);
    }

    /**
     * Sends the current client's bar state to the state listeners among listeners; with no client
     * the bar shows, not minimizable.
     */
    private void notifyState(List<Client> listeners) {
        Client current = getCurrentClient();
        boolean visible = current == null || current.visible;
        Message change = new StateChangeEvent.StateChangeEventBuilder()
                .withVisibility(visible)
                .withMinimizable(current != null && current.minimizable)
                .withWidth(visible ? BAR_WIDTH : 0.0f)
                .build()
                .createStateChangeEventMessage();
        for (Client client : listeners) {
            if (client.has(IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_STATE_LISTENER)) {
                send(client.replyTo, change.what, change.getData(), null);
            }
        }
    }

    private void send(Messenger to, int what, Bundle data, Messenger replyTo) {
        Message message = Message.obtain(null, what);
        if (data != null) {
            message.setData(data);
        }
        message.replyTo = replyTo;
        try {
            to.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, "failed to send message " + what);
        }
    }

    private static Client find(List<Client> list, Messenger replyTo) {
        for (Client client : list) {
            if (client.replyTo.equals(replyTo)) {
                return client;
            }
        }
        return null;
    }
}
