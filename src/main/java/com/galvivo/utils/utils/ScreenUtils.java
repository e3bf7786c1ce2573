package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.UIUtils;

/**
 * Screen size of the application's display.
 */
public class ScreenUtils {

    /** Width of the screen in pixels, in the present orientation. */
    public static int getScreenWidth() {
        return UIUtils.getScreenWidth(GlobalApp.getAppContext());
    }
}
