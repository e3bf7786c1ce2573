/*
 * Tests how TabHelper builds the home tab bar from the tab list in GlobalConfig, and how a
 * function-entry card opens a plugin page. setUp first waits for the application's own startup
 * config to arrive, so that it cannot later overwrite the config a test sets. It then builds an
 * Activity and a 120-pixel-high bar. Each test writes its own config through updateConfig, has
 * TabHelper fill the bar, and reads each child's tag as a tab id. Because GlobalConfig is a shared
 * singleton, every test sets the config it needs before checking anything.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.FragmentForum;
import com.galvivo.module.FragmentHome;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.FragmentMember;
import com.galvivo.module.FragmentPersonal;
import com.galvivo.module.FragmentPlanet;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.FragmentVips;
import com.galvivo.module.FragmentWebHome;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.find.FragmentFindHost;
import com.galvivo.module.shortvideo.FragmentPagePlayer;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.server.ServerRule;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tab bar that ActivityTab shows: its buttons come from the cloud config's home tabs. The real
 * application starts (its own sandbox: BuildConfigHelper parses its raw config once per sandbox, and
 * tests on a plain Application read it empty) and fetches the config; the test then replaces it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabHelperTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** The screen of each built-in tab f0 to f13. */
    private static final Class<?>[] SCREENS = {
            FragmentHome.class, FragmentPersonal.class, FragmentPlanet.class, FragmentVips.class,
            FragmentWebHome.class, FragmentListPlayer.class, FragmentMember.class, FragmentFindHost.class,
            FragmentLiveHost.class, FragmentTaskCenter.class, FragmentForum.class, FragmentThunder.class,
            FragmentFilterAll.class, FragmentPagePlayer.class};

    private Activity activity;
    private LinearLayout bar;

    @Before
    public void setUp() throws InterruptedException {
        // The start's own config request answers first, so that it replaces none of the test's.
        final boolean[] arrived = {false};
        // A lambda can capture only effectively final locals, so the flag lives in a one-element
        // array that the listener can change.
        GlobalConfig.getInstance().addConfigListener(() -> arrived[0] = true);
        // Gives up after 500 rounds of 20 ms; unlike the later assertions, running out of rounds
        // does not fail setUp.
        for (int i = 0; i < 500 && !arrived[0]; i++) {
            // Robolectric's main looper runs posted work only when idled, and the sleep leaves
            // time for work happening on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new LinearLayout(activity);
        // The first test expects TabHelper.getTabHeight() to return exactly this 120.
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
    }

    /**
     * Rebuilds the bar from the current config and returns each child's tag in child order; a tag
     * that is not a String makes the cast throw.
     */
    private List<String> shownTabs() {
        TabHelper.populateTabs(bar);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            ids.add((String) bar.getChildAt(i).getTag());
        }
        return ids;
    }

    @Test
    public void cloudTabsBecomeButtonsAndScreens() {
        StringBuilder tabs = new StringBuilder();
        List<String> expected = new ArrayList<>();
        // Counting down from f13 to f0 gives an order unlike the built-in numbering, so the check
        // shows that buttons follow the config's order.
        for (int i = 13; i >= 0; i--) {
            tabs.append("{\"type\":\"f").append(i).append("\",\"name\":\"T").append(i).append("\",\"enabled\":true},");
            expected.add("f" + i);
        }
        // Disabled tabs and tabs that are neither built in nor an installed plugin get no button.
        tabs.append("{\"type\":\"f5\",\"name\":\"off\",\"enabled\":false},{\"type\":\"x1\",\"name\":\"plugin\",\"enabled\":true}");
        // The key config.home.tabs.v3 holds the 16 entries as one JSON array.
        GlobalConfig.getInstance().updateConfig("{\"config.home.tabs.v3\":[" + tabs + "]}");

        // 14 ids are expected: the later disabled f5 does not remove the enabled one, and x1 gets
        // no button.
        assertEquals(expected, shownTabs());
        for (int i = 0; i < SCREENS.length; i++) {
            // The two null arguments are passed as they stand; only the id decides the screen, so
            // "f3" must give SCREENS[3].
            assertEquals(SCREENS[i], TabHelper.createFragment("f" + i, null, null).getClass());
        }
        assertEquals(120, TabHelper.getTabHeight());
    }

    @Test
    public void withoutCloudTabsTheDefaultsAreShown() {
        // An empty object has no tabs key, so TabHelper falls back to its defaults.
        GlobalConfig.getInstance().updateConfig("{}");

        // The defaults come in this order, not in numeric order.
        assertEquals(Arrays.asList("f0", "f12", "f7", "f1"), shownTabs());
        assertEquals("f0", TabHelper.getDefaultTabId());
    }

    @Test
    public void aPluginsFunctionEntryOpensItsPageWithThePlugin() {
        HomeTabs tabs = GsonHelper.getInstance().fromJson(
                "{\"type\":\"x1\",\"name\":\"书城\",\"value\":\"books\",\"extra\":\"com.example.BookView\"}", HomeTabs.class);
        // Type 49 is the card that CardFactoryImplTest maps to FunctionEnterItemCardImpl.
        AbsCardItemView card = CardFactoryImpl.getInstance().createItemView(activity, 49);
        card.bindData(new CardItemData(49, tabs));
        card.performClick();

        // The shadow application records started activities, and this returns the next one not yet
        // read.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tab's extra becomes the plugin view name and its value becomes the plugin name, both
        // inside the "arguments" bundle.
        assertEquals("com.example.BookView", page.getBundleExtra("arguments").getString("fragment_plugin_view_name"));
        assertEquals("books", page.getBundleExtra("arguments").getString("fragment_plugin_name"));
    }
}
