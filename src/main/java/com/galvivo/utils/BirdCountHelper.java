/*
 * Enforces daily play and download quotas kept in shared preferences, one key for each, as strings
 * of the form timestamp_limit_remaining. initCounts takes the limits from the logged-in user's
 * level in the remote level config. It refills both quotas when either entry is missing, when the
 * play entry was last written on an earlier day, or when a stored limit differs from the current
 * one. consumeCount always runs initCounts first, then checks and decrements the matching quota. A
 * limit of -1 means unlimited and is never decremented.
 */
package com.galvivo.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;

import java.util.List;

public class BirdCountHelper {

    /**
     * 消耗次数
     * @param type 1 点播
     * @param type 2 视频下载
     * @param type 3 磁力播放
     * @param type 4 磁力下载
     * @return
     */
    public static boolean consumeCount(int type) {
        // Refreshing first means the first consumption on a new day, or after a level change, sees
        // a full quota.
        initCounts();
        switch (type) {
            case 1:
            case 3:
                //扣减播放次数
                if (getPlayCount() == 0) {
                    return false;
                }
                // An unlimited quota reads as -1 and so passes the zero check above; the decrement
                // then returns without writing anything.
                decrementPlayCount();
                return true;
            case 2:
            case 4:
                if(getDownCount() == 0) {
                    return false;
                }
                decrementDownCount();
                return true;

        }
        return false;
    }


    private static void decrementDownCount() {
        String downState = DefaultSPTools.getInstance().getString("sp_down_count_key", null);
        int max = parseLimit(downState);
        if (max == -1) {   /*当次数为-1，不计入扣减*/
            return;
        }
        int count = parseCount(downState);
        count--;
        // Clamps at zero so a stored count never goes negative.
        count = count < 0 ? 0 : count;
        DefaultSPTools.getInstance().putString("sp_down_count_key", buildCountState(parseLimit(downState), count));
    }

    private static void decrementPlayCount() {
        String countState = DefaultSPTools.getInstance().getString("sp_play_count_key", null);
        int max = parseLimit(countState);
        if (max == -1) {   /*当次数为-1，不计入扣减*/
            return;
        }
        int count = parseCount(countState);
        count--;
        count = count < 0 ? 0 : count;
        // Rewriting restamps the entry with the current time; initCounts reads this play timestamp
        // to decide whether the day has rolled over.
        DefaultSPTools.getInstance().putString("sp_play_count_key", buildCountState(parseLimit(countState), count));
    }

    public static int     getDownCount() {
        String downState = DefaultSPTools.getInstance().getString("sp_down_count_key", null);
        int max = parseLimit(downState);
        if (max == -1) {
            return -1;
        }
        int count = parseCount(downState);
        return count;
    }

    public static int getPlayCount() {
        String countState = DefaultSPTools.getInstance().getString("sp_play_count_key", null);
        int max = parseLimit(countState);
        if (max == -1) {
            return -1;
        }
        int count = parseCount(countState);
        return count;
    }

    /**
     * For example, a limit of 5 with 3 left produces the current millis followed by _5_3.
     */
    private static String buildCountState(int max, int count) {
        return System.currentTimeMillis() + "_" + max + "_" + count;
    }

    /**
     * Empty or malformed state counts as 0 remaining; a non-numeric third part throws
     * NumberFormatException.
     */
    private static int parseCount(String countState) {
        if (TextUtils.isEmpty(countState)) {
            return 0;
        }
        String[] split = countState.split("_");
        if (split != null && split.length >= 3) {
            return Integer.parseInt(split[2]);
        }
        return 0;

    }

    private static int parseLimit(String countState) {
        if (TextUtils.isEmpty(countState)) {
            return 0;
        }
        String[] split = countState.split("_");
        if (split != null && split.length >= 3) {
            return Integer.parseInt(split[1]);
        }
        return 0;
    }

    private static long parseTimestamp(String countState) {
        if (TextUtils.isEmpty(countState)) {
            return 0;
        }
        String[] split = countState.split("_");
        if (split != null && split.length >= 3) {
            return Long.parseLong(split[0]);
        }
        return 0;
    }

    public static void initCounts() {
        List<UserLevelsModel> configList = GlobalConfig.getInstance().getConfigList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getDefaultUserLevels());
        UserResp userResp = UserProvider.getInstance().read();


        // These defaults apply when nobody is logged in, the level is unknown, the config list is
        // null, or no configured level matches.
        int maxPlayCount = 5;
        int maxDownloadCount = 5;
        String countState = DefaultSPTools.getInstance().getString("sp_play_count_key", null);  /*播放次数*/
        String downState = DefaultSPTools.getInstance().getString("sp_down_count_key", null);     /*下载次数*/


        if (userResp != null && userResp.getPointResult() != null && configList != null) {
            for (UserLevelsModel level : configList) {       /*根据用户当前等级做判定*/
                // If several entries share the user's level, the last one in the list wins.
                if (level.getLevel() == userResp.getPointResult().getLevel()) {
                    maxPlayCount = level.getPlayCount();
                    maxDownloadCount = level.getDownloadCount();
                }
            }
        }


        // A missing entry for either quota refills both, so from here on both entries always exist
        // together.
        if (TextUtils.isEmpty(countState) || TextUtils.isEmpty(downState)) {
            DefaultSPTools.getInstance().putString("sp_play_count_key", buildCountState(maxPlayCount, maxPlayCount));
            DefaultSPTools.getInstance().putString("sp_down_count_key", buildCountState(maxDownloadCount, maxDownloadCount));
            return;
        }

        final long timestamp = parseTimestamp(countState);
        int max = parseLimit(downState);
        // Despite its name, count holds the stored play limit, which is compared next with the
        // current limit alongside the download limit.
        int count = parseLimit(countState);


        /*播放或者下载旧次数在当天不存在*/
        if (!DateUtils.isToday(timestamp) || count != maxPlayCount || max != maxDownloadCount) {
            // Only the play entry's timestamp decides whether the day has changed, while a changed
            // limit in either quota also triggers a full refill of both.
            DefaultSPTools.getInstance().putString("sp_play_count_key", buildCountState(maxPlayCount, maxPlayCount));
            DefaultSPTools.getInstance().putString("sp_down_count_key", buildCountState(maxDownloadCount, maxDownloadCount));
        }

    }


}
