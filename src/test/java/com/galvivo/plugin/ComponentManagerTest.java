/*
 * Checks ComponentManager's shared singleton registry. A provider registered by class name or by
 * instance is found under the interface its class implements directly, and a second instance of
 * the same class takes the first one's place. Each test sets the application on GlobalApp first
 * and unregisters a JPushProvider afterwards, because the registry outlives a single test.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galvivo.plugin.provider.IJPushProvider;
import com.galvivo.push.JPushProvider;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ComponentManager's lookup and replacement rules, with the app's own push provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentManagerTest {

    @Before
    public void setUp() {
        // Set before each test so that code reaching the application through GlobalApp gets
        // Robolectric's instance rather than none.
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // A fresh instance is enough to clear what either test left behind: the second test shows
        // that removal goes by class, not by the stored object.
        ComponentManager.getInstance().unregister(new JPushProvider());
    }

    @Test
    public void registeredByClassNameIsFoundByItsDirectInterface() {
        // The lookup below returns a JPushProvider, so registering by its fully qualified name
        // creates an instance of that class.
        ComponentManager.getInstance().register("com.galvivo.push.JPushProvider");

        assertTrue(ComponentManager.getInstance().getProvider(IJPushProvider.class) instanceof JPushProvider);
        // IComponentProvider is only inherited through IJPushProvider, so it does not match.
        assertNull(ComponentManager.getInstance().getProvider(IComponentProvider.class));
    }

    @Test
    public void registeringTheSameClassAgainReplacesIt() {
        JPushProvider first = new JPushProvider();
        JPushProvider second = new JPushProvider();
        ComponentManager.getInstance().register(first);
        ComponentManager.getInstance().register(second);

        assertSame(second, ComponentManager.getInstance().getProvider(IJPushProvider.class));

        // first is no longer the stored instance, yet unregistering it empties the slot for
        // IJPushProvider.
        ComponentManager.getInstance().unregister(first);
        assertNull(ComponentManager.getInstance().getProvider(IJPushProvider.class));
    }
}
