/*
 * WebView callbacks that feed every intercepted, loaded or clicked URL to a shared WebUrlHandler
 * for media detection. A page start resets the PopLayout and the handler's detection state, unless
 * the handler claims the URL. A finished page gets scripts injected that send the page HTML to the
 * "HTMLOUT" JavaScript interface and return the first video's src to the handler, and then the ad
 * filter runs. Clicked links that WebUrlTools classifies as media are not navigated to.
 */
package com.galvivo.module.search;

import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.module.web.WebUrlHandler;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.third.web.ADFilterTool;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebClientListener;
import com.galvivo.views.widgets.CommonToast;

public class DetectorWebClient extends IWebClientListener {
    private PopLayout popLayout;
    private HiveWebView webView;
    private WebUrlHandler urlHandler;

    public DetectorWebClient(PopLayout layout, HiveWebView hiveWebView, WebUrlHandler urlHandler) {
        popLayout = layout;
        webView = hiveWebView;
        this.urlHandler = urlHandler;
    }

    @Override
    @RequiresApi(
            api = 21
    )
    public void onInterceptRequest(WebView view, String url) {
        super.onInterceptRequest(view, url);
        (this.urlHandler).detect(url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        (this.urlHandler).detect(url);
        String iconUrl;
        // Only URLs containing "favicon.ico" count as the page icon. The icon is stored in
        // favorites and history against the page's current URL from view.getUrl(), not against the
        // icon URL.
        if ((iconUrl = url).contains("favicon.ico")) {
            WebFavoriteService.updateFavoriteIcon(view.getUrl(), iconUrl);
            WebHistoryService.updateHistoryDetails(view.getUrl(), iconUrl);
            return;
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectPageScripts();
    }

    @Override
    public boolean onPageStarted(final WebView view, final String url, Bitmap icon) {
        popLayout.reset();

        // When detect returns true, the method returns before super, setPageUrl and resetDetection
        // run, so the previous page URL and its detections are kept.
        if (urlHandler.detect(url)) {
            return true;
        }
        super.onPageStarted(view, url, icon);
        urlHandler.setPageUrl(url);
        urlHandler.resetDetection();
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        boolean ret = urlHandler.detect(url);
        int type = WebUrlTools.getMediaType(url);
        // Example: a URL with media type 2 that detect did not claim shows the toast and the
        // download tip. Any non-negative type returns true, so the WebView does not navigate to
        // it.
        if (type >= 0 && !ret) {
            CommonToast.showToast("点击右侧可下载播放！");
            popLayout.showDownloadTip(url);
        }
        return type >= 0;
    }

    public void injectPageScripts() {
        // Depends on FragmentSearchWeb registering the handler under "HTMLOUT". evaluateJavascript
        // passes the handler as the ValueCallback that receives the src string. FragmentSearchWeb
        // also calls this method on a repeating timer.
        webView.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");
        webView.evaluateJavascript("document.querySelectorAll('video')[0].src", urlHandler);
        ADFilterTool.getInstance().filterAds(webView);
    }
}
