// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyAdSize, written for this project (the
// real SDK is not available from the registry).
package com.adcolony.sdk;

/** Size of a banner ad view, in dp. */
public class AdColonyAdSize {
    /** Standard banner, 320x50. */
    public static final AdColonyAdSize BANNER = new AdColonyAdSize(320, 50);
    /** Medium rectangle, 300x250. */
    public static final AdColonyAdSize MEDIUM_RECTANGLE = new AdColonyAdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    public AdColonyAdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
