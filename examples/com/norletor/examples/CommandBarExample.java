package com.norletor.examples;

import android.app.Application;
import android.os.Looper;

import com.norletor.commoncommandbar.CommonCommandBarManager;
import com.norletor.commoncommandbar.buttons.ButtonInfo;
import com.norletor.commoncommandbar.buttons.ButtonValues;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;
import com.norletor.commoncommandbar.themes.ThemeValues;
import com.norletor.smartsystemui.SmartSystemUIService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The command bar library: a client registers with the system UI's command bar service (its
 * stand-in), sets the bar and a button, and gets the button's event when it is pressed on the bar.
 * Run: mvn -q test -Dtest=CommandBarExample
 */
@RunWith(RobolectricTestRunner.class)
public class CommandBarExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        SmartSystemUIService bar = DeviceHost.wire(app);

        CommonCommandBarManager commandBar = new CommonCommandBarManager(app);
        commandBar.register(app, (buttonId, buttonState) ->
                System.out.println("Button event: " + buttonId + " in state " + buttonState));
        commandBar.setTheme(ThemeValues.THEME_LIGHT);
        commandBar.addButton(new ButtonInfo.ButtonInfoBuilder(ButtonValues.BUTTON_PEN)
                .withText("Pen")
                .withState(ButtonState.BUTTON_STATE_SELECTED)
                .build());
        shadowOf(Looper.getMainLooper()).idle();

        SmartSystemUIService.Client client = bar.getCurrentClient();
        System.out.println("Bar of " + client.getPackageName() + ": visible " + client.visible
                + ", theme " + client.theme.getString("baseThemeId") + ", buttons " + client.buttons.keySet());

        bar.pressButton(ButtonValues.BUTTON_PEN);
        shadowOf(Looper.getMainLooper()).idle();
        commandBar.unregister();
    }
}
