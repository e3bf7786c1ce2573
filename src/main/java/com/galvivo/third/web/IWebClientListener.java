package com.galvivo.third.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Hears the page events of a {@link HiveWebView}; each method does nothing unless overridden.
 */
public class IWebClientListener {

    /**
     * A request of the page, heard on the web view's network thread.
     */
    public void onInterceptRequest(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /**
     * A page started loading; returning true stops it.
     */
    public boolean onPageStarted(WebView view, String url, Bitmap icon) {
        return false;
    }

    /**
     * Returning true keeps the web view from loading url.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
