/*
 * Keeps two bound-service channels to the command bar service, each with its own reply Messenger
 * and IncomingHandler. Each channel binds with its registration in the intent and sends a register
 * message from onServiceConnected. It then waits for the service's register reply, whose replyTo
 * becomes the messenger for all later sends; at that point IStateSender pushes the stored state.
 * The regular channel holds one buttons listener and one pen picker listener at a time, while the
 * persistent channel collects lists of listeners. Incoming button and tool messages go to the
 * listeners of the channel they arrived on.
 */
package com.norletor.commoncommandbar.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.norletor.commoncommandbar.ICommonCommandBarListener;
import com.norletor.commoncommandbar.ICommonCommandBarPackageListener;
import com.norletor.commoncommandbar.ICommonCommandBarStateChangeListener;
import com.norletor.commoncommandbar.IPenPickerListener;
import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.ButtonValues;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.persistence.DefaultValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Channels between a client and the CCB Service. The regular (or overlay) registration and the
 * persistent listeners each bind to the service with their registration in the intent extras,
 * and register their own reply messenger once connected. The service answers a registration with
 * the messenger this client sends to, and a client that gets it pushes its state through
 * IStateSender: the full state on the regular channel, the global buttons on the persistent one.
 */
public class ClientIPC {
    private static final String TAG = "ClientIPC";

    /**
     * Pushes stored state to the messenger the service gave for it.
     */
    public interface IStateSender {
        void pushState(Messenger replyTo);

        void pushGlobalButtonsState(Messenger replyTo);
    }

    /**
     * Called on every register reply from the service, so it must not be null.
     */
    private final IStateSender stateSender;

    private Context context;
    private boolean overlay;
    private ICommonCommandBarListener buttonsListener;
    private IPenPickerListener penPickerListener;
    private Bundle registration;
    private ServiceConnection connection;
    private Messenger serviceMessenger;
    /**
     * Created once, so the same reply messenger is used across re-registrations; its handler
     * treats messages as regular-channel traffic.
     */
    private final Messenger replyMessenger = new Messenger(new IncomingHandler(false));

    private Context persistentContext;
    private final List<ICommonCommandBarStateChangeListener> stateChangeListeners = new ArrayList<>();
    private final List<IPenPickerListener> persistentPenPickerListeners = new ArrayList<>();
    private final List<ICommonCommandBarListener> persistentButtonsListeners = new ArrayList<>();
    private final List<ICommonCommandBarPackageListener> packageListeners = new ArrayList<>();
    private ServiceConnection persistentConnection;
    private Messenger persistentServiceMessenger;
    /**
     * A separate handler flagged persistent, so incoming messages know which listeners they are
     * for.
     */
    private final Messenger persistentReplyMessenger = new Messenger(new IncomingHandler(true));

    /**
     * The local view of finger inking; fingerInkToSend holds a value still waiting to be sent, or
     * null when none is pending.
     */
    private boolean fingerInkEnabled;
    private Boolean fingerInkToSend;

    public ClientIPC(Context context, IStateSender stateSender) {
        this.stateSender = stateSender;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Registers the client, replacing any registration it held before.
     */
    public void registerRegular(Context context, boolean overlay, ICommonCommandBarListener buttonsListener,
                                IPenPickerListener penPickerListener) {
        // Unbinds any previous connection and clears its messenger and listeners, so the client
        // holds at most one regular registration.
        unregister();
        this.context = context;
        this.overlay = overlay;
        this.buttonsListener = buttonsListener;
        this.penPickerListener = penPickerListener;

        // Behavior and theme come from stored defaults, so they reach the service in the bind
        // intent before any state is pushed.
        DefaultValues defaultValues = new DefaultValues(context);
        // The registration Bundle is kept; it is resent on connect and on hold, and copied for
        // unregister.
        registration = createRegistration(context, replyMessenger);
        registration.putBoolean(IPCValues.CCB_INTENT_PARAMETER_OVERLAY, overlay);
        registration.putBoolean(IPCValues.CCB_INTENT_PARAMETER_HAS_PEN_LISTENER, penPickerListener != null);
        registration.putString(IPCValues.CCB_INTENT_PARAMETER_BEHAVIOR, defaultValues.getBehavior().name());
        registration.putString(IPCValues.CCB_INTENT_PARAMETER_THEME, defaultValues.getTheme());
        // The returned connection is stored and later compared by onServiceConnected and
        // onServiceDisconnected to tell a current binding from a stale one.
        connection = bind(context, registration, false);
    }

    public void registerPersistent(Context context, ICommonCommandBarStateChangeListener stateChangeListener) {
        // Lists allow duplicates, so a listener added twice receives each event twice.
        stateChangeListeners.add(stateChangeListener);
        onPersistentListenerAdded(context);
    }

    public void registerPersistent(Context context, IPenPickerListener penPickerListener) {
        persistentPenPickerListeners.add(penPickerListener);
        onPersistentListenerAdded(context);
    }

    public void registerPersistent(Context context, ICommonCommandBarListener buttonsListener) {
        persistentButtonsListeners.add(buttonsListener);
        onPersistentListenerAdded(context);
    }

    public void registerPersistent(Context context, ICommonCommandBarPackageListener packageListener) {
        packageListeners.add(packageListener);
        onPersistentListenerAdded(context);
    }

    /**
     * The first persistent listener binds the persistent channel; later ones tell the service the
     * new set of listeners.
     */
    private void onPersistentListenerAdded(Context context) {
        // A non-null persistentConnection means the channel is bound or still binding.
        if (persistentConnection == null) {
            // The first listener's context stays the persistent context: the persistent
            // registration uses its package, and that context later unbinds.
            persistentContext = context;
            persistentConnection = bind(context, createPersistentRegistration(), true);
        } else if (persistentServiceMessenger != null) {
            send(persistentServiceMessenger, IPCValues.CCB_MESSAGE_REGISTER_PERSISTENT, createPersistentRegistration(),
                    persistentReplyMessenger);
        }
    }

    public void unregister() {
        // No-op when there is no regular registration.
        if (connection == null) {
            return;
        }
        if (serviceMessenger != null) {
            // A copy, so the stored registration does not keep the unregister flag.
            Bundle data = new Bundle(registration);
            data.putBoolean(IPCValues.CCB_INTENT_PARAMETER_UNREGISTER, true);
            send(serviceMessenger, IPCValues.CCB_MESSAGE_UNREGISTER, data, replyMessenger);
        }
        // Unbinds with the context given to registerRegular.
        context.unbindService(connection);
        // Clearing the connection turns any late callback from this binding into a no-op.
        connection = null;
        serviceMessenger = null;
        buttonsListener = null;
        penPickerListener = null;
    }

    public void unregisterPersistentListeners(Context context) {
        if (persistentConnection == null) {
            return;
        }
        if (persistentServiceMessenger != null) {
            // Built from the context passed to this call, while the unbind below uses
            // persistentContext.
            Bundle data = createRegistration(context, persistentReplyMessenger);
            data.putBoolean(IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_UNREGISTER, true);
            send(persistentServiceMessenger, IPCValues.CCB_MESSAGE_UNREGISTER, data, persistentReplyMessenger);
        }
        persistentContext.unbindService(persistentConnection);
        persistentConnection = null;
        persistentServiceMessenger = null;
        // All four lists are emptied, so the next persistent listener binds a fresh channel.
        stateChangeListeners.clear();
        persistentPenPickerListeners.clear();
        persistentButtonsListeners.clear();
        packageListeners.clear();
    }

    /**
     * Null until the service has answered the registration.
     */
    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }

    /**
     * Global buttons go on the persistent channel, every other button on the regular one.
     */
    public Messenger getMessengerForButton(String buttonId) {
        // Example: BUTTON_CAPTURE goes to the persistent messenger and BUTTON_PEN to the regular
        // one; either may be null until its channel has been answered.
        return ButtonValues.globalButtons.contains(buttonId) ? persistentServiceMessenger : serviceMessenger;
    }

    /**
     * A touch on the client's window: the service holds the bar for this client.
     */
    public void onTouch(MotionEvent motionEvent) {
        // Sends the stored registration as the hold message; nothing is sent before the service
        // has answered.
        if (serviceMessenger != null) {
            send(serviceMessenger, IPCValues.CCB_MESSAGE_HOLD, registration, replyMessenger);
        }
    }

    public void sendTouchEvent(MotionEvent motionEvent) {
        if (serviceMessenger == null) {
            Log.w(TAG, "Touch event not sent, not registered");
            return;
        }
        Bundle data = new Bundle();
        // MotionEvent.obtain copies the event, so the caller may recycle its own event once this
        // returns.
        data.putParcelable(IPCValues.CCB_MSG_PARAMETER_TOUCH_EVENT, MotionEvent.obtain(motionEvent));
        send(serviceMessenger, IPCValues.CCB_MESSAGE_SEND_TOUCH, data, replyMessenger);
    }

    /**
     * As last set here or reported by the service.
     */
    public boolean isFingerInkEnabled() {
        return fingerInkEnabled;
    }

    public void setFingerInkingEnabled(boolean enabled) {
        // The local value changes at once, even when sending has to wait for the service.
        fingerInkEnabled = enabled;
        // Set before the service answered: sent once it does, after the state.
        fingerInkToSend = serviceMessenger == null ? enabled : null;
        if (serviceMessenger != null) {
            Bundle data = new Bundle();
            data.putBoolean(IPCValues.CCB_MSG_PARAMETER_FINGER_INK_ENABLED, enabled);
            send(serviceMessenger, IPCValues.CCB_MESSAGE_FINGER_INK_ENABLE, data, replyMessenger);
        }
    }

    public boolean isOverlay() {
        return overlay;
    }

    private Bundle createRegistration(Context context, Messenger replyTo) {
        Bundle extras = new Bundle();
        extras.putString(IPCValues.CCB_INTENT_PARAMETER_PACKAGE, getPackageName(context));
        // The context's hash goes with the package name, so registrations from different contexts
        // of one package carry different values.
        extras.putInt(IPCValues.CCB_INTENT_PARAMETER_CONTEXT_HASH, context.hashCode());
        // The reply messenger travels in the extras as well as in the replyTo of each message
        // sent.
        extras.putParcelable(IPCValues.CCB_INTENT_PARAMETER_MESSENGER, replyTo);
        return extras;
    }

    private Bundle createPersistentRegistration() {
        Bundle extras = createRegistration(persistentContext, persistentReplyMessenger);
        // The four flags are recomputed on each call, so they reflect the listener lists at the
        // moment of sending.
        extras.putBoolean(IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_STATE_LISTENER, !stateChangeListeners.isEmpty());
        extras.putBoolean(IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_PEN_LISTENER, !persistentPenPickerListeners.isEmpty());
        extras.putBoolean(IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_BUTTONS_LISTENER, !persistentButtonsListeners.isEmpty());
        extras.putBoolean(IPCValues.CCB_INTENT_PARAMETER_PERSISTENT_PACKAGE_LISTENER, !packageListeners.isEmpty());
        return extras;
    }

    private ServiceConnection bind(Context context, final Bundle extras, final boolean persistent) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(IPCValues.CCB_COMPONENT_NAME, IPCValues.CCB_SERVICE_NAME));
        // The registration rides in the bind intent as well as in the register message sent on
        // connect.
        intent.putExtras(extras);
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that was unbound before it came up is ignored.
                if (service == null || this != (persistent ? persistentConnection : connection)) {
                    return;
                }
                Log.d(TAG, "connected, " + (persistent ? "persistent" : "regular"));
                if (persistent) {
                    // This Messenger over the binder is used only for the register message; later
                    // sends use the one from the service's reply.
                    send(new Messenger(service), IPCValues.CCB_MESSAGE_REGISTER_PERSISTENT,
                            createPersistentRegistration(), persistentReplyMessenger);
                } else {
                    send(new Messenger(service), IPCValues.CCB_MESSAGE_REGISTER, registration, replyMessenger);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A stale connection's disconnect is ignored; for the current one only the
                // messenger is cleared, so sends stop until the service answers a new register.
                if (this != (persistent ? persistentConnection : connection)) {
                    return;
                }
                Log.w(TAG, "disconnected, " + (persistent ? "persistent" : "regular"));
                if (persistent) {
                    persistentServiceMessenger = null;
                } else {
                    serviceMessenger = null;
                }
            }
        };
        // A failed bind is only logged; the connection is still returned and stored, so a later
        // unregister still unbinds it.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "Cannot bind to " + IPCValues.CCB_SERVICE_NAME);
        }
        return serviceConnection;
    }

    private void send(Messenger messenger, int what, Bundle data, Messenger replyTo) {
        // No target handler is needed, since Messenger.send delivers the message.
        Message message = Message.obtain(null, what);
        message.setData(data);
        message.replyTo = replyTo;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, "failed to send message " + what);
        }
    }

    /**
     * The persistent list is copied, so a listener that registers during dispatch does not change
     * the loop; the regular case yields zero or one listener.
     */
    private static <T> List<T> listeners(boolean persistent, List<T> persistentListeners, T regularListener) {
        if (persistent) {
            return new ArrayList<>(persistentListeners);
        }
        return regularListener == null ? Collections.<T>emptyList() : Collections.singletonList(regularListener);
    }

    /**
     * Handles what the service sends on one channel.
     */
    private class IncomingHandler extends Handler {
        private final boolean persistent;

        IncomingHandler(boolean persistent) {
            // Bound to the main looper, so every listener callback runs on the main thread.
            super(Looper.getMainLooper());
            this.persistent = persistent;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case IPCValues.CCB_MESSAGE_REGISTER:
                case IPCValues.CCB_MESSAGE_REGISTER_PERSISTENT:
                    // The service's answer to a registration, or its request for the state again.
                    if (persistent) {
                        // Each reply replaces the messenger, so a repeated request from the
                        // service re-points the channel and pushes the global buttons state again.
                        persistentServiceMessenger = msg.replyTo;
                        stateSender.pushGlobalButtonsState(persistentServiceMessenger);
                    } else {
                        serviceMessenger = msg.replyTo;
                        stateSender.pushState(serviceMessenger);
                        // A pending finger-ink value goes out after the state push; since
                        // serviceMessenger is now set, the call also clears the pending value.
                        if (fingerInkToSend != null) {
                            setFingerInkingEnabled(fingerInkToSend);
                        }
                    }
                    break;
                case IPCValues.CCB_MESSAGE_CHANGE:
                    StateChangeEvent stateChangeEvent = StateChangeEvent.parseButtonChangeMessage(msg);
                    // State and package events always go to the persistent lists, whichever
                    // channel carried them, and the lists are copied before the loop.
                    for (ICommonCommandBarStateChangeListener listener : new ArrayList<>(stateChangeListeners)) {
                        listener.onCommonCommandBarStateChange(stateChangeEvent);
                    }
                    break;
                case IPCValues.CCB_MESSAGE_PACKAGE_CHANGE:
                    for (ICommonCommandBarPackageListener listener : new ArrayList<>(packageListeners)) {
                        listener.onCommonCommandBarPackageChange(data.getString(IPCValues.CCB_INTENT_PARAMETER_PACKAGE),
                                data.getBoolean(IPCValues.CCB_INTENT_PARAMETER_OVERLAY));
                    }
                    break;
                case IPCValues.CCB_MESSAGE_BUTTON_CHANGE:
                    String buttonId = data.getString(ButtonInfo.MSG_FIELD_BUTTON_ID);
                    // A missing state defaults to NORMAL; a name that matches no constant makes
                    // valueOf throw IllegalArgumentException.
                    ButtonState buttonState = ButtonState.valueOf(
                            data.getString(ButtonInfo.MSG_FIELD_STATE, ButtonState.BUTTON_STATE_NORMAL.name()));
                    for (ICommonCommandBarListener listener : listeners(persistent, persistentButtonsListeners, buttonsListener)) {
                        listener.onCommonCommandBarButtonEvent(buttonId, buttonState);
                    }
                    break;
                case IPCValues.CCB_MESSAGE_TOOL_INIT:
                case IPCValues.CCB_MESSAGE_TOOL_CHANGE:
                case IPCValues.CCB_MESSAGE_TOOL_RESET:
                    // The map is parsed once, and the same instance is passed to every listener.
                    Map<ToolID, PenProperties> tools = ToolMapHelper.getToolsMap(data);
                    for (IPenPickerListener listener : listeners(persistent, persistentPenPickerListeners, penPickerListener)) {
                        if (msg.what == IPCValues.CCB_MESSAGE_TOOL_INIT) {
                            listener.onToolsInit(tools);
                        } else if (msg.what == IPCValues.CCB_MESSAGE_TOOL_CHANGE) {
                            listener.onToolsChange(tools);
                        } else {
                            listener.onToolsReset(tools);
                        }
                    }
                    break;
                case IPCValues.CCB_MESSAGE_FINGER_INK_ENABLED:
                    // The service's value overwrites the local one and is not sent back.
                    fingerInkEnabled = data.getBoolean(IPCValues.CCB_MSG_PARAMETER_FINGER_INK_ENABLED);
                    break;
                default:
                    // Unknown message codes are only logged.
                    Log.w(TAG, "Unhandled message from CCB Service " + msg.what);
            }
        }
    }
}
