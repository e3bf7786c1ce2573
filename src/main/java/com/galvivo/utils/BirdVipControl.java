package com.galvivo.utils;

import java.util.Calendar;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;

/**
 * The user's coins, daily sign-in and VIP perks. A guest's coins and each user's sign-in day are kept
 * in the default preferences; a signed-in user's coins are the server's figure (the stored user's
 * pointResult) less what was spent here. The VIP level is the level of the logged-in user (0 for
 * guests).
 */
public class BirdVipControl {

    /** Hears how charging for a play or a download went. */
    public interface OnConsumeListener {

        void onConsumeSuccess();

        void onConsumeFailed(String reason);
    }

    private static final String KEY_COIN_COUNT = "vip_coin_count";
    /** The day of the last sign-in: a guest's; followed by the user's id, a signed-in user's. */
    private static final String KEY_SIGN_TIME = "vip_sign_time";
    /** Followed by the user's id: the coins a signed-in user has spent here. */
    private static final String KEY_USER_SPENT = "vip_user_spent_";
    private static final int SIGN_POINTS = 10;
    /**
     * Coin price by consume type, as BirdCountHelper numbers them: 1 a play, 2 a download, 3 a
     * play of a VIP drama, 4 a download of a VIP drama.
     */
    private static final int[] COIN_COSTS = {0, 2, 5, 5, 10};

    /** The price in coins of the consume type; 0 for an unknown type. */
    public static int getCoinCost(int type) {
        return type > 0 && type < COIN_COSTS.length ? COIN_COSTS[type] : 0;
    }

    public static int getCoinCount() {
        UserResp user = getServerUser();
        if (user == null) {
            return DefaultSPTools.getInstance().getInt(KEY_COIN_COUNT, 0);
        }
        return Math.max(0, (int) user.getPointResult().getPoint() - getSpent(user));
    }

    /** Takes coins from the balance, never below 0. */
    public static void consumePoints(int count) {
        UserResp user = getServerUser();
        if (user == null) {
            DefaultSPTools.getInstance().putInt(KEY_COIN_COUNT, Math.max(0, getCoinCount() - count));
        } else {
            DefaultSPTools.getInstance().putInt(KEY_USER_SPENT + user.getUser().getId(),
                    getSpent(user) + Math.min(count, getCoinCount()));
        }
    }

    /** Takes the balance that the server answered for the signed-in user (e.g. "40"). */
    public static void setServerCoins(String balance) {
        UserResp user = getServerUser();
        if (user != null && balance != null) {
            user.getPointResult().setPoint(Double.parseDouble(balance));
            UserProvider.getInstance().saveUser(user);
        }
    }

    /** The signed-in user whose coins the server counts; null for a guest. */
    private static UserResp getServerUser() {
        UserResp user = UserProvider.getInstance().read();
        return UserProvider.getInstance().isLogin() && user.getUser() != null && user.getPointResult() != null
                ? user : null;
    }

    private static int getSpent(UserResp user) {
        return DefaultSPTools.getInstance().getInt(KEY_USER_SPENT + user.getUser().getId(), 0);
    }

    /** Coins a daily sign-in gives. */
    public static int getSignPoints() {
        return SIGN_POINTS;
    }

    /** Whether the user has signed in today. */
    public static boolean isSigned() {
        Calendar signed = Calendar.getInstance();
        signed.setTimeInMillis(DefaultSPTools.getInstance().getLong(signKey(), 0));
        Calendar now = Calendar.getInstance();
        return signed.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && signed.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private static String signKey() {
        UserResp user = getServerUser();
        return user == null ? KEY_SIGN_TIME : KEY_SIGN_TIME + user.getUser().getId();
    }

    /** A guest's sign-in, kept locally: records today's sign-in and adds its coins to the balance. */
    public static void c() {
        l();
        DefaultSPTools.getInstance().putInt(KEY_COIN_COUNT, getCoinCount() + SIGN_POINTS);
    }

    /**
     * Records today's sign-in; for a user whom the server has signed in, the server credits the
     * coins, and the user info is fetched again for its figure.
     */
    public static void l() {
        DefaultSPTools.getInstance().putLong(signKey(), System.currentTimeMillis());
        if (getServerUser() != null) {
            UserProvider.getInstance().updateUserInfo(null);
        }
    }

    /** Title of the user's level, e.g. "普通用户"; empty when the level is not configured. */
    public static String getUserTitle() {
        UserLevelsModel level = getUserLevel();
        return level != null ? level.getTitle() : "";
    }

    /** What the user's level gives, e.g. "不限观看，每日下载20次"; empty when not configured. */
    public static String getVipText() {
        UserLevelsModel level = getUserLevel();
        return level != null ? level.getSubtitle() : "";
    }

    /** 0 when the consume type costs this user nothing (a VIP, or a free type), otherwise 1. */
    public static int getVipState(int type) {
        return isVip() || getCoinCost(type) <= 0 ? 0 : 1;
    }

    /** Whether adverts play before and pause over videos: for all but VIPs. */
    public static boolean isAdvEnabled() {
        return !isVip();
    }

    /** Whether a drama must be shared before it can be cast: for all but VIPs. */
    public static boolean needShareForCast() {
        return !isVip();
    }

    /** Whether free watch time is limited until the drama is shared: for all but VIPs. */
    public static boolean needFreeWatchLimit() {
        return !isVip();
    }

    /**
     * Charges the consume type to today's free quota. Returns true and tells the listener when the
     * quota allowed it; false, telling no one, when the quota is used up.
     */
    public static boolean tryConsume(int type, OnConsumeListener listener) {
        if (BirdCountHelper.consumeCount(type)) {
            listener.onConsumeSuccess();
            return true;
        }
        return false;
    }

    /**
     * Charges a download of the drama: to today's free quota, else to the coins, else it fails.
     */
    public static void consume(DramaBean drama, OnConsumeListener listener) {
        int type = drama.isVip() ? 4 : 2;
        if (tryConsume(type, listener)) {
            return;
        }
        int cost = getCoinCost(type);
        if (getCoinCount() >= cost) {
            consumePoints(cost);
            listener.onConsumeSuccess();
        } else {
            listener.onConsumeFailed("积分不足");
        }
    }

    /** Whether the daily sign-in is not offered: to a VIP, and to a user who signed today. */
    public static boolean k() {
        return isVip() || isSigned();
    }

    /** Whether the user is a VIP (a level above 0). */
    private static boolean isVip() {
        return getLevel() > 0;
    }

    private static int getLevel() {
        UserResp user = UserProvider.getInstance().read();
        return user != null && user.getPointResult() != null ? user.getPointResult().getLevel() : 0;
    }

    private static UserLevelsModel getUserLevel() {
        int level = getLevel();
        for (UserLevelsModel model : GlobalConfig.getInstance().getConfigList("config.user.levels",
                UserLevelsModel.class, GCDefaultConst.getDefaultUserLevels())) {
            if (model.getLevel() == level) {
                return model;
            }
        }
        return null;
    }
}
