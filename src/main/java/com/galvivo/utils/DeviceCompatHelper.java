/*
 * Maps the running device to the numeric platform and type codes used elsewhere, from whether the
 * build is the phone variant and whether TV adaptation applies. Most getters return 2 on a TV and
 * 1 otherwise. isTelevision, which also requires the config switch, decides each case, while
 * isTvUiMode asks the system UI mode directly.
 */
package com.galvivo.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.utils.global.CommonUtilsWrapper;

public class DeviceCompatHelper {

    /**
     * Created lazily on the first getInstance call.
     */
    private static DeviceCompatHelper instance;

    public static DeviceCompatHelper getInstance() {
        if (instance == null) {
            instance = new DeviceCompatHelper();
        }
        return instance;
    }

    /**
     * True when the app's current configuration has its night-mode bits set to yes.
     */
    public static boolean isNightMode() {
        int nightModeFlags =
                GlobalApp.getAppContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Phone builds give 2, or 4 on a TV; other builds give 3, or 5 on a TV.
     */
    public int getPlatformType() {
        if (GCDefaultConst.isPhone()) {
            if (isTelevision()) {
                return 4;
            }
            return 2;
        } else {
            if (isTelevision()) {
                return 5;
            }
            return 3;
        }
    }

    //电视和手机兼容，平台转类型
    public int getSimpleType(){
        return isTelevision() ? 2 : 1;
    }

    public int getCompactType(){
        return isTelevision() ? 2 : 1;
    }

    public int getAppPlatformType() {
        return getPlatformType();
    }

    /**
     * 0 selects the full platform code; any other value gets the simple TV-or-not code.
     */
    public int getTypeForMode(int userInfo) {
        if (userInfo == 0) {
            return getInstance().getPlatformType();
        }
        return isTelevision() ? 2 : 1;
    }

    public int getDefaultType() {
        return isTelevision() ? 2 : 1;
    }

    public int getBaseType() {
        return isTelevision() ? 2 : 1;
    }

    //电视上将类型2、3分别转换为4、5
    public int adjustType(int type) {
        // Only 2 and 3 change, and only on a TV: 2 becomes 4 and 3 becomes 5, matching
        // getPlatformType's TV codes.
        if (isTelevision()) {
            switch (type) {
                case 2:
                    return 4;
                case 3:
                    return 5;
            }
        }
        return type;
    }

    public int getPrimaryType() {
        return isTelevision() ? 2 : 1;
    }

    public int getWideType(){
        return isTelevision() ? 4 : 2;
    }

    public int getAltWideType(){
        return isTelevision() ? 5 : 3;
    }

    /**
     * With TV adaptation disabled in config every device counts as non-TV, so none of the TV codes
     * above are returned.
     */
    public boolean isTelevision() {
        //配置关闭时不按电视处理
        if (!ConfigSystemCommon.read().isTvAdaptEnabled())return false;
        return CommonUtilsWrapper.isTvDevice(GlobalApp.getAppContext());
    }


    /**
     * Ignores the config switch, unlike isTelevision.
     */
    public boolean isTvUiMode() {
        UiModeManager uiModeManager = (UiModeManager) GlobalApp.getAppContext().getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
