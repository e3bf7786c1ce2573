package com.galvivo.utils;

import android.content.res.Configuration;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.plugin.p2p.P2pConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defaults used when the cloud config lacks an entry, and the layout checks of the current screen.
 */
public class GCDefaultConst {

    /** Seconds a cached API response stays fresh ("config.api.cache.time"). */
    public static final int DEFAULT_CACHE_TIME = 300;

    /** Introduction of the invite page ("config.invite.introduce"). */
    public static final String DEFAULT_INVITE_INTRODUCE =
            "邀请好友下载并登录，每成功邀请一位好友即可获得金币奖励，邀请越多奖励越多。";

    /** Address of the local P2P server that cvod links are played through ("config.p2p.domain"). */
    public static final String DEFAULT_P2P_DOMAIN = "http://127.0.0.1:9906/";

    /** Tracker the P2P engine announces to ("config.p2p.tracker"). */
    public static final String DEFAULT_P2P_TRACKER = "http://data-server.example:8090/announce";

    /** Page of the daily sign-in, relative to the data server. */
    public static final String SIGN_PAGE = "static/sign.html";

    private static final String DEFAULT_HOME_TABS = "["
            + "{\"type\":\"f0\",\"name\":\"首页\",\"enabled\":true,\"defaultTab\":true},"
            + "{\"type\":\"f12\",\"name\":\"片库\",\"enabled\":true},"
            + "{\"type\":\"f7\",\"name\":\"发现\",\"enabled\":true},"
            + "{\"type\":\"f1\",\"name\":\"我的\",\"enabled\":true}]";

    private static final String DEFAULT_WEB_HOME = "["
            + "{\"name\":\"百度\",\"url\":\"https://m.baidu.com/\",\"type\":1},"
            + "{\"name\":\"哔哩哔哩\",\"url\":\"https://m.bilibili.com/\",\"type\":1},"
            + "{\"name\":\"腾讯视频\",\"url\":\"https://m.v.qq.com/\",\"type\":1},"
            + "{\"name\":\"爱奇艺\",\"url\":\"https://m.iqiyi.com/\",\"type\":1}]";

    private static final String DEFAULT_USER_LEVELS = "["
            + "{\"level\":0,\"title\":\"普通用户\",\"subtitle\":\"每日观看5次，下载5次\","
            + "\"description\":\"注册即可获得\",\"playCount\":5,\"downloadCount\":5},"
            + "{\"level\":1,\"title\":\"VIP会员\",\"subtitle\":\"不限观看，每日下载20次\","
            + "\"description\":\"邀请3位好友即可升级\",\"playCount\":-1,\"downloadCount\":20},"
            + "{\"level\":2,\"title\":\"超级VIP\",\"subtitle\":\"不限观看，不限下载\","
            + "\"description\":\"邀请10位好友即可升级\",\"playCount\":-1,\"downloadCount\":-1}]";

    private static final Gson GSON = new Gson();

    /**
     * The home tabs of "config.home.tabs.v3", or the default tabs (首页 as default tab, 片库, 发现,
     * 我的) when the config has none.
     */
    public static List<HomeTabs> getHomeTabs() {
        return GlobalConfig.getInstance().getConfigList("config.home.tabs.v3", HomeTabs.class,
                GSON.<List<HomeTabs>>fromJson(DEFAULT_HOME_TABS, new TypeToken<List<HomeTabs>>() {
                }.getType()));
    }

    /** Sites of the browser home page, all shown in its grid. */
    public static List<WebsiteInfo> getDefaultWebHome() {
        return GSON.fromJson(DEFAULT_WEB_HOME, new TypeToken<List<WebsiteInfo>>() {
        }.getType());
    }

    /** User levels 0 to 2 with their daily play and download quotas; -1 is unlimited. */
    public static List<UserLevelsModel> getDefaultUserLevels() {
        return GSON.fromJson(DEFAULT_USER_LEVELS, new TypeToken<List<UserLevelsModel>>() {
        }.getType());
    }

    /** P2P ports: the local server, then the first and last port of the peer range. */
    public static List<Short> defaultP2pPorts() {
        return new ArrayList<>(Arrays.asList((short) P2pConfig.DOLIT_P2P_LOCAL_SEVER_PORT,
                (short) P2pConfig.DOLIT_P2P_PORT_START, (short) P2pConfig.DOLIT_P2P_PORT_END));
    }

    /** Domains share links are built on, each ending with "/". */
    public static List<String> getDefaultSharePools() {
        return new ArrayList<>(Arrays.asList("http://res-server.example:9999/"));
    }

    /** Whether the screen has phone size: smallest width below 600dp. */
    public static boolean isPhone() {
        return getConfiguration().smallestScreenWidthDp < 600;
    }

    /** Whether the screen is a tablet's held horizontally. */
    public static boolean isPadHorizontal() {
        Configuration config = getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE
                && config.smallestScreenWidthDp >= 600;
    }

    private static Configuration getConfiguration() {
        return GlobalApp.getAppResources().getConfiguration();
    }
}
