package com.galvivo.framework;

import com.galvivo.statistic.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the third-party ad networks' shows and clicks, reported by CommonApplication as
 * each network's listener hears them: events "third_ad_show" and "third_ad_click" with the network
 * and the ad key.
 */
public class StatisticsHelper {

    public static final StatisticsHelper instance = new StatisticsHelper();

    public void onAdmobClick(String key) {
        report("third_ad_click", "admob", key);
    }

    public void onAdmobShow(String key) {
        report("third_ad_show", "admob", key);
    }

    public void onAdColonyClick(String key) {
        report("third_ad_click", "adcolony", key);
    }

    public void onAdColonyShow(String key) {
        report("third_ad_show", "adcolony", key);
    }

    public void onFacebookClick(String key) {
        report("third_ad_click", "facebook", key);
    }

    public void onFacebookShow(String key) {
        report("third_ad_show", "facebook", key);
    }

    public void onMintegralClick(String key) {
        report("third_ad_click", "mintegral", key);
    }

    public void onMintegralShow(String key) {
        report("third_ad_show", "mintegral", key);
    }

    private void report(String event, String network, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("network", network);
        params.put("ad_key", key);
        Statistics.getInstance().reportEvent(event, params);
    }
}
