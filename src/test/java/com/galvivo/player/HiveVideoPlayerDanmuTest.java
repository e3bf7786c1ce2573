/*
 * Registers the danmu plug-in by class name, fetches episode 1 of drama 5 from the server and keys
 * DanmuConfig to it, then plays the episode in HiveVideoPlayer over a ShadowMediaPlayer primed
 * with a 60 s media. The danmu text must be absent after about one second of looper time and drawn
 * after 3.6 s. drawnTexts finds drawn text by drawing the player onto an off-screen canvas that
 * records every drawText call taking a String.
 */
package com.galvivo.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import com.galvivo.net.NetConfig;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.server.ServerRule;
import com.galvivo.utils.GlobalApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * The danmu layer of the player: the danmu plug-in as BirdApplication registers it, keyed to an
 * episode as PlayerDetailFragment keys it, shows the server's danmu over the video at their time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiveVideoPlayerDanmuTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** The texts the player draws as plain strings (the danmu items draw so). */
    private static List<String> drawnTexts(HiveVideoPlayer player) {
        List<String> texts = new ArrayList<>();
        // The bitmap matches the player's size; only the String overload of drawText is
        // overridden, so text drawn through other overloads is not recorded.
        player.draw(new Canvas(Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void aDanmuOfTheServerIsShownAtItsTime() throws InterruptedException {
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        NetConfig.baseUrlData = ServerRule.baseUrlData();
        // Loaded by class name, as the application registers it.
        ComponentManager.getInstance().register("com.galvivo.danmu.DanmuManagerProvider");
        // Episode 1 of drama 5; data.json gives it a danmu at 3 s.
        DramaVideosBean video = BirdApiService.getInstance().getDramaDetail("5", new HashMap<>()).blockingFirst().getData().getVideos().get(0);
        DanmuConfig config = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class).getConfig();
        // The config is keyed to the episode's drama id and title before playback starts.
        config.mMovieId = video.getDramaId();
        config.mMovieKey = video.getTitle();
        // MediaInfo(60_000, 100): a 60 s duration with a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 100));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HiveVideoPlayer player = new HiveVideoPlayer(activity);
        activity.setContentView(player);

        player.play(video.getPath());
        // Advances the looper clock 1 s: 100 ms of preparation, then about 0.9 s of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        // The danmu of the first window come from the server meanwhile.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // At about 0.9 s of playback the 3 s danmu must not be drawn yet.
        assertFalse(drawnTexts(player).contains("来了来了"));

        // Looper time reaches 1000 + 2600 = 3600 ms, which is about 3.5 s of playback and past the
        // danmu's 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_600));
        assertTrue(player.getPlayer().isPlaying());
        assertTrue(drawnTexts(player).contains("来了来了"));
    }
}
