package com.galvivo.adv.adcolony;

import com.galvivo.config.BuildConfigHelper;

/**
 * AdColony app id and zone ids, read from the build config.
 */
public class AdColonyConfig {
    private final AdColonyBean adColonyBean;

    private AdColonyConfig(AdColonyBean adColonyBean) {
        this.adColonyBean = adColonyBean;
    }

    public AdColonyBean getAdColonyBean() {
        return adColonyBean;
    }

    /**
     * Returns null when the build config has no acAppId; a missing zone id stays null in the bean.
     */
    public static AdColonyConfig read() {
        String appId = BuildConfigHelper.getStringOrNull("acAppId");
        if (appId == null) {
            return null;
        }
        return new AdColonyConfig(new AdColonyBean(appId,
                BuildConfigHelper.getStringOrNull("acInterstitialZoneId"),
                BuildConfigHelper.getStringOrNull("acBannerZoneId"),
                BuildConfigHelper.getStringOrNull("acRewardZoneId")));
    }

    /**
     * The AdColony app id and the zone ids of interstitial, banner and reward ads.
     */
    public static class AdColonyBean {
        private final String acAppId;
        private final String acInterstitialZoneId;
        private final String acBannerZoneId;
        private final String acRewardZoneId;

        AdColonyBean(String acAppId, String acInterstitialZoneId, String acBannerZoneId, String acRewardZoneId) {
            this.acAppId = acAppId;
            this.acInterstitialZoneId = acInterstitialZoneId;
            this.acBannerZoneId = acBannerZoneId;
            this.acRewardZoneId = acRewardZoneId;
        }

        public String getAcAppId() {
            return acAppId;
        }

        public String getAcInterstitialZoneId() {
            return acInterstitialZoneId;
        }

        public String getAcBannerZoneId() {
            return acBannerZoneId;
        }

        public String getAcRewardZoneId() {
            return acRewardZoneId;
        }
    }
}
