package com.galvivo.module.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.galvivo.config.BuildConfigHelper;
import com.galvivo.net.NetConfig;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.server.ServerRule;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.GlobalApp;

import java.time.Duration;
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
 * The detail screen's player: a drama's video address from the server goes through
 * CommonVideoParser first, and only the address it hands back reaches the engine, the way
 * PlayerDetailFragment loads an episode (setVideoPath) and then starts it (startPlay).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BirdVideoPlayerTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private BirdVideoPlayer player;
    /** The host's media player behind the player's latest engine. */
    private ShadowMediaPlayer engine;

    @Before
    public void setUp() {
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        // The build switches CommonApplication sets: the Thunder engine is off.
        BuildConfigHelper.setRawConfig("[switchFuncationThunder:false]");
        NetConfig.baseUrlData = "http://data-server.example:8090/";
        NetConfig.baseUrlRes = "http://res-server.example:9999/";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new BirdVideoPlayer(activity);
        activity.setContentView(player);
        player.setupController(0);
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> engine = shadow);
    }

    /** The address the engine was given, null while no engine exists. */
    private DataSource engineSource() {
        return engine == null ? null : engine.getDataSource();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The videos of a drama as the detail screen gets them, each known to the engine. */
    private static List<DramaVideosBean> dramaVideos(String dramaId) {
        DramaBean drama = BirdApiService.getInstance().getDramaDetail(dramaId, new HashMap<>()).blockingFirst().getData();
        for (DramaVideosBean video : drama.getVideos()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()),
                    new ShadowMediaPlayer.MediaInfo(60_000, 100));
        }
        return drama.getVideos();
    }

    @Test
    public void theParsedAddressIsPlayedEvenWhenPlayWasTappedWhileParsing() {
        List<DramaVideosBean> videos = dramaVideos("1");
        String path = CommonVideoParser.selectDefaultVideo(videos).getPath();

        player.setVideoPath(path);
        player.startPlay();
        // Nothing reaches the engine until the parser has handed the address back.
        assertNull(engineSource());

        idle(2_000);
        assertEquals("http://data-server.example:8090/media/1/1/index.m3u8", path);
        assertEquals(DataSource.toDataSource(path), engineSource());
        assertEquals(path, player.getCurrentPlayUrl());
        assertTrue(player.getPlayer().isPlaying());

        // 线路二 of the same episode reaches the engine as an absolute address too.
        player.setVideoPath(videos.stream().filter(v -> "线路二".equals(v.getSource())).findFirst().get().getPath());
        player.startPlay();
        idle(2_000);
        assertEquals(DataSource.toDataSource("http://res-server.example:9999/media/1/1.mp4"), engineSource());
        assertTrue(player.getPlayer().isPlaying());
    }

    @Test
    public void anotherEpisodeIsOnlyLoadedUntilPlayIsTappedAgain() {
        List<DramaVideosBean> videos = dramaVideos("5");
        player.setVideoPath(videos.get(0).getPath());
        player.startPlay();
        idle(2_000);
        assertTrue(player.getPlayer().isPlaying());

        String next = videos.get(2).getPath();
        player.setVideoPath(next);
        idle(2_000);
        assertEquals(DataSource.toDataSource(next), engineSource());
        assertEquals(PlayerAdapter.STATUS_PREPARED, player.getPlayer().getCurrentStatus());
        assertFalse(player.getPlayer().isPlaying());

        player.startPlay();
        idle(500);
        assertTrue(player.getPlayer().isPlaying());
    }
}
