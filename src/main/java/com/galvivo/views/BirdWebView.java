package com.galvivo.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.SPConst;

import java.util.Collections;

/**
 * A web page of the app's own site (such as the forum): loaded with the user's token, and able to
 * pick files for the page's uploads. The host screen hands its activity results to
 * {@link #handleActivityResult}.
 */
public class BirdWebView extends FrameLayout {

    /** Request code of the file chooser this view starts. */
    private static final int REQUEST_CHOOSE_FILE = 0x5701;

    private final WebView mWebView;
    private ValueCallback<Uri[]> mFileCallback;

    public BirdWebView(Context context) {
        this(context, null);
    }

    public BirdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BirdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = filePathCallback;
                try {
                    ((Activity) getContext()).startActivityForResult(fileChooserParams.createIntent(),
                            REQUEST_CHOOSE_FILE);
                } catch (ActivityNotFoundException e) {
                    mFileCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    /** Loads url, sending the user's token when there is one. */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String token = DefaultSPTools.getInstance().getString(SPConst.KEY_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url, Collections.singletonMap("token", token));
        }
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    /** Goes back a page; false when there is none. */
    public boolean goBack() {
        if (!mWebView.canGoBack()) {
            return false;
        }
        mWebView.goBack();
        return true;
    }

    /** Hands the files the user picked for the page to it; other results are not this view's. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || mFileCallback == null) {
            return;
        }
        mFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFileCallback = null;
    }
}
