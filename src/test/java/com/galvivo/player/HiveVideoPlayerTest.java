/*
 * Each test builds a HiveVideoPlayer with the default controller inside a plain activity, records
 * every status it reports and every free-time end, then plays drama 1's default video from the
 * server once CommonVideoParser has resolved it. ShadowMediaPlayer is primed for that path with
 * either media info or an exception, so the same video becomes a playing or a failing source. Time
 * moves only through idle, which advances the main looper's clock.
 */
package com.galvivo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.galvivo.config.BuildConfigHelper;
import com.galvivo.module.player.player.ControllerListenerImpl;
import com.galvivo.net.NetConfig;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.server.ServerRule;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.GlobalApp;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A drama's video, as the detail screen gets it from the server, resolved by CommonVideoParser and
 * played by HiveVideoPlayer through its PlayerAdapter engine, with the status and controller
 * callbacks the player screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiveVideoPlayerTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private final List<Integer> statuses = new ArrayList<>();
    private final List<Integer> freeTimeEnds = new ArrayList<>();
    private HiveVideoPlayer player;

    @Before
    public void setUp() {
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        // The build switches CommonApplication sets: the Thunder engine is off.
        BuildConfigHelper.setRawConfig("[switchFuncationThunder:false]");
        NetConfig.baseUrlData = "http://data-server.example:8090/";
        NetConfig.baseUrlRes = "http://res-server.example:9999/";
        // The player is attached to an activity that has been set up, so it has a window and its
        // views can be found and clicked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new HiveVideoPlayer(activity);
        activity.setContentView(player);
        player.setupController(HiveVideoPlayer.CONTROLLER_DEFAULT);
        // Statuses are kept in the order they arrive; the argument is ignored.
        player.setOnPlayerStatusListener((status, arg) -> statuses.add(status));
        // As PlayerDetailFragment listens.
        player.setOnControllerListener(new ControllerListenerImpl() {
            @Override
            public void onFreeTimeEnd(int leftTime) {
                freeTimeEnds.add(leftTime);
                player.pause();
            }
        });
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The default video of drama 1 from the server, handed to the player as the parser resolves it. */
    private String playDramaVideo(ShadowMediaPlayer.MediaInfo media, IOException failure) {
        // blockingFirst fetches the drama on the test thread before anything is played.
        DramaBean drama = BirdApiService.getInstance().getDramaDetail("1", new HashMap<>()).blockingFirst().getData();
        DramaVideosBean video = CommonVideoParser.selectDefaultVideo(drama.getVideos());
        DataSource source = DataSource.toDataSource(video.getPath());
        // A failure, when given, takes precedence and media is ignored.
        if (failure != null) {
            ShadowMediaPlayer.addException(source, failure);
        } else {
            ShadowMediaPlayer.addMediaInfo(source, media);
        }
        // play is called only from onSuccess; if the parser reports nothing, nothing is played.
        CommonVideoParser.newInstance().parse(true, video.getPath(), new CommonVideoParser.OnParserListener() {
            @Override
            public void onSuccess(String url) {
                player.play(url);
            }
        });
        return video.getPath();
    }

    @Test
    public void failingSourceShowsTheErrorAndTellsTheHost() {
        playDramaVideo(null, new IOException("unreachable"));
        idle(500);

        // PlayerDetailFragment picks another source on -1.
        assertEquals(Arrays.asList(PlayerAdapter.STATUS_ERROR), statuses);
        assertEquals(View.VISIBLE, player.findViewById(R.id.h4).getVisibility());
        assertFalse(player.getPlayer().isPlaying());
    }

    @Test
    public void screenPauseIsUndoneByResumeButAUserPauseIsNot() {
        playDramaVideo(new ShadowMediaPlayer.MediaInfo(60_000, 100), null);
        idle(1_000);

        // onPause then onStop both pause; onResume goes on.
        player.pause();
        player.pause();
        assertFalse(player.getPlayer().isPlaying());
        player.resume();
        idle(100);
        assertTrue(player.getPlayer().isPlaying());

        // A pause from the controller's y4 button is not undone by resume.
        player.getController().findViewById(R.id.y4).performClick();
        assertFalse(player.getPlayer().isPlaying());
        player.resume();
        assertFalse(player.getPlayer().isPlaying());
    }

    @Test
    public void freeTimeEndIsReportedOncePlaybackPassesIt() {
        // With free time 2, nothing is reported after 1.5 s of looper time (100 ms of it
        // preparation), and by 3 s exactly one report has come.
        player.setFreeTime(2);
        playDramaVideo(new ShadowMediaPlayer.MediaInfo(60_000, 100), null);
        idle(1_500);
        assertTrue(freeTimeEnds.isEmpty());

        idle(1_500);
        assertEquals(1, freeTimeEnds.size());
        assertTrue(freeTimeEnds.get(0) > 50);
        // The listener's pause has stopped playback.
        assertFalse(player.getPlayer().isPlaying());
    }
}
