/*
 * Relies on the real application's start against the server replacement, and each test first waits
 * for the cloud config. The header test attaches FragmentFeed to a bare activity and gathers the
 * visible texts of its header by walking the view tree. It then checks that every configured topic
 * name is among them, and that a refresh yields the same list. The carousel test binds the first
 * configured room to a card and checks that a click starts the live screen with that room's id.
 */
package com.galvivo.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.card.LiveCarouseImageCardImpl;
import com.galvivo.global.GlobalConfig;
import com.galvivo.live.ActivityLive;
import com.galvivo.net.data.ConfigRoomCarousel;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.server.ServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The home feed's header and the live tab's carousel, as the real application's start fills them from the cloud config. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentFeedTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Each call registers another listener and waits up to about ten seconds. It does not fail if
     * the config never arrives, which leaves the later assertions to catch that.
     */
    private static void awaitConfig() throws InterruptedException {
        final boolean[] arrived = {false};
        GlobalConfig.getInstance().addConfigListener(() -> arrived[0] = true);
        for (int i = 0; i < 500 && !arrived[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void headerShowsTheConfiguredTopics() throws InterruptedException {
        awaitConfig();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentFeed feed = new FragmentFeed();
        // commitNow attaches the fragment synchronously, so its view exists before the looper is
        // idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        idleAWhile();

        List<String> shown = new ArrayList<>();
        collect(feed.getHeaderView(), shown);
        List<ConfigIndexTopics.TopicListBean> topics =
                GlobalConfig.getInstance().getConfig("config.index.topics", ConfigIndexTopics.class, null).getTopicList();
        // The served config lists three topics, and each name must be among the shown header
        // texts.
        assertEquals(3, topics.size());
        for (ConfigIndexTopics.TopicListBean topic : topics) {
            assertTrue(topic.getName() + " in " + shown, shown.contains(topic.getName()));
        }

        // A pull to refresh shows the header again, not a second copy of its cells.
        feed.onRefresh();
        idleAWhile();
        List<String> again = new ArrayList<>();
        collect(feed.getHeaderView(), again);
        // Comparing the ordered lists catches duplicated cells, because a second copy would make
        // the list after the refresh longer.
        assertEquals(shown, again);
    }

    @Test
    public void theLiveCarouselOpensItsRoom() throws InterruptedException {
        awaitConfig();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveCarouseImageCardImpl card = new LiveCarouseImageCardImpl(activity);
        // Binds the first carousel entry from the served config, whose room id is 101.
        card.bindData(new CardItemData(0, ConfigRoomCarousel.load().getList().get(0)));
        card.findViewById(R.id.I1).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLive.class.getName(), room.getComponent().getClassName());
        // 0 is the fallback, so a missing roomId extra fails the check instead of passing by
        // accident.
        assertEquals(101, room.getIntExtra("roomId", 0));
    }

    /** Lets the main looper and the app's network threads run for about a second. */
    private static void idleAWhile() throws InterruptedException {
        // A fixed 50 rounds of 20 ms. Unlike awaitConfig, there is no condition to end it early.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * isShown also requires every ancestor to be visible, so texts inside a hidden group are
     * skipped even when the TextView itself is VISIBLE.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
