package com.galvivo.third.web;

import android.webkit.WebView;

import com.galvivo.config.ConfigWebBlockConfig;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

/**
 * Takes ads out of web pages, by the rules of the "config.web.blocks.config" setting: the elements
 * with one of its ids, and those whose address (src or href) contains one of its urls.
 */
public class ADFilterTool {

    private static final ADFilterTool INSTANCE = new ADFilterTool();

    public static ADFilterTool getInstance() {
        return INSTANCE;
    }

    private ADFilterTool() {
    }

    /**
     * Removes the ad elements from the page now shown in webView; without rules nothing happens.
     */
    public void filterAds(WebView webView) {
        ConfigWebBlockConfig config = ConfigWebBlockConfig.read();
        if (config == null) {
            return;
        }
        List<String> ids = config.getIds() == null ? Collections.<String>emptyList() : config.getIds();
        List<String> urls = config.getUrls() == null ? Collections.<String>emptyList() : config.getUrls();
        if (ids.isEmpty() && urls.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        String script = "(function(){var ids=" + gson.toJson(ids) + ",urls=" + gson.toJson(urls) + ";"
                + "ids.forEach(function(id){var e=document.getElementById(id);if(e){e.remove();}});"
                + "document.querySelectorAll('[src],[href]').forEach(function(e){"
                + "var u=e.getAttribute('src')||e.getAttribute('href')||'';"
                + "for(var i=0;i<urls.length;i++){if(u.indexOf(urls[i])>=0){e.remove();return;}}});})();";
        webView.evaluateJavascript(script, null);
    }
}
