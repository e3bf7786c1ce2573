/*
 * Feeds GlobalConfig.updateConfig a JSON document directly, then checks that each typed getter and
 * the Config* readers turn its entries into the requested types. Where an entry is missing or has
 * the wrong shape, they must fall back to the caller's default. setUp hands the Robolectric
 * application to GlobalApp before any test touches the config singleton. No server is involved:
 * the document given to updateConfig is the only input.
 */
package com.galvivo.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galvivo.config.ConfigAppBase;
import com.galvivo.config.ConfigAppBaseV2;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.utils.GlobalApp;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Typed reads of a cloud config document, as the app's Config* readers make them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalConfigTest {

    @Before
    public void setUp() {
        // Runs before each test, so GlobalConfig and the readers find the sandbox's application in
        // GlobalApp whichever test runs first.
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void entriesAreReadAsTheTypeAskedFor() {
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        final int[] told = {0};
        GlobalConfig.getInstance().addConfigListener(() -> told[0]++);
        // config.app.base is a JSON object escaped into a string. config.home.tabs.v3 is a real
        // JSON array. The last three entries are a plain boolean, number and string.
        GlobalConfig.getInstance().updateConfig("{"
                + "\"config.app.base\": \"{\\\"crashEnable\\\":true,\\\"chatEnable\\\":true}\","
                + "\"config.home.tabs.v3\": [{\"type\":\"f0\",\"name\":\"Home\"},{\"type\":\"f1\",\"name\":\"Me\"}],"
                + "\"config.app.screenlock\": true,"
                + "\"config.api.cache.time\": 60,"
                + "\"config.service.qq\": \"12345\"}");

        // The listener was added before the update, and one update must call it exactly once.
        assertEquals(1, told[0]);
        // An entry held as a JSON string is read as the JSON it holds.
        assertTrue(ConfigAppBase.read().isCrashEnable());
        // Both readers parse the same entry. isCommentEnable is true although the document never
        // names commentEnable, so ConfigAppBaseV2 must treat a missing commentEnable as true.
        assertTrue(ConfigAppBaseV2.read().isChatEnable());
        assertTrue(ConfigAppBaseV2.read().isCommentEnable());
        // Index 1 is the second array element, whose type is f1. A null default is allowed here
        // because the entry exists.
        List<HomeTabs> tabs = GlobalConfig.getInstance().getConfigList("config.home.tabs.v3", HomeTabs.class, null);
        assertEquals("f1", tabs.get(1).getType());
        assertTrue(GlobalConfig.getInstance().getBoolean("config.app.screenlock", false));
        // With an Integer default of 300, the stored 60 must come back as an Integer equal to 60,
        // so getValue's result takes the default's type.
        assertEquals(Integer.valueOf(60), GlobalConfig.getInstance().getValue("config.api.cache.time", 300));
        assertEquals("12345", GlobalConfig.getInstance().getString("config.service.qq", ""));
    }

    @Test
    public void absentOrMistypedEntriesGiveTheDefault() {
        // The tabs entry is one object rather than an array, so a list read of it must fail over
        // to the default. The other keys read below are absent.
        GlobalConfig.getInstance().updateConfig("{\"config.home.tabs.v3\": {\"type\":\"f0\"}}");

        List<HomeTabs> defaults = Collections.emptyList();
        // assertSame requires the very default instance back, not an equal new list.
        assertSame(defaults, GlobalConfig.getInstance().getConfigList("config.home.tabs.v3", HomeTabs.class, defaults));
        assertFalse(GlobalConfig.getInstance().getBoolean("config.app.screenlock", false));
        assertNull(GlobalConfig.getInstance().getString("config.index.tags", null));
        // With config.app.base absent, read() must still return an object, and its crashEnable is
        // false.
        assertFalse(ConfigAppBase.read().isCrashEnable());
    }
}
