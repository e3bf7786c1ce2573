package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.db.service.KeyValueCacheService;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.server.ServerRule;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.user.UserProvider;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The manifest's application as Robolectric starts it, against the server replacement. Its own
 * sandbox: BuildConfigHelper parses its raw config once per sandbox, and tests on a plain
 * Application read it empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirdApplicationTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void startOpensDatabaseRegistersUserAndFetchesCloudConfig() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BirdApplication);

        KeyValueCacheService.putValue("start", "open");
        assertEquals("open", KeyValueCacheService.getValue("start"));
        assertSame(UserProvider.getInstance(), ComponentManager.getInstance().getProvider(IUserProvider.class));

        final boolean[] arrived = {false};
        GlobalConfig.getInstance().addConfigListener(() -> arrived[0] = true);
        for (int i = 0; i < 500 && !arrived[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(arrived[0]);
        // data.json's home tabs, which hold f13 beside the built-in defaults.
        List<HomeTabs> tabs = GlobalConfig.getInstance().getConfigList("config.home.tabs.v3", HomeTabs.class, null);
        assertEquals(14, tabs.size());
        assertEquals("f13", tabs.get(13).getType());
    }
}
