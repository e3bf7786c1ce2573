package com.galvivo.net.data;

/**
 * Cloud config of sharing ("config.share.setting"): how the app shares and the texts and picture
 * it shares with.
 */
public class ConfigShareSetting {

    /** 0 shares text, anything else the QR code picture. */
    private int shareMode;

    /** Text of the share picture; "\n" in it stands for a line break. */
    private String shareText;

    private String shareImage;

    /** Template of the app share text. */
    private String appShareText;

    /** Template of a drama's share text, with {movieName} and {shareUrl}. */
    private String movieShareText;

    public int getShareMode() {
        return shareMode;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getAppShareText() {
        return appShareText;
    }

    public String getMovieShareText() {
        return movieShareText;
    }
}
