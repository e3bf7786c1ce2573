/*
 * Drives WebUrlHandler in the order the web client uses it, and also checks the media
 * classification in WebUrlTools and the ad script from ADFilterTool. Each test gets a fresh
 * handler whose listener appends each reported URL and its UrlModel to two lists, so the same
 * index in both lists belongs to the same report. pageStarted plays the part of a new page: the
 * page address itself must not be reported, then the page URL is set and detection is reset, which
 * clears the record of addresses already reported for that page.
 */
package com.galvivo.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.galvivo.global.GlobalConfig;
import com.galvivo.third.web.ADFilterTool;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.utils.GlobalApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The web page's media detection and ad filter, called as the search page's web client
 * (DetectorWebClient) calls them on each page event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebUrlHandlingTest {

    /**
     * Parallel to models: entry i of each comes from the same listener call.
     */
    private final List<String> detected = new ArrayList<>();
    private final List<UrlModel> models = new ArrayList<>();
    private WebUrlHandler handler;

    @Before
    public void setUp() {
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        handler = new WebUrlHandler();
        // As FragmentSearchWeb listens.
        handler.setOnDetectorListener((url, model) -> {
            detected.add(url);
            models.add(model);
        });
    }

    /** What DetectorWebClient.onPageStarted does for a page that is no media. */
    private void pageStarted(String url) {
        // A plain page address must not be reported as media.
        assertFalse(handler.detect(url));
        handler.setPageUrl(url);
        // After the reset, addresses already reported on the previous page are reported again, as
        // the end of the first test shows.
        handler.resetDetection();
    }

    @Test
    public void mediaRequestsOfAPageAreReportedOnce() {
        pageStarted("http://site.example/watch/1.html");
        handler.setPageTitle("Episode 1");

        // Requests and resources of the page (onInterceptRequest, onLoadResource).
        assertFalse(handler.detect("http://site.example/app.js"));
        // Reported with its query string; the identical request right after returns false, so a
        // page reports each address once.
        assertTrue(handler.detect("http://cdn.example/v/1.m3u8?token=a"));
        assertFalse(handler.detect("http://cdn.example/v/1.m3u8?token=a"));
        // A magnet link is reported too, typed as a download link (models index 1).
        assertTrue(handler.detect("magnet:?xt=urn:btih:abc"));
        // The video element's source, as evaluateJavascript hands it back.
        handler.onReceiveValue("\"http://cdn.example/v/1.mp4\"");
        handler.onReceiveValue("null");

        // Three reports: the m3u8 stream, the magnet link and the mp4; app.js is not media.
        assertEquals(3, detected.size());
        assertEquals("http://cdn.example/v/1.mp4", detected.get(2));
        assertEquals(WebUrlTools.MEDIA_STREAM, models.get(0).getMediaType());
        assertEquals(WebUrlTools.MEDIA_DOWNLOAD_LINK, models.get(1).getMediaType());
        assertEquals("Episode 1", models.get(0).getPageTitle());

        // A new page starts its own list: the same address counts again.
        pageStarted("http://site.example/watch/2.html");
        assertTrue(handler.detect("http://cdn.example/v/1.m3u8?token=a"));
    }

    @Test
    public void pageHtmlIsSearchedForMediaRelativeToThePage() {
        pageStarted("http://site.example/watch/1.html");
        // HTMLOUT.processHTML, the page script's dump of the document.
        handler.processHTML("<html><video src=\"media/ep1.mp4\"></video>"
                + "<a href='/files/ep2.MKV?a=1&amp;b=2'>2</a><a href=\"next.html\">next</a>"
                + "<script>var u='ed2k://|file|ep3.avi|1|abc|/';</script></html>");

        assertEquals(3, detected.size());
        assertTrue(detected.contains("http://site.example/watch/media/ep1.mp4"));
        assertTrue(detected.contains("http://site.example/files/ep2.MKV?a=1&b=2"));
        assertTrue(detected.contains("ed2k://|file|ep3.avi|1|abc|/"));
    }

    @Test
    public void linksTheClientLetsTheWebViewOpenAreNoMedia() {
        // shouldOverrideUrlLoading keeps the web view from loading media (type >= 0).
        assertEquals(-1, WebUrlTools.getMediaType("http://site.example/list.html?file=a.mp4"));
        assertEquals(-1, WebUrlTools.getMediaType("https://site.example/"));
        assertEquals(-1, WebUrlTools.getMediaType(null));
        // Scheme and extension are matched regardless of case, and a fragment does not hide the
        // extension.
        assertEquals(WebUrlTools.MEDIA_VIDEO, WebUrlTools.getMediaType("HTTPS://Site.example/A.MP4#t=10"));
        assertEquals(WebUrlTools.MEDIA_DOWNLOAD_LINK, WebUrlTools.getMediaType("http://site.example/b.torrent"));
        assertEquals(WebUrlTools.MEDIA_DOWNLOAD_LINK, WebUrlTools.getMediaType("thunder://QUFodHRw"));
    }

    @Test
    public void adsAreFilteredByTheConfiguredRules() {
        HiveWebView webView = new HiveWebView(RuntimeEnvironment.getApplication());

        // With an empty config, filterAds evaluates no script at all.
        GlobalConfig.getInstance().updateConfig("{}");
        ADFilterTool.getInstance().filterAds(webView);
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        // The ids and urls arrays of this key appear in the injected script as JSON arrays.
        GlobalConfig.getInstance().updateConfig(
                "{\"config.web.blocks.config\": {\"ids\": [\"ad-banner\"], \"urls\": [\"ads.example\"]}}");
        ADFilterTool.getInstance().filterAds(webView);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script.contains("[\"ad-banner\"]"));
        assertTrue(script.contains("[\"ads.example\"]"));
    }
}
