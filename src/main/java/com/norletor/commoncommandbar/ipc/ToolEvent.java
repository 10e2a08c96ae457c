/*
 * Wraps one ToolID and its PenProperties as a Parcelable, so the pair can travel inside a Bundle
 * across processes. ToolMapHelper packs a map of these into an array.
 */
package com.norletor.commoncommandbar.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;

public class ToolEvent implements Parcelable {
    private ToolID toolID;
    private PenProperties penProperties;

    public ToolEvent(final ToolID toolID, final PenProperties penProperties) {
        this.toolID = toolID;
        this.penProperties = penProperties;
    }
    /**
     * Reads in the same order writeToParcel writes, tool id first and then pen properties;
     * changing the order on only one side breaks unparcelling. Each read gets its own type's class
     * loader so the nested Parcelable can be found.
     */
    public ToolEvent(Parcel data) {
        this.toolID = data.readParcelable(ToolID.class.getClassLoader());
        this.penProperties = data.readParcelable(PenProperties.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.toolID,0);
        dest.writeParcelable(this.penProperties,0);
    }

    /**
     * Parcel and Bundle use this to rebuild a ToolEvent from a parcel, and newArray when reading a
     * parcelled ToolEvent array.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ToolEvent createFromParcel(Parcel source) {
            return new ToolEvent(source);
        }

        @Override
        public ToolEvent[] newArray(int size) {
            return new ToolEvent[size];
        }
    };

    public ToolID getToolID() {
        return toolID;
    }

    public PenProperties getPenProperties() {
        return penProperties;
    }

    @Override
    public String toString() {
        return "ToolEvent{" +
                "toolID=" + toolID +
                ", penProperties=" + penProperties +
                '}';
    }
}
