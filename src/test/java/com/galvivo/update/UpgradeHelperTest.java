/*
 * Runs UpgradeHelper.checkUpdate against the ServerRule data server, which is expected to offer
 * version code 7555. BaseConfig.versionCode is set first below that value and then equal to it.
 * check() drives the main looper until the callback answers, and nextDialog() searches the started
 * activities for BirdUpdateDialog, whose intent carries the served version and the upgrade type.
 */
package com.galvivo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvivo.module.BirdUpdateDialog;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.server.ServerRule;
import com.galvivo.utils.BaseConfig;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The version check against the data file, through the application's upgrade dialog hook. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox, as for every test of the real start: the application's statics (the build config,
// Aria) stay apart from the tests that run on a plain Application.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeHelperTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Returns the callback's answer, or null if none comes within about ten seconds: 500 rounds of
     * idling the main looper and sleeping 20 ms, so that results posted to the main thread get
     * delivered.
     */
    private static Boolean check() throws InterruptedException {
        AtomicReference<Boolean> found = new AtomicReference<>();
        UpgradeHelper.getInstance().checkUpdate(found::set);
        for (int i = 0; i < 500 && found.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return found.get();
    }

    private static Intent nextDialog() {
        Intent next;
        // Each call takes intents off the started-activity queue, skipping other activities, and
        // returns null once the queue is empty.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (BirdUpdateDialog.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void anOlderVersionOpensTheUpgradeDialogAndTheCurrentOneDoesNot() throws InterruptedException {
        // 7000 is below the served 7555, so an update is reported and the dialog is started with
        // the optional type.
        BaseConfig.versionCode = 7000;
        assertEquals(Boolean.TRUE, check());
        Intent dialog = nextDialog();
        VersionInfoResp info = (VersionInfoResp) dialog.getSerializableExtra("data");
        assertEquals(7555, info.getVersionCode());
        assertEquals(UpgradeHelper.TYPE_OPTIONAL, dialog.getIntExtra("type", 0));

        BaseConfig.versionCode = 7555;
        // An equal version code counts as no update, and no dialog is started at all.
        assertEquals(Boolean.FALSE, check());
        assertNull(nextDialog());
    }
}
