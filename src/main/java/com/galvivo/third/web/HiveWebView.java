/*
 * Configures a WebView with JavaScript, DOM storage, wide viewport and zoom, and forwards its
 * WebViewClient and WebChromeClient callbacks to two replaceable listener objects. Each
 * constructor runs init, which installs anonymous clients that read the listener fields at every
 * callback. Because of that, listeners set later through the setters take effect without
 * reinstalling the clients. The listeners' return values decide whether a URL load is overridden
 * or a started page is stopped, and loadPage adds an http scheme to bare addresses.
 */
package com.galvivo.third.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: scripts and storage on, its page events handed to an
 * {@link IWebClientListener} and an {@link IWebChromeClientListener}.
 */
public class HiveWebView extends WebView {

    /**
     * Starts as a no-op listener so the clients installed in init never call into null; it changes
     * only through setWebViewClientListener.
     */
    private IWebClientListener mClientListener = new IWebClientListener();
    private IWebChromeClientListener mChromeClientListener = new IWebChromeClientListener();

    public HiveWebView(Context context) {
        super(context);
        init();
    }

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor after super returns and after the field initializers, so both
     * listener fields exist before the clients can fire.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its viewport width and zooms out
        // so the whole page fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        setWebViewClient(new WebViewClient() {
            // The String overload serves older platform versions and the request overload newer
            // ones; both go to the same listener method, so the listener always sees a plain URL
            // string.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mClientListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return mClientListener.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The load has already begun when the listener is asked, so a true answer cancels
                // it with stopLoading rather than preventing the start.
                if (mClientListener.onPageStarted(view, url, favicon)) {
                    view.stopLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mClientListener.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                mClientListener.onLoadResource(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The listener only observes here: returning super's response (null by default)
                // lets the WebView fetch the resource itself.
                mClientListener.onInterceptRequest(view, request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mChromeClientListener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mChromeClientListener.onReceivedTitle(view, title);
            }
        });
    }

    public void setWebViewClientListener(IWebClientListener listener) {
        // A null listener resets to the no-op default instead of leaving a null field.
        mClientListener = listener == null ? new IWebClientListener() : listener;
    }

    public void setWebChromeClientListener(IWebChromeClientListener listener) {
        mChromeClientListener = listener == null ? new IWebChromeClientListener() : listener;
    }

    /**
     * Loads a typed address: one without a scheme ("m.example.com/a") is taken as http. Nothing
     * happens for an empty one.
     */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.trim();
        boolean hasScheme = url.contains("://") || url.startsWith("magnet:")
                || url.startsWith("javascript:") || url.startsWith("about:");
        loadUrl(hasScheme ? url : "http://" + url);
    }

    /**
     * Goes back a page; false when there is none to go back to.
     */
    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
