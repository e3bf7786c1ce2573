package com.galvivo.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.global.GlobalConfig;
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

/** The home feed's header, as the real application's start fills it from the cloud config. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentFeedTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void headerShowsTheConfiguredTopics() throws InterruptedException {
        final boolean[] arrived = {false};
        GlobalConfig.getInstance().addConfigListener(() -> arrived[0] = true);
        for (int i = 0; i < 500 && !arrived[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentFeed feed = new FragmentFeed();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        List<String> shown = new ArrayList<>();
        collect(feed.getHeaderView(), shown);
        List<ConfigIndexTopics.TopicListBean> topics =
                GlobalConfig.getInstance().getConfig("config.index.topics", ConfigIndexTopics.class, null).getTopicList();
        assertEquals(3, topics.size());
        for (ConfigIndexTopics.TopicListBean topic : topics) {
            assertTrue(topic.getName() + " in " + shown, shown.contains(topic.getName()));
        }
    }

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
