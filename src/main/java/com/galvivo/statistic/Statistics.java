package com.galvivo.statistic;

import com.galvivo.utils.GlobalApp;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Reports the app's custom statistic events to Umeng analytics.
 */
public class Statistics {
    private static final Statistics INSTANCE = new Statistics();

    private Statistics() {
    }

    public static Statistics getInstance() {
        return INSTANCE;
    }

    /** Reports eventId with its params (name to value). */
    public void reportEvent(String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(GlobalApp.getAppContext(), eventId, params);
    }
}
