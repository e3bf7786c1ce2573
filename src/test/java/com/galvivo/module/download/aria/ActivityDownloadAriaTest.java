/*
 * Opens the download screen and toggles its edit mode twice through storageBarMargin, reading the
 * storage bar's bottom margin after each toggle. The first toggle must lift the bar above the
 * drawer with a positive margin. The second must bring it back to zero. The two calls therefore
 * depend on their order, and swapping the assertions would fail.
 */
package com.galvivo.module.download.aria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvivo.bird.R;
import com.galvivo.server.ServerRule;

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The download screen's edit mode, whose drawer the storage bar stays above. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityDownloadAriaTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Each call clicks the edit control once, which flips edit mode. It then advances the clock
     * two seconds so any drawer animation ends before the margin is read from the RelativeLayout
     * params.
     */
    private static int storageBarMargin(ActivityDownloadAria screen) {
        screen.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        View storage = screen.findViewById(R.id.layout_storage_info);
        return ((RelativeLayout.LayoutParams) storage.getLayoutParams()).bottomMargin;
    }

    @Test
    public void theStorageBarRisesWithTheEditDrawerAndFallsWithIt() {
        ActivityDownloadAria screen = Robolectric.setupActivity(ActivityDownloadAria.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(storageBarMargin(screen) > 0);
        assertEquals(0, storageBarMargin(screen));
    }
}
