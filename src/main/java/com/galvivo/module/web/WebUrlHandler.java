package com.galvivo.module.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.google.gson.Gson;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the media addresses of the page shown in a web view: from its requests, its links, its
 * HTML (handed in by the page script as HTMLOUT.processHTML) and its video element's source (the
 * result of an evaluated script). Each address is reported once a page.
 */
public class WebUrlHandler implements ValueCallback<String> {

    public interface OnDetectorListener {
        void onDetected(String ajaxUrl, UrlModel model);
    }

    private static final Pattern LINK = Pattern.compile(
            "(https?://|magnet:\\?|ed2k://|thunder://)[^\\s\"'<>()\\\\]+");
    /** A src or href attribute, whose value may be relative to the page. */
    private static final Pattern ATTRIBUTE = Pattern.compile("(?:src|href)\\s*=\\s*[\"']([^\"']+)[\"']");

    private static WebUrlHandler sInstance;

    private final Set<String> mDetected = new HashSet<>();
    private OnDetectorListener mListener;
    private String mPageUrl;
    private String mPageTitle;

    /** The handler created last, which the page shown now reports to. */
    public static synchronized WebUrlHandler getInstance() {
        if (sInstance == null) {
            sInstance = new WebUrlHandler();
        }
        return sInstance;
    }

    public WebUrlHandler() {
        synchronized (WebUrlHandler.class) {
            sInstance = this;
        }
    }

    public void setOnDetectorListener(OnDetectorListener listener) {
        mListener = listener;
    }

    public synchronized void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }

    public synchronized void setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
    }

    /** Forgets what was found, for a new page. */
    public synchronized void resetDetection() {
        mDetected.clear();
    }

    /**
     * Reports url to the listener when it is a media address not yet found on this page; true
     * then, false for any other address or one found before.
     */
    public boolean detect(String url) {
        int type = WebUrlTools.getMediaType(url);
        if (type < 0) {
            return false;
        }
        UrlModel model;
        synchronized (this) {
            if (!mDetected.add(url)) {
                return false;
            }
            model = new UrlModel(type, mPageTitle);
        }
        OnDetectorListener listener = mListener;
        if (listener != null) {
            listener.onDetected(url, model);
        }
        return true;
    }

    /**
     * The page's HTML, from the page script: each media address in it is detected, those of src
     * and href attributes taken relative to the page ("a.mp4" on http://h/p/ is http://h/p/a.mp4).
     */
    @JavascriptInterface
    public void processHTML(String html) {
        if (html == null) {
            return;
        }
        html = html.replace("&amp;", "&");
        Matcher matcher = LINK.matcher(html);
        while (matcher.find()) {
            detect(matcher.group());
        }
        String pageUrl;
        synchronized (this) {
            pageUrl = mPageUrl;
        }
        if (pageUrl == null) {
            return;
        }
        matcher = ATTRIBUTE.matcher(html);
        while (matcher.find()) {
            try {
                detect(URI.create(pageUrl).resolve(matcher.group(1).trim()).toString());
            } catch (IllegalArgumentException e) {
                // not an address
            }
        }
    }

    /** The result of a script: a JSON string, such as the page's video source, is detected. */
    @Override
    public void onReceiveValue(String value) {
        if (TextUtils.isEmpty(value) || !value.startsWith("\"")) {
            return;
        }
        detect(new Gson().fromJson(value, String.class));
    }
}
