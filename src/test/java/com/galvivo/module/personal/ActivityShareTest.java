/*
 * Waits for the application's startup login and opens the share screen through startDefault, as
 * the app does. It then taps a control on that screen and reads the link placed on the clipboard.
 * The link must point at the resource server's static page and carry a code value, the app's
 * package and its channel.
 */
package com.galvivo.module.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galvivo.server.ServerRule;
import com.galvivo.user.UserProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The share screen of the user the application has signed in, with the app's share link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityShareTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void theShareScreenOpensWithTheShareUrl() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Polls for up to about ten seconds but does not assert, so a missing login shows up only
        // as a wrong link below.
        for (int i = 0; i < 500 && !UserProvider.getInstance().isLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ActivityShare.startDefault(app);
        // startDefault only records a start intent on the application. The activity is built from
        // that intent on the next line.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityShare share = Robolectric.buildActivity(ActivityShare.class, started).setup().get();

        share.findViewById(com.galvivo.bird.R.id.o1).performClick();
        // getPrimaryClip returns null when nothing was copied, so a click that copies nothing
        // fails here with an exception.
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The share domain's link: the invite code after code=, then the package and the channel.
        assertTrue(copied, copied.matches(".*http://res-server.example:9999/.*static/index.html\\?code=.*&pkg=com.galvivo.bird&ch=ttys.*"));
        // Runs whatever the click posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
