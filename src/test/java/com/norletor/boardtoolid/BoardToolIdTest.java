/*
 * Robolectric tests for tool identity values and the helpers around them: ToolID equality, copying
 * and parcelling with and without a serial number, mapping Android motion-event tool types,
 * fallback pointer properties, ordering of stamps and keys, token-tool contact broadcasts, and the
 * SDK capability level. The tests share no state. parcelled() round-trips a ToolID through a real
 * Parcel so that the object read back can be compared with the one written. The broadcast test has
 * to idle the main looper before it checks anything, because delivery is queued there.
 */
package com.norletor.boardtoolid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.capability.v1.CapabilityQuery;
import com.norletor.commoncommandbar.ipc.ToolMapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardToolIdTest {

    /**
     * Writes the id, rewinds the parcel to position 0 so the read starts at the first written
     * byte, reads it back through CREATOR and recycles the parcel. Without the rewind, the read
     * would start after the written data.
     */
    private static ToolID parcelled(ToolID toolID) {
        Parcel parcel = Parcel.obtain();
        toolID.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ToolID read = ToolID.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void toolIdsCompareCopyAndParcelWithAndWithoutSerial() {
        // The int constructor and the enum constructor, both with serial 77, must build ids that
        // are equal and have equal hashes.
        ToolID fromInts = new ToolID(ToolType.Pen.getValue(), PreferredToolColorIndex.Red.getValue(), 77L);
        ToolID fromEnums = new ToolID(ToolType.Pen, PreferredToolColorIndex.Red, Optional.of(77L));
        ToolID noSerial = new ToolID(ToolType.Pen, PreferredToolColorIndex.Red);

        assertEquals(fromInts, fromEnums);
        assertEquals(fromInts.hashCode(), fromEnums.hashCode());
        // Inequality is asserted in both directions, so an equals that ignores the serial on only
        // one side still fails.
        assertNotEquals(fromInts, noSerial);
        assertNotEquals(noSerial, fromInts);
        // The test expects the plain values 2 and 2 to give the same id as Pen and Red with no
        // serial.
        assertEquals(noSerial, new ToolID(2, 2));
        // An out-of-range type value such as 99 reads back as Unknown instead of failing.
        assertEquals(ToolType.Unknown, new ToolID(99, 99).getToolType());
        assertEquals(fromInts, fromInts.makeCopy());
        assertEquals(noSerial, noSerial.makeCopy());
        assertEquals(fromInts, parcelled(fromInts));
        // A missing serial comes back from the parcel as an empty Optional.
        assertEquals(Optional.empty(), parcelled(noSerial).getToolSerialNumber());

        // The map holds one key with a serial and one without, plus non-default and default pen
        // properties. It passes through getToolsBundle, a parcel write and read, and getToolsMap,
        // and must come back equal.
        Map<ToolID, PenProperties> tools = new LinkedHashMap<>();
        tools.put(fromInts, new PenProperties(PenProperties.CALLIGRAPHIC_PEN, 0xFF00FF00, 3f));
        tools.put(noSerial, new PenProperties());
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(ToolMapHelper.getToolsBundle(tools));
        parcel.setDataPosition(0);
        // The test class loader is passed so the Parcelable values inside the bundle can be
        // resolved on reading.
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        assertEquals(tools, ToolMapHelper.getToolsMap(read));
        // A bundle with no tools entry gives an empty map rather than null.
        assertTrue(ToolMapHelper.getToolsMap(new Bundle()).isEmpty());
    }

    @Test
    public void androidToolTypesMapToToolTypesAndMinusOneMeansNoExtendedType() {
        // Stylus maps to Pen, eraser to Palm and unknown to Unknown, but mouse gives an empty
        // Optional because it has no mapping.
        assertEquals(Optional.of(ToolType.Finger), ToolIDHelper.inferToolTypeFromAndroidMotionEventToolType(MotionEvent.TOOL_TYPE_FINGER));
        assertEquals(Optional.of(ToolType.Pen), ToolIDHelper.inferToolTypeFromAndroidMotionEventToolType(MotionEvent.TOOL_TYPE_STYLUS));
        assertEquals(Optional.of(ToolType.Palm), ToolIDHelper.inferToolTypeFromAndroidMotionEventToolType(MotionEvent.TOOL_TYPE_ERASER));
        assertEquals(Optional.empty(), ToolIDHelper.inferToolTypeFromAndroidMotionEventToolType(MotionEvent.TOOL_TYPE_MOUSE));
        assertEquals(Optional.of(ToolType.Unknown), ToolIDHelper.inferToolTypeFromAndroidMotionEventToolType(MotionEvent.TOOL_TYPE_UNKNOWN));

        // An extended value of -1 means none, so the motion-event type decides. Mouse then falls
        // back to Finger here, unlike the empty result above. A real extended value such as Palm
        // wins over the finger type.
        assertEquals(ToolType.Pen, ToolIDHelper.parseIQToolIDToolTypeExtendedToToolType(-1, MotionEvent.TOOL_TYPE_STYLUS));
        assertEquals(ToolType.Finger, ToolIDHelper.parseIQToolIDToolTypeExtendedToToolType(-1, MotionEvent.TOOL_TYPE_MOUSE));
        assertEquals(ToolType.Palm, ToolIDHelper.parseIQToolIDToolTypeExtendedToToolType(ToolType.Palm.getValue(), MotionEvent.TOOL_TYPE_FINGER));
    }

    @Test
    public void pointerPropertiesFallBackWhereThePlatformLacksTheToolFields() {
        // A bare platform PointerProperties carries only id and tool type, so both wrappers must
        // report their defaults.
        MotionEvent.PointerProperties platform = new MotionEvent.PointerProperties();
        platform.id = 1;
        platform.toolType = MotionEvent.TOOL_TYPE_STYLUS;

        PointerProperties properties = new PointerProperties(platform);
        assertEquals(ToolType.Unknown, properties.getExtendedToolType());
        assertEquals(PreferredToolColorIndex.Unknown, properties.getPreferredToolColorIndex());
        assertNull(properties.getToolSense());
        assertEquals(0, properties.getSerialNumberLength());

        // The stamp wrapper reports -1 for vendor, product and serial, and a stamp built from
        // those values is invalid.
        DarwinStampPointerProperties stamp = new DarwinStampPointerProperties(platform);
        assertEquals(PreferredToolColorIndex.Unknown.getValue(), stamp.getModelId());
        assertEquals(-1, stamp.getToolVendorId());
        assertEquals(-1, stamp.getToolProductId());
        assertEquals(-1L, stamp.getToolSerialNumber());
        assertFalse(new DarwinStamp(stamp.getToolVendorId(), stamp.getToolProductId(), stamp.getToolSerialNumber()).isValid());
    }

    @Test
    public void stampsAndKeysAreValidatedComparedAndOrdered() {
        DarwinStamp stamp = new DarwinStamp(5, 7, 100L);
        assertTrue(stamp.isValid());
        // A single -1 field, here the product, is enough to make a stamp invalid.
        assertFalse(new DarwinStamp(5, -1, 100L).isValid());
        assertEquals(stamp, new DarwinStamp(5, 7, 100L));
        assertEquals(stamp.hashCode(), new DarwinStamp(5, 7, 100L).hashCode());
        // Stamps order by vendor first, then product, then serial. (5,7,100) sorts before (6,0,0)
        // despite its larger product, after (5,6,999), and before (5,7,101).
        assertTrue(stamp.compareTo(new DarwinStamp(6, 0, 0L)) < 0);
        assertTrue(stamp.compareTo(new DarwinStamp(5, 6, 999L)) > 0);
        assertTrue(stamp.compareTo(new DarwinStamp(5, 7, 101L)) < 0);
        // 3000000000 is beyond the int range, so the serial comparison must use the full long
        // value. Truncated to int, it would turn negative and sort first.
        assertTrue(new DarwinStamp(5, 7, 0L).compareTo(new DarwinStamp(5, 7, 3000000000L)) < 0);
        // 0 and 4294967296 differ only above the low 32 bits. The set keeping both shows that
        // compareTo does not report them as equal.
        TreeSet<DarwinStamp> stamps = new TreeSet<>(Arrays.asList(new DarwinStamp(5, 7, 0L), new DarwinStamp(5, 7, 4294967296L)));
        assertEquals(2, stamps.size());
        // The test requires ClassCastException for a null argument, and below for a key compared
        // with a stamp.
        assertThrows(ClassCastException.class, () -> stamp.compareTo(null));

        // Keys compare by the first field, then the second: (5,7) sorts before (5,8) and after
        // (4,9).
        ToolSenseKey key = new ToolSenseKey(5, 7);
        assertEquals(key, new ToolSenseKey(5, 7));
        assertNotEquals(key, new ToolSenseKey(5, 8));
        assertTrue(key.compareTo(new ToolSenseKey(5, 8)) < 0);
        assertTrue(key.compareTo(new ToolSenseKey(4, 9)) > 0);
        assertThrows(ClassCastException.class, () -> key.compareTo(stamp));

        // init is called again on the same object. It is valid only with the non-empty data and
        // non-negative first value used first, and an empty array or a -1 makes it invalid.
        ToolSense toolSense = new ToolSense();
        toolSense.init(5, 7, new byte[]{1});
        assertTrue(toolSense.isValid());
        toolSense.init(5, 7, new byte[0]);
        assertFalse(toolSense.isValid());
        toolSense.init(-1, 7, new byte[]{1});
        assertFalse(toolSense.isValid());
    }

    @Test
    public void tokenToolContactBroadcastsAreDispatchedUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        // Records each callback as text holding the direction, the tool type and the contact id
        // read back from the intent.
        TokenToolContactStateBroadcastReceiver receiver = new TokenToolContactStateBroadcastReceiver() {
            @Override
            protected void onTokenToolContactUpReceived(Context context, Intent intent) {
                received.add("up " + getToolID(intent).getToolType() + " " + getContactID(intent));
            }

            @Override
            protected void onTokenToolContactDownReceived(Context context, Intent intent) {
                received.add("down " + getToolID(intent).getToolType() + " " + getContactID(intent));
            }
        };
        receiver.register(context);
        ToolID token = new ToolID(ToolType.Pen, PreferredToolColorIndex.Blue, 9L);
        // The down broadcast carries contact id 3. The up broadcast omits it, and the expected "up
        // Pen 0" shows getContactID returns 0 for a missing extra.
        context.sendBroadcast(new Intent(TokenToolContactStateBroadcastReceiver.BROADCAST_DOWN)
                .putExtra(TokenToolContactStateBroadcastReceiver.EXTRA_TOOL_ID, token)
                .putExtra(TokenToolContactStateBroadcastReceiver.EXTRA_CONTACT_ID, 3));
        context.sendBroadcast(new Intent(TokenToolContactStateBroadcastReceiver.BROADCAST_UP)
                .putExtra(TokenToolContactStateBroadcastReceiver.EXTRA_TOOL_ID, token));
        // Broadcast delivery is queued on the main looper, so it must run before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("down Pen 3", "up Pen 0"), received);

        receiver.unregister(context);
        // After unregister, a further down broadcast reaches no callback, so the count stays at 2.
        context.sendBroadcast(new Intent(TokenToolContactStateBroadcastReceiver.BROADCAST_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
    }

    @Test
    public void sdkLevelIsTheBaseLevelWithoutToolSenseSupport() {
        // In this environment tool-sense support is off and the SDK level is 1.
        assertFalse(CapabilityQuery.hasToolSenseSupport);
        assertEquals(1, Build.SDK_LEVEL());
    }
}
