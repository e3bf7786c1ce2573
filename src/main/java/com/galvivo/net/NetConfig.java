package com.galvivo.net;

/**
 * Base URLs of the app's servers, copied from the build config by the application at start.
 */
public class NetConfig {

    /** The data server that answers the API calls, ending with '/'. */
    public static String baseUrlData;

    /** The resource server that serves images, videos and files by path, ending with '/'. */
    public static String baseUrlRes;

    /** The statistics server, ending with '/'. */
    public static String baseUrlStatistic;

    /** The server of other web content, ending with '/'. */
    public static String baseUrlOther;
}
