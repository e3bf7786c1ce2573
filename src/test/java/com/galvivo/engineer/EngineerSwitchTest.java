/*
 * Tests the engineer switches end to end. A switch is registered with a label, a key and a
 * default, and then read by key. EngineerActivity shows each switch tagged with its key, and a
 * click stores the new value. That value outlives the screen and appears on a new one. A label
 * passed to EngineerHelper.attach opens EngineerActivity only when five taps fall within a 3 s
 * window.
 */
package com.galvivo.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.galvivo.utils.GlobalApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The engineer switches: registered at the application's start, opened from the settings' version
 * label, toggled on the engineer screen and read back where the app starts (the "tv_mode" switch).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineerSwitchTest {

    /**
     * Registration runs before each test because each test starts with a new application.
     */
    @Before
    public void setUp() {
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        // As BirdApplication registers it.
        EngineerHelper.INSTANCE.registerSwitch("TV模式", "tv_mode", false);
    }

    @Test
    public void switchToggledOnTheEngineerScreenIsReadBack() {
        // Before any toggle the registered default comes back as a Boolean.
        assertEquals(Boolean.FALSE, EngineerHelper.INSTANCE.getValue("tv_mode"));

        ActivityController<EngineerActivity> controller = Robolectric.buildActivity(EngineerActivity.class).setup();
        // Each switch is found by a tag equal to its key, with the label as its text.
        Switch toggle = controller.get().getWindow().getDecorView().findViewWithTag("tv_mode");
        assertEquals("TV模式", toggle.getText().toString());
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The screen is destroyed before the value is read, so the click must have stored it
        // rather than only changing the view.
        controller.pause().stop().destroy();

        // What ActivityWelcome reads to pick the TV screens.
        assertEquals(Boolean.TRUE, EngineerHelper.INSTANCE.getValue("tv_mode"));
        // A new screen shows the stored value.
        Switch again = Robolectric.buildActivity(EngineerActivity.class).setup().get()
                .getWindow().getDecorView().findViewWithTag("tv_mode");
        assertTrue(again.isChecked());
        // A key that was never registered reads as null, not false.
        assertNull(EngineerHelper.INSTANCE.getValue("not_registered"));
    }

    @Test
    public void fiveQuickTapsOnTheVersionLabelOpenTheEngineerScreen() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        TextView versionLabel = new TextView(settings);
        // As FragmentSetting attaches its version label.
        EngineerHelper.attach(versionLabel);

        // Taps at 0, 500, 1000 and 1500 ms make four, one short of opening the screen.
        for (int i = 0; i < 4; i++) {
            versionLabel.performClick();
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        }
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Taps spread over more than 3 s don't count together.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        // This tap comes at 4000 ms, 4000 ms after the first one, so the window has passed and the
        // screen does not open.
        versionLabel.performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Taps at 4300, 4600, 4900 and 5200 ms join the one at 4000, making five within 1200 ms.
        // The taps at 1000 and 1500 ms are more than 3 s earlier and no longer count.
        for (int i = 0; i < 4; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(300));
            versionLabel.performClick();
        }
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(EngineerActivity.class.getName(), started.getComponent().getClassName());
    }
}
