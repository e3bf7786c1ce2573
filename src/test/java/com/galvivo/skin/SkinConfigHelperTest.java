/*
 * Checks that SkinConfigHelper.getSkinType turns the identifier stored by saveSkinIdentifier into
 * a skin type, starting from a fresh Robolectric application with nothing stored.
 */
package com.galvivo.skin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The skin type follows the identifier stored in the "skin_sp" preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinConfigHelperTest {

    @Test
    public void skinTypeFromStoredIdentifier() {
        Context context = RuntimeEnvironment.getApplication();
        // With no identifier saved yet, the type is Default.
        assertEquals(SkinConfigHelper.SkinType.Default, SkinConfigHelper.getSkinType(context));

        SkinConfigHelper.saveSkinIdentifier(context, "_night");
        assertEquals(SkinConfigHelper.SkinType.Night, SkinConfigHelper.getSkinType(context));

        SkinConfigHelper.saveSkinIdentifier(context, "_blue");
        // An identifier other than "_night" and "default", here "_blue", reads as Theme, and
        // saving "default" afterwards returns to Default.
        assertEquals(SkinConfigHelper.SkinType.Theme, SkinConfigHelper.getSkinType(context));

        SkinConfigHelper.saveSkinIdentifier(context, "default");
        assertEquals(SkinConfigHelper.SkinType.Default, SkinConfigHelper.getSkinType(context));
    }
}
