/*
 * Tests CurtainActivity, a shade window that fades in over the screen, registers with the device
 * and fades out on dismiss. setUp pauses the Choreographer with 10 ms frames, so animations
 * advance only as run() moves the clock. DeviceHost.wire installs the command bar and a fake MCU,
 * whose received messages, hit-test rects and client registration the tests inspect, with messages
 * recorded as "what/arg1". Each test starts the activity through launch(), steps time, and then
 * checks the shade colour, icon alpha, finishing state, MCU traffic and bar client. tearDown
 * resets the Choreographer and clears the IQ model property that some tests set.
 */
package com.norletor.smartcurtain;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norletor.commoncommandbar.ipc.IPCValues;
import com.norletor.commonframework.SMARTUpdateService;
import com.norletor.examples.DeviceHost;
import com.norletor.lib.scaler.ServiceMessages.BoardUtils;
import com.norletor.smartcurtain.views.CurtainView;
import com.norletor.smartsystemui.SmartSystemUIService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurtainActivityTest {
    /**
     * Extra that asks the activity to fade out and finish.
     */
    private static final String DISMISS = "com.norletor.smartcurtain.Dismiss";
    /**
     * Id of the hit-test rect the activity registers with the MCU.
     */
    private static final String RECT_ID = "com.norletor.smartcurtain.SmartCurtain";

    private static final long FRAME_MS = 10;

    private SmartSystemUIService bar;

    @Before
    public void setUp() {
        // Animation frames wait for the clock, so the fades take their real time.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
        bar = DeviceHost.wire(RuntimeEnvironment.getApplication());
        // The MCU fake is static, so its list is cleared to keep only this test's messages.
        DeviceHost.MCU.getReceived().clear();
    }

    @After
    public void tearDown() {
        ShadowChoreographer.reset();
        // The IQ model flag is a JVM-wide system property, so it is cleared to keep later tests on
        // the default path.
        System.clearProperty(BoardUtils.IQ_MODEL_PROPERTY);
    }

    /**
     * Idles once, then advances the clock frame by frame. run(1100) takes 110 steps of 10 ms, and
     * run(0) only idles.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long elapsed = 0; elapsed < millis; elapsed += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        }
    }

    private static ActivityController<CurtainActivity> launch(Intent intent) {
        ActivityController<CurtainActivity> controller = Robolectric.buildActivity(CurtainActivity.class, intent).setup();
        // Shows the activity's windows so the views it added through the window manager are
        // attached and can be found.
        DeviceHost.showWindows(controller.get());
        return controller;
    }

    private static ActivityController<CurtainActivity> launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), CurtainActivity.class));
    }

    private static Intent dismissIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CurtainActivity.class).putExtra(DISMISS, true);
    }

    private static List<View> windowViews(CurtainActivity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Returns null once the curtain window has been removed, as the close test expects.
     */
    private static CurtainView curtain(CurtainActivity activity) {
        for (View view : windowViews(activity)) {
            if (view instanceof CurtainView) {
                return (CurtainView) view;
            }
        }
        return null;
    }

    /**
     * The shade's alpha byte tracks the fade: 0x33000000 at launch and 0xFF000000 once fully up.
     */
    private static int shadeColor(CurtainActivity activity) {
        return ((ColorDrawable) curtain(activity).findViewById(R.id.view_curtain).getBackground()).getColor();
    }

    private static float iconAlpha(CurtainActivity activity) {
        return curtain(activity).findViewById(R.id.imageView).getAlpha();
    }

    private static List<String> mcuMessages() {
        List<String> messages = new ArrayList<>();
        for (Message message : DeviceHost.MCU.getReceived()) {
            messages.add(message.what + "/" + message.arg1);
        }
        return messages;
    }

    @Test
    public void launchShowsTheShadeAndRegistersWithTheDevice() {
        CurtainActivity activity = launch().get();
        // The shade starts at alpha 0x33 and, after 1100 ms, is opaque black with the icon fully
        // shown.
        assertEquals(0x33000000, shadeColor(activity));
        run(1100);

        assertEquals(0xFF000000, shadeColor(activity));
        assertEquals(1f, iconAlpha(activity), 0f);
        // containsAll ignores order, so only the presence of each registration message is checked.
        assertTrue(mcuMessages().containsAll(List.of("1/300", "301/0", "1303/1", "801/0")));
        assertTrue(DeviceHost.MCU.getHitTestRects().containsKey(RECT_ID));
        assertEquals("com.norletor.scaler.systemui.channels.COLLAPSE_PICKER",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        SmartSystemUIService.Client client = bar.getCurrentClient();
        // The activity registers with the command bar as an overlay and hides the bar.
        assertTrue(client.registration.getBoolean(IPCValues.CCB_INTENT_PARAMETER_OVERLAY));
        assertFalse(client.visible);
    }

    @Test
    public void launchWithoutTheMcuServiceStillShowsTheShade() {
        // Clears the static messenger and removes the MCU service, so no connection exists. The
        // shade must still come up, and nothing reaches the MCU through teardown.
        ReflectionHelpers.setStaticField(CurtainActivity.class, "mMcuMessenger", null);
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("SMARTMCUService", null);
        ActivityController<CurtainActivity> controller = launch();
        run(1100);
        assertEquals(0xFF000000, shadeColor(controller.get()));

        controller.pause().stop().destroy();
        assertTrue(DeviceHost.MCU.getReceived().isEmpty());
    }

    @Test
    public void dismissWhileUpFadesOutAndFinishes() {
        ActivityController<CurtainActivity> controller = launch();
        run(1100);
        // A dismiss after the shade is up has not finished by 500 ms. By 1100 ms the shade is back
        // at 0x33, the activity is finishing, and the last MCU message is 1303/0, the counterpart
        // of the 1303/1 seen at launch.
        controller.newIntent(dismissIntent());
        run(500);
        assertFalse(controller.get().isFinishing());

        run(600);
        assertEquals(0x33000000, shadeColor(controller.get()));
        assertTrue(controller.get().isFinishing());
        assertEquals("1303/0", mcuMessages().get(mcuMessages().size() - 1));
    }

    @Test
    public void dismissWhileNotUpIsIgnoredByNewIntentAndFinishesOnStart() {
        ActivityController<CurtainActivity> running = launch();
        // A dismiss sent right after launch, before the fade-in completes, is ignored, and the
        // shade still reaches opaque.
        running.newIntent(dismissIntent());
        run(1100);
        assertFalse(running.get().isFinishing());
        assertEquals(0xFF000000, shadeColor(running.get()));
        running.pause().stop().destroy();

        // Launching with the dismiss extra finishes at start, so the shade never leaves its
        // initial colour.
        ActivityController<CurtainActivity> dismissed = launch(dismissIntent());
        assertTrue(dismissed.get().isFinishing());
        assertEquals(0x33000000, shadeColor(dismissed.get()));
    }

    @Test
    public void iqModelShowsItsIconFadesFasterAndShowsTheIconOnTapAndDismiss() {
        System.setProperty(BoardUtils.IQ_MODEL_PROPERTY, "true");
        ActivityController<CurtainActivity> controller = launch();
        CurtainActivity activity = controller.get();
        ImageView icon = curtain(activity).findViewById(R.id.imageView);
        // The IQ model shows its own icon and is fully opaque after 400 ms instead of 1100.
        assertEquals(R.drawable.ic_screenshade_in_circle76, shadowOf(icon.getDrawable()).getCreatedFromResId());
        run(400);
        assertEquals(0xFF, shadeColor(activity) >>> 24);

        // The icon holds for five seconds, then fades out.
        run(4800);
        // At 5200 ms the icon is still fully shown, and 800 ms later it has faded out.
        assertEquals(1f, icon.getAlpha(), 0f);
        run(800);
        assertEquals(0f, icon.getAlpha(), 0f);

        // A tap shows the icon, holds it and hides it again.
        curtain(activity).findViewById(R.id.view_curtain).performClick();
        run(400);
        assertEquals(1f, icon.getAlpha(), 0f);
        run(1300);
        assertEquals(0f, icon.getAlpha(), 0f);

        // Dismiss shows the icon, and the shade fades out after the hold.
        controller.newIntent(dismissIntent());
        run(400);
        assertEquals(1f, icon.getAlpha(), 0f);
        // During the dismiss hold, the shade's alpha byte is still 0xFF.
        assertEquals(0xFF000000 | (shadeColor(activity) & 0xFFFFFF), shadeColor(activity));
        run(1400);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void penTrayEventsAnimateTheIconWhenAKnownToolChanges() {
        System.setProperty(BoardUtils.IQ_MODEL_PROPERTY, "true");
        CurtainActivity activity = launch().get();
        // After 6000 ms the icon has already completed its hold and fade-out.
        run(6000);
        assertEquals(0f, iconAlpha(activity), 0f);

        // Unknown colours, first reports and repeated states leave the icon alone.
        DeviceHost.MCU.sendToolTrayEvent(3, 1, 1, 0, "1.0");
        DeviceHost.MCU.sendToolTrayEvent(3, 0, 1, 0, "1.0");
        DeviceHost.MCU.sendToolTrayEvent(114, 1, 2, 1234, "1.0");
        DeviceHost.MCU.sendToolTrayEvent(114, 1, 2, 1234, "1.0");
        run(400);
        assertEquals(0f, iconAlpha(activity), 0f);

        // Only this report, which changes the second value for tool 114 from the 1 it already
        // reported, brings the icon back.
        DeviceHost.MCU.sendToolTrayEvent(114, 0, 2, 1234, "1.0");
        run(400);
        assertEquals(1f, iconAlpha(activity), 0f);
    }

    @Test
    public void wakeLockFollowsTheShade() {
        ActivityController<CurtainActivity> controller = launch();
        run(100);
        // The wake lock is read by field name. It must have flags 512 and be held while the shade
        // is up, and be released on destroy.
        SMARTUpdateService.WakeLock wakeLock = ReflectionHelpers.getField(controller.get(), "mMuteAudioWakeLock");
        assertEquals(512, wakeLock.getFlags());
        assertTrue(wakeLock.isHeld());

        controller.pause().stop().destroy();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void pauseAndCloseUnregisterEverything() {
        ActivityController<CurtainActivity> controller = launch();
        run(100);
        // Pausing alone unregisters from the bar, sends 802/0 and removes the hit-test rect.
        controller.pause();
        run(0);
        assertNull(bar.getCurrentClient());
        assertTrue(mcuMessages().contains("802/0"));
        assertFalse(DeviceHost.MCU.getHitTestRects().containsKey(RECT_ID));

        // Stop and destroy end with 2/300 as the last MCU message, leave no MCU client registered
        // and remove the curtain window.
        controller.stop().destroy();
        run(0);
        assertEquals("2/300", mcuMessages().get(mcuMessages().size() - 1));
        assertFalse(DeviceHost.MCU.isClientRegistered());
        assertNull(curtain(controller.get()));
    }
}
