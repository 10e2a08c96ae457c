/*
 * Describes one command bar button as an id plus optional fields. The builder sets only the fields
 * the caller names, and merge overlays one partial description onto another. createButtonMessage
 * turns the result into a Message whose Bundle carries only the fields present, plus the package
 * and the lock state. Boxed fields stay null until set, and that null is what lets merge and the
 * message skip them.
 */
package com.norletor.commoncommandbar.buttons;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.ipc.IPCValues;

/**
 * A button as the app describes it to the bar: an id plus the fields that were set. Unset fields
 * are null and are left out of button messages.
 */
public class ButtonInfo {

    /**
     * Bundle keys of a button message; whatever reads the message must use these same strings.
     */
    public static final String MSG_FIELD_BUTTON_ID = "button_id";
    public static final String MSG_FIELD_VISIBLE = "button_visible";
    public static final String MSG_FIELD_ENABLED = "button_enabled";
    public static final String MSG_FIELD_TEXT = "button_text";
    public static final String MSG_FIELD_STATE = "button_state";
    public static final String MSG_FIELD_IMAGE = "button_image";
    public static final String MSG_FIELD_REMOTE_VIEWS = "button_remote_views";

    private String buttonId;
    /**
     * Boxed types let null mean "not given", which differs from false or zero.
     */
    private Boolean visible;
    private Boolean enabled;
    private String text;
    private ButtonState state;
    private Integer image;
    private RemoteViews remoteViews;

    /**
     * Instances come only from ButtonInfoBuilder.
     */
    private ButtonInfo() {
    }

    public String getButtonId() {
        return buttonId;
    }

    public Boolean getVisible() {
        return visible;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public ButtonState getState() {
        return state;
    }

    /**
     * Takes every field that other has set; the fields it leaves unset keep their values here.
     */
    public void merge(ButtonInfo other) {
        // Example: a stored button with visible true and text "Pen" merged with one that sets only
        // state SELECTED keeps visible and text and gains the state. buttonId is never taken from
        // other, and no field can be reset to null through merge.
        if (other.visible != null) {
            visible = other.visible;
        }
        if (other.enabled != null) {
            enabled = other.enabled;
        }
        if (other.text != null) {
            text = other.text;
        }
        if (other.state != null) {
            state = other.state;
        }
        if (other.image != null) {
            image = other.image;
        }
        if (other.remoteViews != null) {
            remoteViews = other.remoteViews;
        }
    }

    /**
     * Builds a button message with every field that is set, the package and the lock state.
     * Returns null for a button without an id.
     */
    public Message createButtonMessage(String packageName, int what, ButtonsLockState lockState) {
        // A null or empty id yields null rather than a message, so callers must check the result
        // before sending it.
        if (TextUtils.isEmpty(buttonId)) {
            return null;
        }
        // Taken from the platform's message pool.
        Message message = Message.obtain();
        message.what = what;
        Bundle data = new Bundle();
        data.putString(IPCValues.CCB_INTENT_PARAMETER_PACKAGE, packageName);
        data.putString(MSG_FIELD_BUTTON_ID, buttonId);
        if (visible != null) {
            data.putBoolean(MSG_FIELD_VISIBLE, visible);
        }
        if (enabled != null) {
            data.putBoolean(MSG_FIELD_ENABLED, enabled);
        }
        if (text != null) {
            data.putString(MSG_FIELD_TEXT, text);
        }
        if (state != null) {
            // The state travels as its constant name; the receiving code parses it back with
            // valueOf.
            data.putString(MSG_FIELD_STATE, state.name());
        }
        if (image != null) {
            data.putInt(MSG_FIELD_IMAGE, image);
        }
        if (remoteViews != null) {
            data.putParcelable(MSG_FIELD_REMOTE_VIEWS, remoteViews);
        }
        // Unlike the optional fields, the lock state is always written, so lockState must not be
        // null or name() throws.
        data.putString(IPCValues.CCB_MSG_PARAMETER_LOCK, lockState.name());
        message.setData(data);
        return message;
    }

    /**
     * The builder fills one ButtonInfo, and build returns that same object, so builder calls made
     * after build still change the returned button.
     */
    public static class ButtonInfoBuilder {
        ButtonInfo buttonInfo = new ButtonInfo();

        public ButtonInfoBuilder(String buttonId) {
            // The id is not checked here; an empty one only surfaces as a null message later.
            buttonInfo.buttonId = buttonId;
        }

        public ButtonInfoBuilder withVisible(boolean visible) {
            buttonInfo.visible = visible;
            return this;
        }

        public ButtonInfoBuilder withEnabled(boolean enabled) {
            buttonInfo.enabled = enabled;
            return this;
        }

        public ButtonInfoBuilder withText(String text) {
            buttonInfo.text = text;
            return this;
        }

        public ButtonInfoBuilder withState(ButtonState state) {
            buttonInfo.state = state;
            return this;
        }

        public ButtonInfoBuilder withImage(int imageResourceId) {
            buttonInfo.image = imageResourceId;
            return this;
        }

        public ButtonInfoBuilder withRemoteViews(RemoteViews remoteViews) {
            buttonInfo.remoteViews = remoteViews;
            return this;
        }

        public ButtonInfo build() {
            return buttonInfo;
        }
    }
}
