/*
 * Carries the bar's visibility, minimizable flag and width as one Message whose what is
 * CCB_MESSAGE_CHANGE, and turns such a Message back into an event. The values live in a private
 * holder filled by StateChangeEventBuilder. Because the constructor is private, build() is the
 * only way to create an event. createStateChangeEventMessage writes the three MSG_FIELD keys and
 * parseButtonChangeMessage reads them back.
 */
package com.norletor.commoncommandbar.ipc;

import android.os.Bundle;
import android.os.Message;

public class StateChangeEvent {

    public static final String MSG_FIELD_VISIBILITY = "command_bar_visible";
    public static final String MSG_FIELD_MINIMIZABLE = "command_bar_minimizable";
    public static final String MSG_FIELD_WIDTH = "command_bar_width";

    /**
     * Set by build() to the builder's own holder, not a copy. Calling a with-method on the same
     * builder after build therefore changes this event too.
     */
    private StateChangeEventHolder stateChangeEventHolder;

    private StateChangeEvent() {
    }

    /**
     * All three fields are always written, including ones never set, which go out as false, false
     * and 0.0.
     */
    public Message createStateChangeEventMessage() {
        Message message = Message.obtain();
        message.what = IPCValues.CCB_MESSAGE_CHANGE;
        Bundle data = new Bundle();
        data.putBoolean(MSG_FIELD_VISIBILITY, stateChangeEventHolder.isVisible);
        data.putBoolean(MSG_FIELD_MINIMIZABLE, stateChangeEventHolder.isMinimizable);
        data.putFloat(MSG_FIELD_WIDTH, stateChangeEventHolder.barWidth);
        message.setData(data);
        return message;
    }

    /**
     * Returns null unless what is CCB_MESSAGE_CHANGE and data is present. Missing keys keep the
     * holder defaults. For example, a bundle holding only visibility true parses as visible true,
     * minimizable false and width 0.0.
     */
    public static StateChangeEvent parseButtonChangeMessage(Message msg) {
        Bundle data = msg.getData();
        StateChangeEvent stateChangeEvent;
        if (msg.what == IPCValues.CCB_MESSAGE_CHANGE && data != null) {
            StateChangeEventBuilder builder = new StateChangeEventBuilder();
            if (data.containsKey(MSG_FIELD_VISIBILITY)) {
                builder.withVisibility(data.getBoolean(MSG_FIELD_VISIBILITY));
            }
            if (data.containsKey(MSG_FIELD_MINIMIZABLE)) {
                builder.withMinimizable(data.getBoolean(MSG_FIELD_MINIMIZABLE));
            }
            if (data.containsKey(MSG_FIELD_WIDTH)) {
                builder.withWidth(data.getFloat(MSG_FIELD_WIDTH));
            }
            stateChangeEvent = builder.build();
        } else {
            stateChangeEvent = null;
        }
        return stateChangeEvent;
    }

    public boolean getVisible() {
        return stateChangeEventHolder.isVisible;
    }

    public boolean getMinimizable() {
        return stateChangeEventHolder.isMinimizable;
    }

    public float getWidth() {
        return stateChangeEventHolder.barWidth;
    }

    @Override
    public String toString() {
        return stateChangeEventHolder.toString();
    }

    /**
     * Each with-method writes into one holder and returns the builder for chaining.
     */
    public static class StateChangeEventBuilder {
        StateChangeEventHolder holder = new StateChangeEventHolder();

        public StateChangeEventBuilder withVisibility(boolean isVisible) {
            holder.isVisible = isVisible;
            return this;
        }

        public StateChangeEventBuilder withMinimizable(boolean isMinimizable) {
            holder.isMinimizable = isMinimizable;
            return this;
        }

        public StateChangeEventBuilder withWidth(float barWidth) {
            holder.barWidth = barWidth;
            return this;
        }

        public StateChangeEvent build(){
            StateChangeEvent stateChangeEvent = new StateChangeEvent();
            stateChangeEvent.stateChangeEventHolder = holder;
            return stateChangeEvent;
        }
    }

    /**
     * Unset fields keep Java defaults: false, false and 0.0f.
     */
    private static class StateChangeEventHolder {
        boolean isVisible;
        boolean isMinimizable;
        float barWidth;

        @Override
        public String toString() {
            return "StateChangeEvent{" +
                    "isVisible = " + isVisible +
                    ", isMinimizable = " + isMinimizable +
                    ", barWidth = " + barWidth +
                    "}";
        }
    }
}
