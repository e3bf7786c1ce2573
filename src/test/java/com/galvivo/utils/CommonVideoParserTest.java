package com.galvivo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.DramaVideosBean;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How CommonVideoParser tells play addresses apart and decodes cvod:// addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonVideoParserTest {

    @Before
    public void setUp() {
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        // The first cvod assertion relies on this empty config, with no config.p2p.domain, to fall
        // back to GCDefaultConst.DEFAULT_P2P_DOMAIN.
        GlobalConfig.getInstance().updateConfig("{}");
    }

    @Test
    public void urlTypesAndLabels() {
        // A .torrent name outranks the scheme: an http torrent is 6 rather than 1, and a torrent
        // under the local root path is 5 rather than 0.
        assertEquals(7, CommonVideoParser.getUrlType("magnet:?xt=urn:btih:abc"));
        assertEquals(8, CommonVideoParser.getUrlType("cvod://abc"));
        assertEquals(6, CommonVideoParser.getUrlType("http://host/a.torrent"));
        assertEquals(2, CommonVideoParser.getUrlType("ftp://host/a.mkv"));
        assertEquals(4, CommonVideoParser.getUrlType("ed2k://|file|a.mkv|1|h|/"));
        assertEquals(3, CommonVideoParser.getUrlType("thunder://QUFodHRwOi8vYS5tcDRaWg=="));
        assertEquals(5, CommonVideoParser.getUrlType(BaseConst.getLocalRootPath() + "/x.torrent"));
        assertEquals(0, CommonVideoParser.getUrlType(BaseConst.getLocalRootPath() + "/x.mp4"));
        assertEquals(1, CommonVideoParser.getUrlType("http://host/a.mp4"));

        // The label is the dot and upper-cased extension for a plain link, "迅雷" for a thunder
        // link, and the generic "视频" for an empty address.
        assertEquals(".MP4", CommonVideoParser.getFileTypeLabel("http://host/a.mp4"));
        assertEquals("迅雷", CommonVideoParser.getFileTypeLabel("thunder://QUFodHRwOi8vYS5tcDRaWg=="));
        assertEquals("视频", CommonVideoParser.getFileTypeLabel(""));

        // the files of a torrent that are played: a text file is none, though its name holds "rm"
        assertTrue(CommonVideoParser.isVideoFile("Movie.MKV"));
        assertFalse(CommonVideoParser.isVideoFile("information.txt"));
    }

    @Test
    public void cvodAddressIsDecodedOntoTheConfiguredDomain() {
        // The payload is a flag, "||", then a path. With flag 1, "1||vod/a.m3u8?id=7" becomes the
        // default domain plus "vod/a.m3u8?id=7&priv=1".
        String encoded = Base64.encodeToString("1||vod/a.m3u8?id=7".getBytes(), Base64.NO_WRAP);
        assertEquals(GCDefaultConst.DEFAULT_P2P_DOMAIN + "vod/a.m3u8?id=7&priv=1",
                CommonVideoParser.resolveCvodUrl("cvod://" + encoded));

        // With config.p2p.domain set, decoding lands on that domain, and flag 0 adds nothing to
        // the path.
        GlobalConfig.getInstance().updateConfig("{\"config.p2p.domain\":\"http://p2p.example/\"}");
        String open = Base64.encodeToString("0||vod/b.m3u8".getBytes(), Base64.NO_WRAP);
        assertEquals("http://p2p.example/vod/b.m3u8", CommonVideoParser.resolveCvodUrl("cvod://" + open));

        // For other input, a torrent link comes back unchanged, while a plain link or null gives
        // null.
        assertEquals("http://host/a.torrent", CommonVideoParser.resolveCvodUrl("http://host/a.torrent"));
        assertNull(CommonVideoParser.resolveCvodUrl("http://host/a.mp4"));
        assertNull(CommonVideoParser.resolveCvodUrl(null));
    }

    @Test
    public void defaultVideoPrefersAPeerToPeerSource() {
        Gson gson = new Gson();
        DramaVideosBean http = gson.fromJson("{\"path\":\"http://host/a.mp4\"}", DramaVideosBean.class);
        DramaVideosBean magnet = gson.fromJson("{\"path\":\"magnet:?xt=urn:btih:abc\"}", DramaVideosBean.class);

        // With no download mode configured, the magnet is chosen even though the http entry comes
        // first in the list.
        assertEquals(magnet, CommonVideoParser.selectDefaultVideo(Arrays.asList(http, magnet)));

        // downloadMode 1 under config.download.bt turns that preference off, and the http entry is
        // chosen instead.
        GlobalConfig.getInstance().updateConfig("{\"config.download.bt\":{\"downloadMode\":1}}");
        assertEquals(http, CommonVideoParser.selectDefaultVideo(Arrays.asList(http, magnet)));
    }
}
