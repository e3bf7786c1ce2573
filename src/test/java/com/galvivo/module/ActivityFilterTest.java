/*
 * Starts the filter screen in the two ways the app does, by tapping an actor's name link and by
 * clicking a tag card, with a config that lists neither. It checks the title each start shows. The
 * test first waits for the application's own cloud-config fetch from the server replacement, so
 * that fetch cannot overwrite the empty config set afterwards. openStarted takes the next recorded
 * start intent, so each click must be followed by one call to it.
 */
package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexClassesItemCardImpl;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.server.ServerRule;
import com.galvivo.views.ActorTextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The filter screen opened from an actor's link or a tag's card, as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityFilterTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Builds the activity from the next start intent recorded on the application's shadow. Idling
     * the main looper runs what setup posted, so the title view is filled before it is read.
     */
    private static ActivityFilter openStarted(Application app) {
        ActivityFilter filter = Robolectric.buildActivity(ActivityFilter.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return filter;
    }

    @Test
    public void anActorOrATagMissingFromTheConfigStillOpensItsFilms() throws InterruptedException {
        final boolean[] arrived = {false};
        GlobalConfig.getInstance().addConfigListener(() -> arrived[0] = true);
        // Polls up to 500 rounds of 20 ms, about ten seconds, and stops early once the listener
        // sets the flag. Nothing asserts that it did.
        for (int i = 0; i < 500 && !arrived[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A config that names no actors and no tags.
        GlobalConfig.getInstance().updateConfig("{}");
        Application app = RuntimeEnvironment.getApplication();
        Activity detail = Robolectric.setupActivity(Activity.class);

        ActorTextView actors = new ActorTextView(detail);
        actors.setText("演员甲");
        ((Spanned) actors.getText()).getSpans(0, 3, ClickableSpan.class)[0].onClick(actors);
        assertEquals("演员甲", ((TextView) openStarted(app).findViewById(R.id.d7)).getText().toString());

        ConfigIndexModels.TagListBean tag = new ConfigIndexModels.TagListBean();
        tag.setName("科幻");
        FeedIndexClassesItemCardImpl card = new FeedIndexClassesItemCardImpl(detail);
        card.bindData(new CardItemData(0, tag));
        card.performClick();
        // With the tag absent from the config, the screen shows 频道电影 rather than the tag's name
        // 科幻.
        assertEquals("频道电影", ((TextView) openStarted(app).findViewById(R.id.d7)).getText().toString());
    }
}
