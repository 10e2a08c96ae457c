package com.norletor.examples;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewRootImpl;

import com.norletor.commoncommandbar.ipc.IPCValues;
import com.norletor.smartsystemui.SmartSystemUIService;
import com.norletor.standin.McuDevice;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, done as the display does it: its MCU service is the system service
 * "SMARTMCUService", and the system UI serves the command bar service to whoever binds to it.
 */
public class DeviceHost {

    /**
     * One MCU device for the process, as the display has one.
     */
    public static final McuDevice MCU = new McuDevice();

    /**
     * Serves the MCU device and a command bar service stand-in to the application.
     *
     * @return the command bar service stand-in
     */
    public static SmartSystemUIService wire(Application application) {
        shadowOf(application).setSystemService("SMARTMCUService", MCU);
        SmartSystemUIService bar = Robolectric.setupService(SmartSystemUIService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(IPCValues.CCB_COMPONENT_NAME, IPCValues.CCB_SERVICE_NAME), bar.onBind(null));
        return bar;
    }

    /**
     * Shows the windows the activity added to the window manager, as the display's window manager
     * does once they are laid out.
     */
    public static void showWindows(Activity activity) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            ((ViewRootImpl) view.getParent()).dispatchAppVisibility(true);
        }
    }
}
