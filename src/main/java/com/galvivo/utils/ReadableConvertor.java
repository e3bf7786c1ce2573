package com.galvivo.utils;

import android.util.SparseArray;

import com.galvivo.bird.R;
import com.galvivo.framework.AdStatisticHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Readable names for the ad statistics: the network an ad comes from (its adType), the kind of
 * ad slot (its adKey) and where it sits (the slot's position: for interstitials the screen, for
 * the others its place in the slot). An unknown code reads "unkown", like the handler's fallback.
 */
public class ReadableConvertor implements AdStatisticHandler.IReadableConvertor {

    private static final String UNKNOWN = "unkown";
    private static final String KEY_INTERSTITIAL = "interstitial";

    private static final SparseArray<String> AD_TYPES = new SparseArray<>();
    private static final Map<String, String> AD_KEYS = new HashMap<>();

    static {
        AD_TYPES.put(0, "自营广告");
        AD_TYPES.put(1, "Admob");
        AD_TYPES.put(4, "AdColony");

        AD_KEYS.put("splash", "开屏广告");
        AD_KEYS.put(KEY_INTERSTITIAL, "插屏广告");
        AD_KEYS.put("inout", "切回广告");
        AD_KEYS.put("play", "片头广告");
        AD_KEYS.put("pause", "暂停广告");
        AD_KEYS.put("play_tip", "播放提示广告");
        AD_KEYS.put("feed", "信息流广告");
        AD_KEYS.put("notification", "通知广告");
    }

    @Override
    public String convertClickType(int adType) {
        return AD_TYPES.get(adType, UNKNOWN);
    }

    @Override
    public String convertAdType(String adKey) {
        String name = AD_KEYS.get(adKey);
        return name == null ? UNKNOWN : name;
    }

    @Override
    public String convertAdPosition(String adKey, int adPosition) {
        if (!KEY_INTERSTITIAL.equals(adKey)) {
            return convertAdType(adKey) + "-" + adPosition;
        }
        SparseArray<String> screens = new SparseArray<>();
        screens.put(GlobalApp.getInteger(R.integer.c), "首页");
        screens.put(GlobalApp.getInteger(R.integer.b), "收藏");
        screens.put(GlobalApp.getInteger(R.integer.d), "详情播放");
        screens.put(GlobalApp.getInteger(R.integer.e), "播放记录");
        screens.put(GlobalApp.getInteger(R.integer.f), "搜索");
        screens.put(GlobalApp.getInteger(R.integer.adv_interstitial_download), "下载");
        return screens.get(adPosition, UNKNOWN);
    }
}
