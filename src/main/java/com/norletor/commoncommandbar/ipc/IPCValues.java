/*
 * Shared string keys and integer codes for the messaging between a client app and the command bar
 * service. They cover Intent extra keys, Bundle keys inside Message data, the service's package
 * and class names, and Message.what codes. StateChangeEvent, ToolMapHelper and
 * CommonCommandBarState build and read their Messages and Bundles with these values, so sender and
 * receiver must use identical ones. BehaviorManifestValues matches a behavior string against its
 * constant names, ignoring case.
 */
package com.norletor.commoncommandbar.ipc;

import android.text.TextUtils;

import java.util.Locale;

public class IPCValues {

     /**
      * Intent extra keys. A key only works if both sides use the same string, so changing a value
      * here changes what every reader of that extra must look up.
      */
     public static final String CCB_INTENT_PARAMETER_PERSISTENT_PACKAGE_LISTENER = "command_bar_persistent_package_listener";
     public static final String CCB_INTENT_PARAMETER_PERSISTENT_STATE_LISTENER = "command_bar_persistent_state_listener";
     public static final String CCB_INTENT_PARAMETER_PERSISTENT_PEN_LISTENER = "command_bar_persistent_pen_listener";
     public static final String CCB_INTENT_PARAMETER_PERSISTENT_BUTTONS_LISTENER = "command_bar_persistent_buttons_listener";
     public static final String CCB_INTENT_PARAMETER_PERSISTENT_UNREGISTER = "command_bar_persistent_uregister";
     public static final String CCB_INTENT_PARAMETER_HAS_PEN_LISTENER = "command_bar_has_pen_listener";
     public static final String CCB_INTENT_PARAMETER_OVERLAY = "command_bar_overlay";
     public static final String CCB_INTENT_PARAMETER_PACKAGE = "command_bar_package";
     public static final String CCB_INTENT_PARAMETER_THEME = "command_bar_theme";
     public static final String CCB_INTENT_PARAMETER_BEHAVIOR = "command_bar_behavior";
     public static final String CCB_INTENT_PARAMETER_CONTEXT_HASH = "command_bar_context_hash";
     public static final String CCB_INTENT_PARAMETER_UNREGISTER = "command_bar_unregister";
     public static final String CCB_INTENT_PARAMETER_MESSENGER = "command_bar_messenger";

     /**
      * Bundle keys carried inside Message data. For example, createLockMessage stores
      * ButtonsLockState.name() under CCB_MSG_PARAMETER_LOCK, sendMessages nests the batched
      * Message list under CCB_MSG_PARAMETER_MESSAGES, and ToolMapHelper stores the ToolEvent array
      * under CCB_MSG_PARAMETER_TOOL_EVENTS.
      */
     public static final String CCB_MSG_PARAMETER_LOCK = "command_bar_buttons_lock";
     public static final String CCB_MSG_PARAMETER_TOUCH_EVENT = "touch_event";
     public static final String CCB_MSG_PARAMETER_TOOL_EVENT = "tool_event";
     public static final String CCB_MSG_PARAMETER_TOOL_EVENTS = "tool_events";
     public static final String CCB_MSG_PARAMETER_TOOL_ID = "tool_id";
     public static final String CCB_MSG_PARAMETER_DEFAULT_THICKNESS = "pen_default_thickness";
     public static final String CCB_MSG_PARAMETER_MESSAGES = "messages";
     public static final String CCB_MSG_PARAMETER_FINGER_INK_ENABLED = "finger_ink_enabled";

     public static final String CCB_COMPONENT_NAME = "com.norletor.smartsystemui";
     /**
      * The service class name is the package name with ".SmartSystemUIService" appended, so
      * changing CCB_COMPONENT_NAME moves both.
      */
     public static final String CCB_SERVICE_NAME = CCB_COMPONENT_NAME + ".SmartSystemUIService";

     public static final String BETA_FEATURE_FINGER_INK = "notebook_finger_inking";

    @Deprecated
     public static final String SYSTEM_SETTING_FINGER_INK = "com.smart.fingerInking";

     /**
      * Message.what codes, grouped by hundreds: 1xx registration, 2xx bar state, 3xx buttons, 35x
      * button lock and 4xx touch, pen and tool. A Message is told apart only by what, so the
      * values must stay distinct.
      */
     public static final int CCB_MESSAGE_REGISTER = 100;
     public static final int CCB_MESSAGE_UNREGISTER = 101;
     public static final int CCB_MESSAGE_REGISTER_PERSISTENT = 120;
     public static final int CCB_MESSAGE_HOLD = 107;
     public static final int CCB_MESSAGE_SETUP = 201;
     public static final int CCB_MESSAGE_SET_VISIBILITY = 202;
     public static final int CCB_MESSAGE_SET_THEME = 203;
     public static final int CCB_MESSAGE_CHANGE = 204;
     public static final int CCB_MESSAGE_PACKAGE_CHANGE = 205;
     public static final int CCB_MESSAGE_SET_MINIMIZABLE = 206;

     /**
      * CommonCommandBarState.changeButton switches a set-code to ADD_BUTTON when the button is not
      * stored yet, so a first change arrives as 301.
      */
     public static final int CCB_MESSAGE_ADD_BUTTON = 301;
     public static final int CCB_MESSAGE_BUTTON_CHANGE = 302;
     public static final int CCB_MESSAGE_BUTTON_SET_VISIBLE = 303;
     public static final int CCB_MESSAGE_BUTTON_SET_ENABLED = 304;
     public static final int CCB_MESSAGE_BUTTON_SET_TEXT = 305;
     public static final int CCB_MESSAGE_BUTTON_SET_STATE = 306;
     public static final int CCB_MESSAGE_BUTTON_SET_IMAGE = 307;
     public static final int CCB_MESSAGE_BUTTON_SET_REMOTE_VIEWS = 308;

     /**
      * pushState puts BUTTONS_LOCK first in every setup batch.
      */
     public static final int CCB_MESSAGE_BUTTONS_LOCK = 350;
     public static final int CCB_MESSAGE_BUTTONS_UNLOCKED = 351;

     public static final int CCB_MESSAGE_SEND_TOUCH = 403;
     public static final int CCB_MESSAGE_SET_PEN_TOASTS_ENABLED = 404;
     public static final int CCB_MESSAGE_TOOL_INIT = 405;
     public static final int CCB_MESSAGE_TOOL_CHANGE = 406;
     public static final int CCB_MESSAGE_TOOL_RESET = 407;
     public static final int CCB_MESSAGE_FINGER_INK_ENABLED = 408;
     public static final int CCB_MESSAGE_FINGER_INK_ENABLE = 409;

    /**
     * CommonCommandBarState compares the configured behavior string against SHIFT and refuses
     * minimize changes when they match.
     */
    public enum BehaviorManifestValues
    {
        SHIFT, OVERLAY, HIDE, MINIMIZE;

        /**
         *
         * Checks is this object is equals to the parameter, ignoring the case
         *
         * @param that
         *            String to check
         * @return True if this object is equals to the parameter, else false
         */
        public boolean equals(final String that)
        {
            // This overloads equals with a String parameter instead of overriding equals(Object),
            // so collections and Object.equals are unaffected. A null or empty string returns
            // false before any upper-casing.
            if (TextUtils.isEmpty(that))
            {
                return false;
            }
            // Example: "shift" becomes "SHIFT" and matches SHIFT.name(). Locale.ENGLISH keeps the
            // case mapping the same on every device locale, whereas a Turkish locale would map the
            // "i" of "minimize" to a dotted capital.
            return that.toUpperCase(Locale.ENGLISH).equals(this.name());
        }
    }
}
