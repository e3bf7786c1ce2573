package com.galvivo.utils;

/**
 * Build-time settings of the app (version, channel, file provider, Umeng switch, base URLs), filled in by the application at start-up.
 */
public class BaseConfig {

    public static int versionCode;
    public static String channelName;
    /** Authority of the app's FileProvider. */
    public static String fileProvider;
    public static boolean umengEnabled;
    public static String baseUrlData;
    public static String baseUrlRes;
    public static String baseUrlStatistic;
    public static String baseUrlOther;
}
