package com.norletor.commoncommandbar.persistence;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.RemoteViews;

import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.ButtonValues;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.ipc.IPCValues;
import com.norletor.commoncommandbar.themes.ThemeInfo;
import com.norletor.commoncommandbar.themes.ThemeValues;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class allows an app to store a set of actions that should be sent to
 * CCB at any given time.
 *
 * To minimize IPC use, this object checks values against defaults before loading
 * a message to be sent to the CCB Service.
 */
public class CommonCommandBarState {
    private final static String TAG = "CommonCommandBarState";

    /**
     * Insertion order is kept, so pushState re-sends buttons in the order they were first added.
     * Merges update entries in place without moving them.
     */
    private LinkedHashMap<String, ButtonInfo> buttons = new LinkedHashMap<>();
    private ButtonsLockState buttonsLockState = ButtonsLockState.BUTTONS_LOCK_NONE;
    private boolean barVisible;
    private boolean barMinimizable;
    /**
     * True only after setBarMinimizable passed its checks. In overlay mode, pushState sends
     * minimizable only when this is set.
     */
    private boolean barMinimizableExplicitlySet;
    private ThemeInfo defaultBarThemeInfo;
    /**
     * Starts as the default theme, so pushState omits the theme until it is changed, forced or
     * locked.
     */
    private ThemeInfo barThemeInfo;
    private boolean changeThemeOnLock;
    private DefaultValues defaultValues;
    private String packageName;
    /**
     * Boxed so that null means never set, in which case pushState sends no toast message.
     */
    private Boolean toastsEnabled;

    /**
     * Create representation of CCB state. This state will contain all
     * change CCB state related methods.
     *
     * @param context Context used to create default values
     * @param changeThemeOnLock Indicating if theme should be overwritten while
     *                          buttons are locked.
     * @param packageName Package name for which this state was created
     */
    public CommonCommandBarState(Context context, boolean changeThemeOnLock, String packageName) {
        this.packageName = packageName;
        defaultValues = new DefaultValues(context);

        // Starting from the defaults means a pushState without changes sends only the lock message
        // and the buttons.
        barVisible = defaultValues.isVisible();
        barMinimizable = defaultValues.isMinimizable();

        defaultBarThemeInfo = new ThemeInfo.ThemeInfoBuilder(defaultValues.getTheme()).build();
        barThemeInfo = defaultBarThemeInfo;

        this.changeThemeOnLock = changeThemeOnLock;
    }

    /**
     * Set bar visibility.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param isVisible Indicating whether bar should be visible
     */
    public void setBarVisibility(Messenger commandBarRemoteMessenger, boolean isVisible){
        // State is stored even with a null messenger, so a later pushState still delivers it.
        barVisible = isVisible;

        sendBooleanMessage(commandBarRemoteMessenger, IPCValues.CCB_MESSAGE_SET_VISIBILITY, isVisible);
    }

    public boolean isVisible() {
        return barVisible;
    }

    /**
     * Set bar minimazable.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param isMinimizable Indicating whether bar should be minimizable.
     */
    public void setBarMinimizable(Messenger commandBarRemoteMessenger, boolean isMinimizable){

        // Rejected calls change no state, leave the explicit flag unset and send nothing.
        if(!defaultValues.isMinimizeSupported()){
            Log.w(TAG, "Minimize set is not supported");
            return;
        }

        // Behavior strings are matched case-insensitively, so "shift" also blocks the call.
        if(IPCValues.BehaviorManifestValues.SHIFT.equals(defaultValues.getBehavior())){
            Log.w(TAG, "Minimize set is not allowed for shifted activity");
            return;
        }

        barMinimizable = isMinimizable;
        barMinimizableExplicitlySet = true;

        sendBooleanMessage(commandBarRemoteMessenger, IPCValues.CCB_MESSAGE_SET_MINIMIZABLE, isMinimizable);
    }

    public boolean isMinimizable() {
        return barMinimizable;
    }

    /**
     * Set bar theme.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param themeInfo Info object created from ThemeInfoBuilder
     */
    public void setTheme(Messenger commandBarRemoteMessenger, ThemeInfo themeInfo){
        // Stored even when not sent. Once the lock is released, the forced push from
        // setButtonsLockState delivers it.
        barThemeInfo = themeInfo;

        // theme can be changed along with message
        // prevent overwriting it in that case
        if(buttonsLockState.equals(ButtonsLockState.BUTTONS_LOCK_NONE) || !changeThemeOnLock){
            sendThemeMessage(commandBarRemoteMessenger, themeInfo);
        }
    }

    /**
     * Add standard CCB button.
     *
     * Adds a standard CCB button by Id.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param buttonId Id of button to add.
     */
    public void addButton(Messenger commandBarRemoteMessenger, String buttonId){
        // do not implicitly add with this method
        // force developers to provide everything to get from buttonInfo
        if(!ButtonValues.standartButtons.contains(buttonId)){
            Log.e(TAG, "Failed to add non-standart button, use addCustomButton(ButtonInfo buttonInfo)");
            return;
        }

        // standart button can be changed on message
        if(buttons.containsKey(buttonId)){
            Log.w(TAG, "No need to add standart button again");
            return;
        }

        // Only the id is set. The getters below treat unset visibility and enabled as true, and
        // unset state as normal.
        ButtonInfo buttonInfo = new ButtonInfo.ButtonInfoBuilder(buttonId).build();
        addButton(commandBarRemoteMessenger, buttonInfo);
    }

    /**
     * Add custom button.
     *
     * Adds custom button.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param buttonInfo  Info object created from ButtonInfoBuilder
     */
    public void addButton(Messenger commandBarRemoteMessenger, ButtonInfo buttonInfo){
        // Only when visibility is unset is a visible=true mask merged into the caller's
        // ButtonInfo, so a global button shows once added. An explicit false is kept.
        if(ButtonValues.globalButtons.contains(buttonInfo.getButtonId()) && buttonInfo.getVisible() == null){
            ButtonInfo globalVisibleMask = new ButtonInfo.ButtonInfoBuilder(buttonInfo.getButtonId())
                    .withVisible(true)
                    .build();
            buttonInfo.merge(globalVisibleMask);
        }

        changeButton(commandBarRemoteMessenger, buttonInfo, IPCValues.CCB_MESSAGE_ADD_BUTTON);
    }

    /**
     * An existing id is merged into the stored entry and sent with the given code. An unknown id
     * is stored and sent as an add only for add calls or standard buttons. Otherwise nothing is
     * stored or sent.
     */
    private void changeButton(Messenger commandBarRemoteMessenger, ButtonInfo buttonInfo, int msgWhat){
        if(buttons.containsKey(buttonInfo.getButtonId())){
            // merge with existing button
            ButtonInfo target = buttons.get(buttonInfo.getButtonId());
            target.merge(buttonInfo);

            // The merged stored entry is what gets sent, so each change message carries every
            // field accumulated so far, not just the changed one.
            buttonInfo = target;
        } else if (msgWhat == IPCValues.CCB_MESSAGE_ADD_BUTTON){
            // Button not found, adding
            buttons.put(buttonInfo.getButtonId(), buttonInfo);
            msgWhat = IPCValues.CCB_MESSAGE_ADD_BUTTON;
        } else if (ButtonValues.standartButtons.contains(buttonInfo.getButtonId())){
            // Button not found, but it is standard button, can add it
            buttons.put(buttonInfo.getButtonId(), buttonInfo);
            msgWhat = IPCValues.CCB_MESSAGE_ADD_BUTTON;
        } else {
            // Button not found, can not change
            Log.e(TAG, "Can not change non-statndart button '" + buttonInfo.getButtonId() + "' that was not added");
            return;
        }

        // The current lock state goes with every button message. sendButtonMessage skips a null
        // message.
        Message message = buttonInfo.createButtonMessage(packageName, msgWhat, buttonsLockState);
        sendButtonMessage(commandBarRemoteMessenger, message);
    }

    /**
     * Set button visibility.
     *
     * Hides or shows a button in CCB.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param buttonId Id of button
     * @param visible Indicating whether button should be visible
     */
    public void setButtonVisibility(Messenger commandBarRemoteMessenger, String buttonId, boolean visible){
        // Each setter builds a ButtonInfo holding only one field and relies on changeButton to
        // merge it. For an unknown non-standard id, the call does nothing but log.
        ButtonInfo buttonInfo = new ButtonInfo.ButtonInfoBuilder(buttonId)
                .withVisible(visible)
                .build();
        changeButton(commandBarRemoteMessenger, buttonInfo, IPCValues.CCB_MESSAGE_BUTTON_SET_VISIBLE);
    }

    /**
     * Set button enabled.
     *
     * Enables or disables a button in CCB.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param buttonId Id of button
     * @param enabled Indicating whether button should be enabled.
     */
    public void setButtonEnabled(Messenger commandBarRemoteMessenger, String buttonId, boolean enabled){
        ButtonInfo buttonInfo = new ButtonInfo.ButtonInfoBuilder(buttonId)
                .withEnabled(enabled)
                .build();
        changeButton(commandBarRemoteMessenger, buttonInfo, IPCValues.CCB_MESSAGE_BUTTON_SET_ENABLED);
    }

    /**
     * Set button text.
     *
     * Set text that should appear under a button.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param buttonId Id of button
     * @param text Text that will appear below button.
     */
    public void setButtonText(Messenger commandBarRemoteMessenger, String buttonId, String text){
        ButtonInfo buttonInfo = new ButtonInfo.ButtonInfoBuilder(buttonId)
                .withText(text)
                .build();
        changeButton(commandBarRemoteMessenger, buttonInfo, IPCValues.CCB_MESSAGE_BUTTON_SET_TEXT);
    }

    /**
     * Set button state.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param buttonId Id of button
     * @param buttonState State in which button will be set
     */
    public void setButtonState(Messenger commandBarRemoteMessenger, String buttonId, ButtonState buttonState){
        ButtonInfo buttonInfo = new ButtonInfo.ButtonInfoBuilder(buttonId)
                .withState(buttonState)
                .build();
        changeButton(commandBarRemoteMessenger, buttonInfo, IPCValues.CCB_MESSAGE_BUTTON_SET_STATE);
    }

    /**
     * Set button image.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param buttonId Id of button
     * @param drawableId Id of drawable used as button image
     */
    public void setButtonImage(Messenger commandBarRemoteMessenger, String buttonId, int drawableId){
        ButtonInfo buttonInfo = new ButtonInfo.ButtonInfoBuilder(buttonId)
                .withImage(drawableId)
                .build();
        changeButton(commandBarRemoteMessenger, buttonInfo, IPCValues.CCB_MESSAGE_BUTTON_SET_IMAGE);
    }

    /**
     * Set button remote views.
     *
     * Set remote views used to create a button.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param buttonId Id of button
     * @param views RemoteViews that will be used as inner content of button.
     */
    public void setButtonRemoteViews(Messenger commandBarRemoteMessenger, String buttonId, RemoteViews views){
        ButtonInfo buttonInfo = new ButtonInfo.ButtonInfoBuilder(buttonId)
                .withRemoteViews(views)
                .build();
        changeButton(commandBarRemoteMessenger, buttonInfo, IPCValues.CCB_MESSAGE_BUTTON_SET_REMOTE_VIEWS);
    }

    /**
     * Set buttons lock state.
     *
     * If the state changed, the whole state is pushed to CCB with all values forced.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param buttonsLockState New buttons lock state.
     * @param isOverlay Indicating whether the bar is shown as overlay.
     */
    public void setButtonsLockState(Messenger commandBarRemoteMessenger, ButtonsLockState buttonsLockState, boolean isOverlay){
        // An unchanged lock state costs no IPC. A change forces a full push, so buttons are
        // re-sent with the new lock and the theme switches to or from translucent.
        if(this.buttonsLockState != buttonsLockState){
            this.buttonsLockState = buttonsLockState;
            pushState(commandBarRemoteMessenger, true, isOverlay);
        }
    }

    /**
     * Enable or disable pen toasts.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param enabled If set to false, no toasts will be shown.
     */
    public void setPenToastsEnabled(Messenger commandBarRemoteMessenger, boolean enabled){
        toastsEnabled = enabled;
        sendBooleanMessage(commandBarRemoteMessenger, IPCValues.CCB_MESSAGE_SET_PEN_TOASTS_ENABLED, enabled);
    }

    /**
     * An unknown id reports false. A known button with unset visibility reports true.
     */
    public boolean getButtonVisibility(String buttonId) {
        ButtonInfo buttonInfo = buttons.get(buttonId);
        if(buttonInfo != null){
            if(buttonInfo.getVisible() != null){
                return buttonInfo.getVisible();
            }
            return true;
        }
        return false;
    }

    public boolean getButtonEnabled(String buttonId) {
        ButtonInfo buttonInfo = buttons.get(buttonId);
        if(buttonInfo != null){
            if(buttonInfo.getEnabled() != null){
                return buttonInfo.getEnabled();
            }
            return true;
        }
        return false;
    }

    /**
     * Unknown ids and unset states both report BUTTON_STATE_NORMAL.
     */
    public ButtonState getButtonState(String buttonId) {
        ButtonInfo buttonInfo = buttons.get(buttonId);
        if(buttonInfo != null && buttonInfo.getState() != null){
            return buttonInfo.getState();
        }
        return ButtonState.BUTTON_STATE_NORMAL;
    }

    public ButtonsLockState getButtonsLockState() {
        return buttonsLockState;
    }

    /**
     * Send the stored state to CCB as one setup message.
     *
     * The lock message and all non-global buttons are always sent. Visibility, minimizable
     * and theme are sent when they differ from the defaults or when forced. While buttons are
     * locked and {@link CommonCommandBarState#changeThemeOnLock} is set, the translucent theme
     * is sent instead of the one set with {@link CommonCommandBarState#setTheme(Messenger, ThemeInfo)}.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     * @param forceOverwrite Indicates to send all messages even if they repeat default values
     * @param isOverlay Indicates the bar is shown as overlay; minimizable is then only sent
     *                  if it was set explicitly.
     */
    public void pushState(Messenger commandBarRemoteMessenger, boolean forceOverwrite, boolean isOverlay){
        // The lock message is always first and always present, so the batch is never empty. It
        // precedes the button messages that also carry the lock state.
        final ArrayList<Message> messages = new ArrayList<>();

        messages.add(createLockMessage(buttonsLockState));

        if(barVisible != defaultValues.isVisible() || forceOverwrite){
            messages.add(createBooleanMessage(IPCValues.CCB_MESSAGE_SET_VISIBILITY, barVisible));
        }

        // In overlay mode, minimizable is skipped even when forced unless it was set explicitly.
        if((barMinimizable != defaultValues.isMinimizable() || forceOverwrite)
                && (!isOverlay || barMinimizableExplicitlySet)){
            messages.add(createBooleanMessage(IPCValues.CCB_MESSAGE_SET_MINIMIZABLE, barMinimizable));
        }

        boolean isLocked = !buttonsLockState.equals(ButtonsLockState.BUTTONS_LOCK_NONE);

        // While locked with changeThemeOnLock, the translucent theme is sent even without force.
        // The stored barThemeInfo stays untouched, so unlocking restores it.
        if(!(defaultBarThemeInfo.equals(barThemeInfo)) || forceOverwrite || (isLocked && changeThemeOnLock)){
            ThemeInfo barThemeInfoToUse = barThemeInfo;
            if(isLocked && changeThemeOnLock){
                barThemeInfoToUse = new ThemeInfo.ThemeInfoBuilder(ThemeValues.THEME_TRANSLUCENT).build();
            }
            messages.add(barThemeInfoToUse.createThemeMessage());
        }

        // Global buttons are left out here and sent only by pushGlobalButtonsState.
        for (ButtonInfo buttonInfo : buttons.values()) {
            if(!ButtonValues.globalButtons.contains(buttonInfo.getButtonId())){
                messages.add(buttonInfo.createButtonMessage(packageName, IPCValues.CCB_MESSAGE_ADD_BUTTON, buttonsLockState));
            }
        }

        if(toastsEnabled != null){
            messages.add(createBooleanMessage(IPCValues.CCB_MESSAGE_SET_PEN_TOASTS_ENABLED, toastsEnabled));
        }

        sendMessages(commandBarRemoteMessenger, messages);
    }

    /**
     * Send global buttons state
     *
     * Takes the state of all global buttons, creates a list of messages,
     * and sends them to CCB Service.
     *
     * @param commandBarRemoteMessenger Messenger for communicating with CCB Service
     */
    public void pushGlobalButtonsState(Messenger commandBarRemoteMessenger){
        // With no global buttons, the list stays empty and sendMessages sends nothing.
        final ArrayList<Message> messages = new ArrayList<>();

        for (ButtonInfo buttonInfo : buttons.values()) {
            if(ButtonValues.globalButtons.contains(buttonInfo.getButtonId())){
                messages.add(buttonInfo.createButtonMessage(packageName, IPCValues.CCB_MESSAGE_ADD_BUTTON, buttonsLockState));
            }
        }

        sendMessages(commandBarRemoteMessenger, messages);
    }

    private Message createBooleanMessage(int what, final boolean value){
        Message msg = Message.obtain();
        msg.what = what;
        // Booleans travel in arg1 as 1 or 0, so no Bundle is needed.
        msg.arg1 = value ? 1 : 0;
        return msg;
    }

    private Message createLockMessage(ButtonsLockState buttonsLockState){
        Message message = Message.obtain();
        message.what = IPCValues.CCB_MESSAGE_BUTTONS_LOCK;
        Bundle data = new Bundle();
        // The enum constant name is sent, so renaming a ButtonsLockState constant changes the
        // value seen by the service.
        data.putString(IPCValues.CCB_MSG_PARAMETER_LOCK, buttonsLockState.name());
        message.setData(data);
        return message;
    }

    private void sendBooleanMessage(Messenger commandBarRemoteMessenger, int what, final boolean value) {
        // A null messenger makes every send a silent no-op. Callers have already updated local
        // state.
        if (commandBarRemoteMessenger != null) {
            Message msg = createBooleanMessage(what, value);
            try {
                commandBarRemoteMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e(TAG, "failed to send boolean message " + what + " with value value" + value);
            }
        }
    }

    private void sendThemeMessage(Messenger commandBarRemoteMessenger, ThemeInfo themeInfo){
        if (commandBarRemoteMessenger != null) {
            try {
                commandBarRemoteMessenger.send(themeInfo.createThemeMessage());
            } catch (RemoteException e) {
                Log.e(TAG, "failed to send theme message");
            }
        }
    }

    private void sendButtonMessage(Messenger commandBarRemoteMessenger, Message message) {
        if (message != null && commandBarRemoteMessenger != null) {
            try {
                commandBarRemoteMessenger.send(message);
            } catch (RemoteException e) {
                Log.e(TAG, "failed to send add button message");
            }
        }
    }

    private void sendMessages(Messenger commandBarRemoteMessenger, ArrayList<Message> messages) {
        // All messages travel inside one CCB_MESSAGE_SETUP. A RemoteException is only logged, and
        // the local state stays as set.
        if (commandBarRemoteMessenger != null && !messages.isEmpty()) {
            try {
                Message msg = Message.obtain();
                msg.what = IPCValues.CCB_MESSAGE_SETUP;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(IPCValues.CCB_MSG_PARAMETER_MESSAGES, messages);
                msg.setData(bundle);
                commandBarRemoteMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e(TAG, "failed to send setup messages");
            }
        }
    }
}
