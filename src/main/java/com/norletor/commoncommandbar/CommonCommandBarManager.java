/*
 * Client-side front end for a command bar run by another process. Each setter updates
 * CommonCommandBarState and passes it a Messenger from ClientIPC: the service messenger for
 * bar-wide settings, or a per-button messenger for button changes. Getters read that locally kept
 * state without any IPC. ClientIPC is built first and handed this object as its IStateSender, so
 * it can call pushState and pushGlobalButtonsState to replay state. Registration goes through
 * ClientIPC and can hook a View so that ACTION_DOWN touches are forwarded. For overlays, a cached
 * touch is sent only after the full state.
 */
package com.norletor.commoncommandbar;

import android.content.Context;
import android.os.Messenger;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.ipc.ClientIPC;
import com.norletor.commoncommandbar.persistence.CommonCommandBarState;
import com.norletor.commoncommandbar.themes.ThemeInfo;
import com.norletor.commoncommandbar.themes.ThemeValues;

/**
 * Implements both the public API and the IStateSender callback, so the same instance both takes
 * client changes and replays them when ClientIPC asks.
 */
public class CommonCommandBarManager implements ICommonCommandBar, ClientIPC.IStateSender{
    private static final String TAG = "CommonCommandBarManager";

    /**
     * At most one view carries touchListener at a time; unregister detaches and clears it, but
     * unregisterOverlay does not.
     */
    private View touchInterceptView = null;
    /**
     * Copy of the last event passed to prepareCacheForTouchEvent. It is sent and cleared only in
     * pushState, and only for overlays.
     */
    private MotionEvent cachedTouchEvent;

    /**
     * Created in init and dereferenced by nearly every method, so init must run first; both
     * constructors call it.
     */
    private ClientIPC clientIPC;

    private CommonCommandBarState commonCommandBarState;

    /**
     * Only ACTION_DOWN is acted on, and it is reported twice: to ClientIPC.onTouch and as a sent
     * touch event. Moves and ups pass through untouched.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                //this is intercepted touch event
                clientIPC.onTouch(event);
                sendTouchEvent(event);
            }
            //Need return always false to make sure
            //passing the event down to the touch receiver window,
            //methods will handle consumed property
            return false;
        }
    };

    /**
     * Same as the two-argument constructor with changeThemeOnLock set to true.
     */
    public CommonCommandBarManager(Context context) {
        init(context,true);
    }

    public CommonCommandBarManager(Context context, boolean changeThemeOnLock) {
        init(context, changeThemeOnLock);
    }

    /**
     * ClientIPC must be created before the state object, because the state is constructed with the
     * package name that ClientIPC resolves.
     */
    protected void init(Context context, boolean changeThemeOnLock) {
        clientIPC = new ClientIPC(context, this);

        commonCommandBarState = new CommonCommandBarState(context, changeThemeOnLock, clientIPC.getPackageName(context));
    }

    public void register(Context context, final ICommonCommandBarListener ccbListener) {
        register(context, ccbListener, null, null);
    }

    /**
     * Passing a null touchInterceptView leaves any view hooked by an earlier register still
     * attached.
     */
    public void register(Context context, final ICommonCommandBarListener buttonsListener,
                                      final IPenPickerListener penPickerListener,
                                      final View touchInterceptView) {
        Log.d(TAG,"register");
        // The false flag is the only difference from registerOverlay, which passes true.
        clientIPC.registerRegular(context, false, buttonsListener, penPickerListener);

        onPostRegister(touchInterceptView);
    }

    public void registerOverlay(Context context, final ICommonCommandBarListener buttonsListener,
                                      final IPenPickerListener penPickerListener,
                                      final View touchInterceptView) {
        Log.d(TAG,"register overlay");
        clientIPC.registerRegular(context, true, buttonsListener, penPickerListener);

        onPostRegister(touchInterceptView);
    }

    private void onPostRegister (View touchInterceptView) {
        if (touchInterceptView != null) {
            // A view cached by an earlier register stops forwarding touches once it is replaced.
            if (this.touchInterceptView != null) {
                this.touchInterceptView.setOnTouchListener(null);
            }
            // cache touch intercept window
            this.touchInterceptView = touchInterceptView;
            this.touchInterceptView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Adapts the newer event-based listener to the deprecated callback, so only the visibility and
     * width fields of each event reach stateListener.
     */
    public void registerPersistent(Context context, final ICommonCommandBarStateListener stateListener) {
        // Temp implementation to support old registerPersistent(ICommonCommandBarStateListener) interface.
        Log.d(TAG,"register deprecated state persistent listener");
        clientIPC.registerPersistent(context, stateChangeEvent -> stateListener.onCommonCommandBarStateChange(
                stateChangeEvent.getVisible(), stateChangeEvent.getWidth()));
    }

    public void registerPersistent(Context context, final ICommonCommandBarStateChangeListener stateChangeListener) {
        Log.d(TAG,"register state persistent listener");
        clientIPC.registerPersistent(context, stateChangeListener);
    }

    public void registerPersistent(Context context, final IPenPickerListener penPickerListener) {
        Log.d(TAG,"register pens persistent listener");
        clientIPC.registerPersistent(context, penPickerListener);
    }

    public void registerPersistent(Context context, final ICommonCommandBarListener ccbListener) {
        Log.d(TAG,"register buttons persistent listener");
        clientIPC.registerPersistent(context, ccbListener);
    }

    public void registerPersistent(Context context, final ICommonCommandBarPackageListener packageListener) {
        Log.d(TAG,"register package persistent listener");
        clientIPC.registerPersistent(context, packageListener);
    }

    /**
     * @deprecated Please use corresponding methods depending on needed listeners:
     *    {@link #registerPersistent(Context, ICommonCommandBarStateChangeListener)},
     *    {@link #registerPersistent(Context, IPenPickerListener)},
     *    {@link #registerPersistent(Context, ICommonCommandBarListener)} or
     *    {@link #registerPersistent(Context, ICommonCommandBarPackageListener)}
     */
    @Deprecated
    public void registerPersistentListeners(Context context,
                                            ICommonCommandBarStateListener stateListener,
                                            IPenPickerListener penPickerListener) {
        Log.w(TAG,"register persistent listeners - this method was deprecated");
        // Null listeners are skipped; the state listener is wrapped by the adapter overload, and
        // the pen listener is registered unchanged.
        if (stateListener != null) {
            registerPersistent(context, stateListener);
        }
        if (penPickerListener != null) {
            registerPersistent(context, penPickerListener);
        }
    }

    public void unregister() {
        Log.d(TAG,"unregister");
        clientIPC.unregister();

        if (touchInterceptView != null) {
            this.touchInterceptView.setOnTouchListener(null);
            this.touchInterceptView = null;
        }
    }

    /**
     * Unlike unregister, this keeps the touch intercept view and its listener, so ACTION_DOWN
     * events from it still reach ClientIPC.
     */
    public void unregisterOverlay() {
        Log.d(TAG,"unregister overlay");
        clientIPC.unregister();
    }

    public void unregisterPersistentListeners(Context context) {
        clientIPC.unregisterPersistentListeners(context);
    }

    /**
     * The service messenger is read at call time rather than cached, so each change goes to
     * whatever messenger ClientIPC holds at that moment.
     */
    public void setBarVisibility(boolean visible){
        commonCommandBarState.setBarVisibility(clientIPC.getServiceMessenger(),visible);
    }

    public boolean isVisible() {
        return commonCommandBarState.isVisible();
    }

    public void setBarMinimizable(boolean minimizable) {
        commonCommandBarState.setBarMinimizable(clientIPC.getServiceMessenger(),minimizable);
    }

    public boolean isMinimizable() {
        return commonCommandBarState.isMinimizable();
    }

    /**
     * Only ids found in ThemeValues.standartThemes are applied; an unknown id is logged, and the
     * theme stays as it was without an exception.
     */
    public void setTheme(String themeId) {
        Log.d(TAG,"Set theme with id");
        if(ThemeValues.standartThemes.contains(themeId)) {
            commonCommandBarState.setTheme(clientIPC.getServiceMessenger(),new ThemeInfo.ThemeInfoBuilder(themeId).build());
        } else {
            Log.e(TAG,"Standard theme not found: "+themeId);
        }
    }

    public void setTheme(ThemeInfo themeInfo) {
        Log.d(TAG,"Set theme with info");
        commonCommandBarState.setTheme(clientIPC.getServiceMessenger(),themeInfo);
    }

    public void setButtonsLock(ButtonsLockState buttonsLockState){
        Log.d(TAG, "Set buttons lock state: " + buttonsLockState);
        // The current overlay flag is passed along, so the state can handle the lock differently
        // for overlay and regular clients.
        commonCommandBarState.setButtonsLockState(clientIPC.getServiceMessenger(), buttonsLockState, isOverlay());
    }

    public void addButton(String id){
        Log.d(TAG,"addButton with id");
        // Button changes use a messenger looked up per button id instead of the service messenger.
        commonCommandBarState.addButton(clientIPC.getMessengerForButton(id), id);
    }

    public void addButton(ButtonInfo buttonInfo) {
        Log.d(TAG,"addButton with info");
        // buttonInfo must be non-null, since its id is read before the state is touched.
        commonCommandBarState.addButton(clientIPC.getMessengerForButton(buttonInfo.getButtonId()), buttonInfo);
    }

    public void setButtonVisibility(String buttonId, boolean isVisible) {
        Log.d(TAG,"Change button visibility");
        commonCommandBarState.setButtonVisibility(clientIPC.getMessengerForButton(buttonId), buttonId, isVisible);
    }

    public void setButtonEnabled(String buttonId, boolean isEnabled) {
        Log.d(TAG,"Change button enabled");
        commonCommandBarState.setButtonEnabled(clientIPC.getMessengerForButton(buttonId), buttonId, isEnabled);
    }

    public void setButtonText(String buttonId, String text) {
        Log.d(TAG,"Change button text");
        commonCommandBarState.setButtonText(clientIPC.getMessengerForButton(buttonId), buttonId, text);
    }

    public void setButtonState(String buttonId, ButtonState buttonState) {
        Log.d(TAG,"Change button state");
        commonCommandBarState.setButtonState(clientIPC.getMessengerForButton(buttonId), buttonId, buttonState);
    }

    public void setButtonImage(String buttonId, int imageResourceId) {
        Log.d(TAG,"Change button image");
        commonCommandBarState.setButtonImage(clientIPC.getMessengerForButton(buttonId), buttonId, imageResourceId);
    }

    public void setButtonRemoteViews(String buttonId, RemoteViews remoteViews) {
        Log.d(TAG,"Change button remote views");
        commonCommandBarState.setButtonRemoteViews(clientIPC.getMessengerForButton(buttonId), buttonId, remoteViews);
    }

    public void setPenToastsEnabled(boolean isEnabled) {
        Log.d(TAG,"Change pen toasts enabled");
        commonCommandBarState.setPenToastsEnabled(clientIPC.getServiceMessenger(), isEnabled);
    }

    /**
     * Getters answer from the local state copy, so they reflect what this client set, not a value
     * queried from the service.
     */
    public boolean getButtonVisibility(String buttonId){
        return commonCommandBarState.getButtonVisibility(buttonId);
    }

    public boolean getButtonEnabled(String buttonId){
        return commonCommandBarState.getButtonEnabled(buttonId);
    }

    public ButtonState getButtonState(String buttonId){
        return commonCommandBarState.getButtonState(buttonId);
    }

    public void prepareCacheForTouchEvent(MotionEvent motionEvent) {
        // Each call replaces the cache, so passing null drops any pending event. The cache holds a
        // copy, since the framework recycles the event once it is dispatched. Only ACTION_DOWN
        // is also reported to ClientIPC immediately.
        cachedTouchEvent = motionEvent != null ? MotionEvent.obtain(motionEvent) : null;
        if (motionEvent != null && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            //this is intercepted touch event
            clientIPC.onTouch(motionEvent);
        }
    }

    public boolean getFingerInkingEnabled() {
        return clientIPC.isFingerInkEnabled();
    }

    public void setFingerInkingEnabled(boolean enabled) {
        clientIPC.setFingerInkingEnabled(enabled);
    }

    /**
     * Shared by the touch listener and the overlay replay in pushState; each call logs the event
     * and hands it to ClientIPC.
     */
    public void sendTouchEvent(MotionEvent motionEvent) {
        Log.d(TAG, "send TouchEvent "+motionEvent);
        clientIPC.sendTouchEvent(motionEvent);
    }

    public boolean isOverlay() {
        return clientIPC.isOverlay();
    }

    @Override
    public void pushState(Messenger replyTo) {
        // Send full state
        commonCommandBarState.pushState(replyTo, true, isOverlay());

        // Send touch events only after full state, to keep event order.
        // For overlays: the cached touch event is sent once the state is pushed.
        if (isOverlay() && cachedTouchEvent != null) {
            // A regular client never sends the cache here; it stays until
            // prepareCacheForTouchEvent replaces it.
            sendTouchEvent(cachedTouchEvent);
            // Clearing after sending means a cached event is delivered at most once, even if the
            // state is pushed again.
            cachedTouchEvent = null;
        }
    }

    @Override
    public void pushGlobalButtonsState(Messenger replyTo) {
        // Forwards to the state object with the reply messenger given by ClientIPC; no touch
        // handling follows, unlike pushState.
        commonCommandBarState.pushGlobalButtonsState(replyTo);
    }
}
