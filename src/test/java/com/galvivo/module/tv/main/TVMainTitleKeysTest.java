/*
 * Starts the app the way a TV does, from the activity that answers the leanback launcher intent,
 * and waits up to a minute for that activity to start the next one. It then builds TVMainActivity
 * from that intent, sends BACK and two RIGHT presses, and checks that the third category title,
 * 电视剧, is both focused and the page shown. run keeps real time and the main looper's clock moving
 * together, so work on other threads and delayed posts both make progress.
 */
package com.galvivo.module.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galvivo.server.ServerRule;

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The TV main screen's category titles, driven with the D-pad from the TV start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "television")
public class TVMainTitleKeysTest {

    /**
     * One server for the whole class.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void rightTwiceReachesTheThirdCategory() throws Exception {
        // Out of touch mode, views can take focus from key events, which the D-pad presses below
        // need.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first matching activity; an empty result throws IndexOutOfBoundsException
        // here.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        Robolectric.buildActivity(Class.forName(found.activityInfo.name).asSubclass(Activity.class), launch).setup();
        Intent next = null;
        // Polls every 200 ms until the start activity has launched another one, or 60 s have
        // passed.
        for (long end = System.currentTimeMillis() + 60_000; next == null && System.currentTimeMillis() < end; run(200)) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(TVMainActivity.class, next).setup().get();
        run(3000);

        // BACK puts the focus on the current page's title (主页), then RIGHT twice.
        for (int code : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            // Each key is sent as a down and an up event, then 500 ms are run so focus changes and
            // page switches settle.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            run(500);
        }
        TVMovieHostFragment host = TVMovieHostFragment.getInstance();
        // Index 2 is the third title in mTitleViews order.
        TVHomeTitleView third = host.mTitleViews.get(2);
        assertEquals("电视剧", third.mPagerTag.name);
        assertEquals("电视剧", host.getCurrentFragment().pagerTag.name);
        assertTrue(third.isFocused());
    }

    private static void run(long millis) throws InterruptedException {
        // Each step sleeps 20 ms of real time and advances the looper 20 ms; run(500) is about 25
        // steps.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }
}
