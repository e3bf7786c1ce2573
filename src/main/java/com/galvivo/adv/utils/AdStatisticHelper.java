package com.galvivo.adv.utils;

import com.galvivo.adv.model.AdvItemModel;

/**
 * Hands the ad module's shows and clicks to the statistics hook the application sets; without a
 * hook they are not reported.
 */
public class AdStatisticHelper {

    private static AdStatisticInterface statisticInterface;

    public static void setStatisticInterface(AdStatisticInterface statistic) {
        statisticInterface = statistic;
    }

    public static void onAdClick(AdvItemModel item) {
        if (statisticInterface != null) {
            statisticInterface.onAdClick(item);
        }
    }

    public static void onAdItemShow(AdvItemModel adItem) {
        if (statisticInterface != null) {
            statisticInterface.onAdItemShow(adItem);
        }
    }
}
