package com.norletor.commoncommandbar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.themes.ThemeInfo;

/**
 * Operations a client uses to register with the Common Command Bar and change its bar, theme and
 * buttons.
 */
public interface ICommonCommandBar {

    // region Client API

    void register(Context context, ICommonCommandBarListener ccbListener);

    /**
     * touchInterceptView may be null; then no touch listener is attached and touches are not
     * intercepted.
     */
    void register(Context context, ICommonCommandBarListener commandsListener,
                  IPenPickerListener pickerListener, View touchInterceptView);

    /**
     * Same as register, but the registration is marked as overlay. That changes lock-state pushes
     * and enables the cached-touch replay.
     */
    void registerOverlay(Context context, ICommonCommandBarListener commandsListener,
                         IPenPickerListener pickerListener, View touchInterceptView);

    void registerPersistent(Context context, ICommonCommandBarStateChangeListener stateChangeListener);

    void registerPersistent(Context context, IPenPickerListener pickerListener);

    void registerPersistent(Context context, ICommonCommandBarListener ccbListener);

    void registerPersistent(Context context, ICommonCommandBarPackageListener packageListener);

    /** @deprecated Please use one of
     *    {@link #registerPersistent(Context, ICommonCommandBarStateChangeListener)},
     *    {@link #registerPersistent(Context, IPenPickerListener)},
     *    {@link #registerPersistent(Context, ICommonCommandBarListener)} or
     *    {@link #registerPersistent(Context, ICommonCommandBarPackageListener)} depending on needed functionality */
    @Deprecated
    void registerPersistent(Context context, ICommonCommandBarStateListener stateListener);

    /** @deprecated Please use one of
     *    {@link #registerPersistent(Context, ICommonCommandBarStateChangeListener)},
     *    {@link #registerPersistent(Context, IPenPickerListener)},
     *    {@link #registerPersistent(Context, ICommonCommandBarListener)} or
     *    {@link #registerPersistent(Context, ICommonCommandBarPackageListener)} depending on needed functionality */
    @Deprecated
    void registerPersistentListeners(Context context, ICommonCommandBarStateListener stateListener,
                                     IPenPickerListener pickerListener);

    /**
     * Pairs with register; also detaches the listener from the intercept view.
     */
    void unregister();

    /**
     * Pairs with registerOverlay.
     */
    void unregisterOverlay();

    /**
     * Removes listeners added through any registerPersistent overload.
     */
    void unregisterPersistentListeners(Context context);

    void setBarVisibility(boolean visibility);

    void setBarMinimizable(boolean barMinimizable);

    /**
     * Accepts only ids from the standard theme set; other ids are ignored.
     */
    void setTheme(String theme);

    void setTheme(ThemeInfo theme);

    void setButtonsLock(ButtonsLockState buttonsLockState);

    /**
     * Adds a button by id only; the ButtonInfo overload carries full button details.
     */
    void addButton(String id);

    void addButton(ButtonInfo buttonInfo);

    void setButtonVisibility(String buttonId, boolean isVisible);

    void setButtonEnabled(String buttonId, boolean isEnabled);

    void setButtonText(String buttonId, String text);

    void setButtonState(String buttonId, ButtonState buttonState);

    void setButtonImage(String buttonId, int imageResourceId);

    void setButtonRemoteViews(String buttonId, RemoteViews remoteViews);

    void setPenToastsEnabled(boolean isEnabled);

    /**
     * Getters answer from locally held state, not from the bar.
     */
    boolean getButtonVisibility(String buttonId);

    boolean getButtonEnabled(String buttonId);

    ButtonState getButtonState(String buttonId);

    /**
     * Value comes from ClientIPC, not from CommonCommandBarState.
     */
    boolean getFingerInkingEnabled();

    void setFingerInkingEnabled(boolean enabled);

    /**
     * Caches a captured touch event, to be sent to the CCB
     * once its state has been pushed
     *
     * @param motionEvent captured touch event
     */
    void prepareCacheForTouchEvent(MotionEvent motionEvent);

    /**
     * Sends a captured touch event to the CCB
     *
     * @param motionEvent captured touch event
     */
    void sendTouchEvent(MotionEvent motionEvent);

    // endregion

    /**
     * This is for Common internal use
     *
     * @return true if client manages an Overlay Common Command Bar
     * @hide
     */
    boolean isOverlay();
}
