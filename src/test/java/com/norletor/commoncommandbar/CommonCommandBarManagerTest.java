/*
 * Tests CommonCommandBarManager against a SmartSystemUIService bar that DeviceHost wires into the
 * application, checking what the bar records for each client: registration extras, visibility,
 * buttons, theme, lock, touch events and the persistent listener channel. Manager calls exchange
 * messages with the bar on the main looper, so each step is followed by idle() before the bar's
 * Client is read. registered() builds and registers a manager with no button listener.
 * withMetaData installs package meta-data that later registrations read for behaviour and default
 * theme. Settings and package changes persist for the rest of a test, so the order of steps within
 * one test matters.
 */
package com.norletor.commoncommandbar;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.PreferredToolColorIndex;
import com.norletor.boardtoolid.ToolID;
import com.norletor.boardtoolid.ToolType;
import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.ButtonValues;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.buttons.enums.ButtonsLockState;
import com.norletor.commoncommandbar.ipc.IPCValues;
import com.norletor.commoncommandbar.ipc.StateChangeEvent;
import com.norletor.commoncommandbar.themes.ThemeInfo;
import com.norletor.commoncommandbar.themes.ThemeValues;
import com.norletor.examples.DeviceHost;
import com.norletor.smartsystemui.SmartSystemUIService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonCommandBarManagerTest {
    /**
     * Global settings key that allows minimising. The minimizable test writes 1 to it and expects
     * registration to pick it up.
     */
    private static final String MINIMIZE_SETTING = "Command Bar minimize for external apps";

    private Application app;
    private SmartSystemUIService bar;

    /**
     * Each test gets a fresh bar from DeviceHost.wire, so clients from other tests are not
     * present.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        bar = DeviceHost.wire(app);
    }

    /**
     * Runs every queued main-looper task, which carries the messages between manager and bar both
     * ways.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an event at (10, 20) with down and event times set to now and no meta state.
     */
    private static MotionEvent event(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 20, 0);
    }

    /**
     * Idles before returning so the bar already holds the client and the manager has handled the
     * bar's reply.
     */
    private CommonCommandBarManager registered() {
        CommonCommandBarManager manager = new CommonCommandBarManager(app);
        manager.register(app, null);
        idle();
        return manager;
    }

    /**
     * Returns the button bundle the bar stored for the current client, or null if that button was
     * never pushed.
     */
    private Bundle barButton(String id) {
        return bar.getCurrentClient().buttons.get(id);
    }

    /**
     * Replaces the app's meta-data with the behaviour and theme keys and reinstalls the package,
     * so only managers registered after this call see them.
     */
    private void withMetaData(String behavior, String theme) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.norletor.commoncommandbar.behavior", behavior);
        info.applicationInfo.metaData.putString("com.norletor.commoncommandbar.theme", theme);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void registerPushesStateAndTheInterceptViewForwardsTouchDown() {
        CommonCommandBarManager manager = new CommonCommandBarManager(app);
        // Visibility and a button set before register must arrive in the first state push, as the
        // client checks below show.
        manager.setBarVisibility(false);
        manager.addButton(ButtonValues.BUTTON_UNDO);
        View touchView = new View(app);
        manager.register(app, null, null, touchView);
        idle();

        SmartSystemUIService.Client client = bar.getCurrentClient();
        assertEquals(app.getPackageName(), client.getPackageName());
        assertFalse(client.visible);
        assertTrue(client.buttons.containsKey(ButtonValues.BUTTON_UNDO));
        assertFalse(manager.isOverlay());

        // A down and a move both go through the view, but only one event reaches the bar. The
        // intercept forwards the down and not the move.
        touchView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        touchView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE));
        idle();
        assertEquals(1, client.touchEvents.size());

        // After unregister the bar has no clients, and a further down is no longer forwarded, so
        // the old client's count stays at 1.
        manager.unregister();
        idle();
        assertTrue(bar.getClients().isEmpty());
        touchView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        idle();
        assertEquals(1, client.touchEvents.size());
    }

    @Test
    public void overlaySendsTheCachedTouchEventOnceAfterTheStatePush() {
        CommonCommandBarManager manager = new CommonCommandBarManager(app);
        MotionEvent down = event(MotionEvent.ACTION_DOWN);
        // The down is cached before any registration. The move obtained after recycling may take
        // over the recycled object, and the bar still receiving ACTION_DOWN shows that the cached
        // event does not depend on it.
        manager.prepareCacheForTouchEvent(down);
        // The framework recycles a dispatched event, and the next one may reuse it.
        down.recycle();
        event(MotionEvent.ACTION_MOVE);
        manager.registerOverlay(app, null, null, null);
        idle();

        SmartSystemUIService.Client client = bar.getCurrentClient();
        assertTrue(manager.isOverlay());
        // Overlay registration is marked by a boolean in the registration extras, and the cached
        // down is sent once after the state push.
        assertTrue(client.registration.getBoolean(IPCValues.CCB_INTENT_PARAMETER_OVERLAY));
        assertEquals(1, client.touchEvents.size());
        assertEquals(MotionEvent.ACTION_DOWN, client.touchEvents.get(0).getActionMasked());

        // A later state push, here a lock change, does not resend the cached event.
        manager.setButtonsLock(ButtonsLockState.BUTTONS_LOCK_ALL);
        idle();
        assertEquals(1, client.touchEvents.size());

        manager.unregisterOverlay();
        idle();
        assertNull(bar.getCurrentClient());
    }

    @Test
    public void persistentListenersGetStateToolsButtonsAndPackagesUntilUnregistered() {
        List<String> events = new ArrayList<>();
        Map<ToolID, PenProperties> reset = new HashMap<>();
        CommonCommandBarManager listener = new CommonCommandBarManager(app);
        // One manager takes four persistent registrations: state events, the older
        // visibility-and-width pair, button presses and package changes. All of them are fed by
        // later actions of other managers and of the bar.
        listener.registerPersistent(app, (StateChangeEvent event) ->
                events.add("state " + event.getVisible() + " " + event.getWidth()));
        listener.registerPersistentListeners(app, (visible, width) -> events.add("old " + visible + " " + width), null);
        listener.registerPersistent(app, (ICommonCommandBarListener) (id, state) -> events.add("button " + id + " " + state));
        listener.registerPersistent(app, (ICommonCommandBarPackageListener) (name, overlay) -> events.add("package " + name));
        // A selected capture button added on the persistent manager shows up in the bar's global
        // buttons, not in any app client.
        listener.addButton(new ButtonInfo.ButtonInfoBuilder(ButtonValues.BUTTON_CAPTURE)
                .withState(ButtonState.BUTTON_STATE_SELECTED).build());
        idle();
        assertTrue(bar.getGlobalButtons().containsKey(ButtonValues.BUTTON_CAPTURE));

        // A pen listener added once the persistent channel is up still gets the bar's tools.
        ToolID pen = new ToolID(ToolType.Pen, PreferredToolColorIndex.Red, 42L);
        bar.changeTool(pen, new PenProperties(PenProperties.REGULAR_PEN, Color.RED, 4f));
        // The bar already holds one pen from changeTool, so this late listener's init must report
        // a map of size 1.
        listener.registerPersistent(app, new IPenPickerListener() {
            public void onToolsInit(Map<ToolID, PenProperties> tools) { events.add("init " + tools.size()); }
            public void onToolsChange(Map<ToolID, PenProperties> tools) { events.add("change " + tools); }
            public void onToolsReset(Map<ToolID, PenProperties> tools) { reset.putAll(tools); }
        });
        idle();
        assertTrue(events.contains("init 1"));
        // Cleared so the checks below see only events caused by app1's registration and later
        // actions.
        events.clear();

        CommonCommandBarManager app1 = new CommonCommandBarManager(app);
        // app1 is hidden before it registers, so listeners get state false with width 0.0 in both
        // the new and the older forms, plus app1's package name.
        app1.setBarVisibility(false);
        app1.register(app, null);
        idle();
        assertTrue(events.contains("package " + app.getPackageName()));
        assertTrue(events.contains("state false 0.0"));
        assertTrue(events.contains("old false 0.0"));

        ToolID bluePen = new ToolID(ToolType.Pen, PreferredToolColorIndex.Blue, 43L);
        // The change event carries only the changed blue pen, the capture press reports the
        // SELECTED state it was added with, and reset maps every tool the bar knows to default
        // properties.
        bar.changeTool(bluePen, new PenProperties(PenProperties.REGULAR_PEN, Color.BLUE, 40f));
        bar.pressButton(ButtonValues.BUTTON_CAPTURE);
        bar.resetTools();
        idle();
        assertTrue(events.contains("change " + Map.of(bluePen, new PenProperties(PenProperties.REGULAR_PEN, Color.BLUE, 40f))));
        assertTrue(events.contains("button ccb_capture BUTTON_STATE_SELECTED"));
        assertEquals(Map.of(pen, new PenProperties(), bluePen, new PenProperties()), reset);

        // After the persistent listeners are unregistered, the bar holds no persistent clients,
        // and app1's visibility change produces no events.
        listener.unregisterPersistentListeners(app);
        idle();
        assertTrue(bar.getPersistentClients().isEmpty());
        events.clear();
        app1.setBarVisibility(true);
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void minimizableIsRefusedUnlessTheSettingIsOnAndTheBehaviourIsNotShift() throws Exception {
        // With the setting absent, setBarMinimizable(true) is refused both in the manager and on
        // the bar.
        CommonCommandBarManager refused = registered();
        refused.setBarMinimizable(true);
        idle();
        assertFalse(refused.isMinimizable());
        assertFalse(bar.getCurrentClient().minimizable);

        // With the setting on, a newly registered manager is minimizable and not visible without
        // any setBarMinimizable call.
        Settings.Global.putInt(app.getContentResolver(), MINIMIZE_SETTING, 1);
        CommonCommandBarManager minimizing = registered();
        assertTrue(minimizing.isMinimizable());
        assertFalse(minimizing.isVisible());
        minimizing.setBarMinimizable(false);
        idle();
        assertFalse(bar.getCurrentClient().minimizable);

        // Behaviour "shift" refuses minimising even though the setting written above is still 1.
        withMetaData("shift", "light");
        CommonCommandBarManager shifted = registered();
        shifted.setBarMinimizable(true);
        assertFalse(shifted.isMinimizable());
    }

    @Test
    public void themesAreSetByStandardIdOrThemeInfoAndDefaultFromMetaData() throws Exception {
        // Meta-data behaviour "hide" starts the bar hidden, and theme "light" becomes the base
        // theme at registration.
        withMetaData("hide", "light");
        CommonCommandBarManager manager = registered();
        assertFalse(manager.isVisible());
        assertEquals(ThemeValues.THEME_LIGHT, bar.getCurrentClient().theme.getString("baseThemeId"));

        manager.setTheme(ThemeValues.THEME_DARK);
        // An unknown theme id is ignored, so the dark theme set on the line before stays in place.
        manager.setTheme("CCBThemeUnknown");
        idle();
        assertEquals(ThemeValues.THEME_DARK, bar.getCurrentClient().theme.getString("baseThemeId"));

        // A ThemeInfo with its own name pushes its colours in the theme bundle, read back here by
        // colour key.
        manager.setTheme(new ThemeInfo.ThemeInfoBuilder("CustomTheme")
                .withColor(ThemeValues.COLOR_BACKGROUND, Color.BLUE).build());
        idle();
        assertEquals(Color.BLUE, bar.getCurrentClient().theme.getInt(ThemeValues.COLOR_BACKGROUND));
    }

    @Test
    public void buttonsAreAddedChangedAndReadBack() {
        CommonCommandBarManager manager = registered();
        // "not_standard" is not a standard button id. It is never pushed to the bar and reads
        // invisible even after setButtonVisibility(true).
        manager.addButton("not_standard");
        manager.setButtonVisibility("not_standard", true);
        // A custom button built through ButtonInfo is pushed with its text and reads visible.
        manager.addButton(new ButtonInfo.ButtonInfoBuilder("custom").withText("Custom").build());
        // Each REDO setter must show up both in the bar's bundle for that button and in the
        // manager's own getters.
        manager.setButtonEnabled(ButtonValues.BUTTON_REDO, false);
        manager.setButtonVisibility(ButtonValues.BUTTON_REDO, false);
        manager.setButtonText(ButtonValues.BUTTON_REDO, "Redo");
        manager.setButtonState(ButtonValues.BUTTON_REDO, ButtonState.BUTTON_STATE_SELECTED);
        manager.setButtonImage(ButtonValues.BUTTON_REDO, 7);
        manager.setButtonRemoteViews(ButtonValues.BUTTON_REDO, new RemoteViews(app.getPackageName(), 0));
        manager.addButton(ButtonValues.BUTTON_MAGNIFIER);
        idle();

        assertFalse(manager.getButtonVisibility("not_standard"));
        assertNull(barButton("not_standard"));
        assertEquals("Custom", barButton("custom").getString(ButtonInfo.MSG_FIELD_TEXT));
        assertTrue(manager.getButtonVisibility("custom"));
        Bundle redo = barButton(ButtonValues.BUTTON_REDO);
        assertFalse(redo.getBoolean(ButtonInfo.MSG_FIELD_VISIBLE));
        assertFalse(redo.getBoolean(ButtonInfo.MSG_FIELD_ENABLED));
        assertEquals("Redo", redo.getString(ButtonInfo.MSG_FIELD_TEXT));
        assertEquals(7, redo.getInt(ButtonInfo.MSG_FIELD_IMAGE));
        assertTrue(redo.containsKey(ButtonInfo.MSG_FIELD_REMOTE_VIEWS));
        assertFalse(manager.getButtonVisibility(ButtonValues.BUTTON_REDO));
        assertFalse(manager.getButtonEnabled(ButtonValues.BUTTON_REDO));
        assertEquals(ButtonState.BUTTON_STATE_SELECTED, manager.getButtonState(ButtonValues.BUTTON_REDO));

        // A global button stays off the app's channel until the persistent one connects.
        assertNull(barButton(ButtonValues.BUTTON_MAGNIFIER));
        // The manager already reports the magnifier as visible, and registering a persistent
        // listener then pushes it to the bar's global buttons as visible.
        assertTrue(manager.getButtonVisibility(ButtonValues.BUTTON_MAGNIFIER));
        manager.registerPersistent(app, (ICommonCommandBarListener) (id, state) -> { });
        idle();
        assertTrue(bar.getGlobalButtons().get(ButtonValues.BUTTON_MAGNIFIER).getBoolean(ButtonInfo.MSG_FIELD_VISIBLE));

        List<String> pressed = new ArrayList<>();
        CommonCommandBarManager listening = new CommonCommandBarManager(app);
        listening.addButton(ButtonValues.BUTTON_UNDO);
        // The listener passed to register receives bar presses as button id and state, with undo
        // in its normal state.
        listening.register(app, (id, state) -> pressed.add(id + " " + state));
        idle();
        bar.pressButton(ButtonValues.BUTTON_UNDO);
        idle();
        assertEquals(List.of("ccb_undo BUTTON_STATE_NORMAL"), pressed);
    }

    @Test
    public void aNewLockForcesAFullPushWithTheTranslucentThemeWhileLocked() {
        CommonCommandBarManager manager = registered();
        // Setting a lock and then a light theme leaves the bar showing the translucent theme for
        // as long as the lock holds.
        manager.setButtonsLock(ButtonsLockState.BUTTONS_LOCK_APP);
        manager.setTheme(ThemeValues.THEME_LIGHT);
        idle();
        SmartSystemUIService.Client client = bar.getCurrentClient();
        assertEquals("BUTTONS_LOCK_APP", client.lock);
        assertEquals(ThemeValues.THEME_TRANSLUCENT, client.theme.getString("baseThemeId"));

        // Removing the lock restores the light theme that was set while locked.
        manager.setButtonsLock(ButtonsLockState.BUTTONS_LOCK_NONE);
        idle();
        assertEquals("BUTTONS_LOCK_NONE", client.lock);
        assertEquals(ThemeValues.THEME_LIGHT, client.theme.getString("baseThemeId"));

        // A manager built with false keeps its theme under a lock, and the bar reports the dark
        // theme when no theme was set.
        CommonCommandBarManager keepsTheme = new CommonCommandBarManager(app, false);
        keepsTheme.register(app, null);
        keepsTheme.setButtonsLock(ButtonsLockState.BUTTONS_LOCK_ALL);
        idle();
        assertEquals(ThemeValues.THEME_DARK, bar.getCurrentClient().theme.getString("baseThemeId"));
    }

    @Test
    public void penToastsFingerInkingAndTouchEventsReachTheBar() {
        CommonCommandBarManager manager = registered();
        CommonCommandBarManager other = registered();
        // Pen toasts off and a touch event from the first manager land on client 0, which is that
        // manager's client.
        manager.setPenToastsEnabled(false);
        manager.sendTouchEvent(event(MotionEvent.ACTION_UP));
        CommonCommandBarManager early = new CommonCommandBarManager(app);
        early.register(app, null);
        // Set before the bar has answered the registration.
        early.setFingerInkingEnabled(true);
        idle();

        assertEquals(Boolean.FALSE, bar.getClients().get(0).penToastsEnabled);
        assertEquals(1, bar.getClients().get(0).touchEvents.size());
        assertTrue(bar.isFingerInkEnabled());
        assertTrue(manager.getFingerInkingEnabled());
        assertTrue(early.getFingerInkingEnabled());
        // Finger inking is shared through the bar: every manager, including one registered
        // afterwards, reads it as true.
        assertTrue(registered().getFingerInkingEnabled());

        // Turning inking off from one manager turns it off on the bar and for the other managers.
        other.setFingerInkingEnabled(false);
        idle();
        assertFalse(bar.isFingerInkEnabled());
        assertFalse(early.getFingerInkingEnabled());
    }

    @Test
    public void themeMessagesRoundTripWithMissingColoursFromTheAppStyles() {
        // A light theme with only a background colour round-trips that colour. The missing icon
        // colour is filled from the app styles, which the test expects as 0xFF212121.
        Message message = new ThemeInfo.ThemeInfoBuilder(ThemeValues.THEME_LIGHT)
                .withColor(ThemeValues.COLOR_BACKGROUND, 0xFF123456).build().createThemeMessage();
        ThemeInfo parsed = ThemeInfo.parseThemeMessage(app, message);
        assertEquals(ThemeValues.THEME_LIGHT, parsed.getBaseThemeId());
        assertEquals(0xFF123456, (int) parsed.getAttributeColor(ThemeValues.COLOR_BACKGROUND));
        assertEquals(0xFF212121, (int) parsed.getAttributeColor(ThemeValues.COLOR_ICON_DEFAULT));

        // A theme with a custom name and no colours gets transparent dividers.
        ThemeInfo custom = ThemeInfo.parseThemeMessage(app, new ThemeInfo.ThemeInfoBuilder("Custom").build().createThemeMessage());
        assertEquals(Color.TRANSPARENT, (int) custom.getAttributeColor(ThemeValues.COLOR_DIVIDERS));
        // A change message with no theme data parses to null.
        assertNull(ThemeInfo.parseThemeMessage(app, Message.obtain(null, IPCValues.CCB_MESSAGE_CHANGE)));
    }
}
