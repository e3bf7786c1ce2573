package com.galvivo.utils;

import com.galvivo.config.BuildConfigHelper;

/**
 * Keys of the values kept in {@link DefaultSPTools}, and the feature switches read from the build config.
 */
public class SPConst {

    public static final String CHANNEL = "channel";
    public static final String INVITE_CODE = "invite_code";
    public static final String KEY_TOKEN = "key_token";
    public static final String USER_INFO = "user_info";

    /** Whether the Thunder download engine is on (build switch "switchFuncationThunder"). */
    public static final boolean enableThunder = Boolean.TRUE.equals(BuildConfigHelper.getBoolean("switchFuncationThunder"));

    /** Whether home tabs may come from plugins (build switch "isPulgin"). */
    public static final boolean enablePluginTabs = Boolean.TRUE.equals(BuildConfigHelper.getBoolean("isPulgin"));
}
