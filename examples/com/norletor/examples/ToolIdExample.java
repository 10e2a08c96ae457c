/*
 * Builds an ordered map of two tools and turns it into a Bundle with ToolMapHelper. It writes that
 * Bundle into a Parcel and reads it back, as the receiving side of the bar's IPC would. Then it
 * rebuilds the map from the received Bundle, prints each entry and compares the result with the
 * original.
 */
package com.norletor.examples;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;

import com.norletor.bindings.cwbdocument.HighlighterType;
import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.PreferredToolColorIndex;
import com.norletor.boardtoolid.ToolID;
import com.norletor.boardtoolid.ToolType;
import com.norletor.commoncommandbar.ipc.ToolMapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tool identity and tool properties: ToolIDs and their PenProperties, parcelled through
 * ToolMapHelper as the command bar sends them, and read back.
 * Run: mvn -q test -Dtest=ToolIdExample
 */
@RunWith(RobolectricTestRunner.class)
public class ToolIdExample {

    @Test
    public void run() {
        Map<ToolID, PenProperties> tools = new LinkedHashMap<>();
        // A ToolID with a pen type, a colour index and a numeric value, paired with calligraphic
        // properties in red at width 4.
        tools.put(new ToolID(ToolType.Pen, PreferredToolColorIndex.Red, 1234L),
                new PenProperties(PenProperties.CALLIGRAPHIC_PEN, Color.RED, 4f));
        // The second ToolID omits the numeric value, and its properties come from a highlighter
        // colour instead of an explicit pen.
        tools.put(new ToolID(ToolType.Pen, PreferredToolColorIndex.Green), new PenProperties(HighlighterType.Green));

        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(ToolMapHelper.getToolsBundle(tools));
        // Rewinds to where writing began; without it readBundle would start past the written data.
        parcel.setDataPosition(0);
        // The class loader is needed to create any parcelable values held inside the Bundle.
        Bundle received = parcel.readBundle(ToolIdExample.class.getClassLoader());
        parcel.recycle();

        // getToolsMap is called on the received Bundle, so the printed entries are what survived
        // the round trip.
        for (Map.Entry<ToolID, PenProperties> tool : ToolMapHelper.getToolsMap(received).entrySet()) {
            System.out.println(tool.getKey() + " -> " + tool.getValue() + ", alpha " + tool.getValue().getAlpha());
        }
        // Map equality compares keys and values with equals, so this prints true only if ToolID
        // and PenProperties equality hold after parcelling.
        System.out.println("Read back equal to sent: " + tools.equals(ToolMapHelper.getToolsMap(received)));
    }
}
