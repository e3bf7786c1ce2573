/*
 * Checks that a drama already marked shared keeps playing on the detail screen past its 360-second
 * free time, and again after the screen is paused and resumed. Drama 11 is fetched from the server
 * replacement, and each of its video addresses is registered with Robolectric's media player
 * shadow as an hour-long clip. The drama is marked shared, Wi-Fi is forced, and the screen is
 * opened from a host activity. The main looper's clock is then advanced 365 seconds and playback
 * is checked.
 */
package com.galvivo.module.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.server.ServerRule;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.ShareHelper;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The detail screen of a drama the user already shared: its free time ending does not stop it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerDetailFreeTimeTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Unlike the other polling helpers in these tests, this one also advances the looper clock 100
     * ms per round, so the player's timed callbacks fire. After up to 500 rounds it asserts the
     * condition.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aSharedDramaPlaysOnPastItsFreeTimeAndAfterTheScreenComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> UserProvider.getInstance().isLogin());
        // Drama 11 comes with 360 seconds of free time; the user has already shared it.
        DramaBean drama = BirdApiService.getInstance().getDramaDetail("11", new HashMap<>()).blockingFirst().getData();
        for (DramaVideosBean video : drama.getVideos()) {
            // 3_600_000 ms is one hour, far longer than the 365 seconds the clock is advanced, so
            // the clip cannot end by itself. 100 is the shadow's preparation delay in ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()),
                    new ShadowMediaPlayer.MediaInfo(3_600_000, 100));
        }
        // Marked before the screen opens, so the screen finds the drama shared from its first
        // load.
        ShareHelper.markShared(drama);

        // On Wi-Fi, so the detail screen plays without asking first.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Opened from another screen, as the drama cards do.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the host. The next line builds the detail screen from
        // it.
        ActivityDetailPlayer.start(host, 11);
        ActivityController<ActivityDetailPlayer> screen = Robolectric.buildActivity(ActivityDetailPlayer.class,
                shadowOf(host).getNextStartedActivity()).setup();
        HiveVideoPlayer player = screen.get().getVideoPlayer();
        // Playback begins only after the details load and the 100 ms preparation, so the test
        // waits for it.
        await(() -> player.getPlayerAdapter().isPlaying());

        // Plays on past its free time, whose end the player reports; then the screen is left and
        // comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(365));
        // After 365 seconds of looper time the position must be beyond 360_000 ms, past the
        // free-time mark, with playback still running.
        assertTrue(player.getPlayer().getCurrentPosition() > 360_000);
        assertTrue(player.getPlayerAdapter().isPlaying());
        // Pausing and resuming the same controller stands for leaving the screen and returning.
        // The one-second idle afterwards lets the resume work run before the check.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("a shared drama goes on playing after the screen comes back", player.getPlayerAdapter().isPlaying());
    }
}
