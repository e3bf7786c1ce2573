package com.galvivo.third.web;

import android.webkit.WebView;

/**
 * Hears the loading progress and the title of a {@link HiveWebView}'s page; each method does
 * nothing unless overridden.
 */
public class IWebChromeClientListener {

    /** newProgress runs from 0 to 100. */
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
