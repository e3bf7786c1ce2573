package com.galvivo.adv.model;

/**
 * One ad of an ad slot, as the ad service hands it out: the slot's key and position, the network
 * that serves it (adType: 0 the app's own picture ad, otherwise the code of a third-party loader,
 * see IThirdAdvLoader.getAdType), its picture and link, the coins a reward ad gives and the layout
 * style of a native ad.
 */
public class AdvItemModel {

    private String adKey;

    private int adPosition;

    private int adType;

    private String adPic;

    private String adUrl;

    private int adReward;

    private int adTypeStyle;

    public String getAdKey() {
        return adKey;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdPic() {
        return adPic;
    }

    /** Where a click leads: a web address, a download, or a link of the app's own scheme. */
    public String getAdUrl() {
        return adUrl;
    }

    public int getAdReward() {
        return adReward;
    }

    public int getAdTypeStyle() {
        return adTypeStyle;
    }
}
