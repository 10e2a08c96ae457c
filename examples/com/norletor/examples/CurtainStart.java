package com.norletor.examples;

import android.content.Intent;
import android.os.Looper;

import com.norletor.lib.scaler.ServiceMessages.BoardUtils;
import com.norletor.smartcurtain.CurtainActivity;
import com.norletor.smartsystemui.SmartSystemUIService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches CurtainActivity on the device's host, lets the shade fade in, then sends the
 * dismiss intent as the device does and lets it fade out, printing the app's log.
 * Run: mvn -q test -Dtest=CurtainStart [-Dnorletor.board.iq=true]
 */
@RunWith(RobolectricTestRunner.class)
public class CurtainStart {

    @Test
    public void start() {
        // Routes the app's Log output to standard output, so it interleaves with the prints below.
        ShadowLog.stream = System.out;
        System.out.println("IQ model: " + BoardUtils.isIQModel());
        SmartSystemUIService bar = DeviceHost.wire(RuntimeEnvironment.getApplication());

        ActivityController<CurtainActivity> curtain = Robolectric.buildActivity(CurtainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CurtainActivity.class)).setup();
        // Without this dispatch the windows the activity added are never told they are visible, so
        // nothing that waits on visibility would start.
        DeviceHost.showWindows(curtain.get());
        // Two seconds of looper time let posted and delayed main-thread work, such as the fade-in,
        // run before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Shade shown; command bar of " + bar.getCurrentClient().getPackageName()
                + " visible: " + bar.getCurrentClient().visible);

        // newIntent delivers the dismiss extra to the running activity rather than starting a new
        // one.
        curtain.newIntent(new Intent().putExtra("com.norletor.smartcurtain.Dismiss", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The lifecycle is driven to destroy only when the activity called finish; otherwise it
        // stays resumed.
        if (curtain.get().isFinishing()) {
            curtain.pause().stop().destroy();
        }
        // Runs whatever the teardown posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Shade dismissed; activity finished: " + curtain.get().isFinishing());
    }
}
