/*
 * Runs each database service's static methods against a real SQLite database under Robolectric,
 * writing through the service and reading back through its list, find and count methods. Together
 * the tests pin down ordering by stored time (oldest first), one row per key with refreshed times
 * on repeats, caps on list size, and writes that are ignored for empty input or unknown keys.
 * Tests that depend on time order sleep between writes so each row gets a distinct timestamp.
 * Small builders create download records, TV channels and dramas in the shapes the services take.
 */
package com.galvivo.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.galvivo.db.DownloadRecord;
import com.galvivo.db.SearchRecord;
import com.galvivo.db.TVLiveRecord;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.WebHistory;
import com.galvivo.db.WebSearchHistory;
import com.galvivo.module.tv.live.TVChannelData;
import com.galvivo.net.data.DramaBean;
import com.google.gson.Gson;
import com.galvivo.thunder.ThunderProvider;
import com.galvivo.utils.GlobalApp;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The database services on a real SQLite database, opened the way the application opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseServicesTest {

    /**
     * This runs before every test, because each test gets a new application and the databases must
     * be opened on it before any service is called.
     */
    @Before
    public void openDatabases() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalApp.setApplication(app);
        FlowManager.init(app);
        // The download database is opened by the Thunder provider's init, as the app registers it.
        new ThunderProvider().init(app);
    }

    /**
     * Builds an unsaved record with the given url, task state and update time in milliseconds.
     */
    private static DownloadRecord record(String url, int state, long time) {
        DownloadRecord record = new DownloadRecord();
        record.setUrl(url);
        record.setTaskStatus(state);
        record.setUpdateTime(new Date(time));
        return record;
    }

    /**
     * Reduces records to their urls in list order, so the order assertions can compare plain
     * strings.
     */
    private static List<String> urls(List<DownloadRecord> records) {
        List<String> urls = new ArrayList<>();
        for (DownloadRecord record : records) {
            urls.add(record.getUrl());
        }
        return urls;
    }

    @Test
    public void downloadRecordsByUrlStateAndTime() {
        DownloadService.saveOrUpdateRecord(record("magnet:a", 1, 3000));
        DownloadService.saveOrUpdateRecord(record("magnet:b", 2, 1000));
        DownloadService.saveOrUpdateRecord(record("magnet:c", 1, 2000));
        // Saving the same url again updates its row.
        DownloadService.saveOrUpdateRecord(record("magnet:a", 2, 3000));

        // The list is sorted by update time: b at 1000, c at 2000, a at 3000. The second save of a
        // kept its time.
        assertEquals(Arrays.asList("magnet:b", "magnet:c", "magnet:a"), urls(DownloadService.listRecords()));
        // The repeat save replaced a's state 1 with 2 instead of adding a row.
        assertEquals(2, DownloadService.findRecord("magnet:a").getTaskStatus());
        assertNull(DownloadService.findRecord("magnet:x"));
        // State 2 holds b (1000) and a (3000), still oldest first.
        assertEquals(Arrays.asList("magnet:b", "magnet:a"), urls(DownloadService.listRecordsByState(2)));
        // Only c has a state other than 2.
        assertEquals(Arrays.asList("magnet:c"), urls(DownloadService.listRecordsExcludingState(2)));
        assertEquals(2, DownloadService.countByState(2));

        // Deletion takes a list of urls and removes each matching row.
        DownloadService.deleteRecords(Arrays.asList("magnet:a", "magnet:b"));
        assertEquals(Arrays.asList("magnet:c"), urls(DownloadService.listRecords()));
        // After clearing, the list is empty, not null.
        DownloadService.clearRecords();
        assertEquals(0, DownloadService.listRecords().size());
    }

    @Test
    public void downloadListIsCappedAtOneThousand() {
        for (int i = 0; i < 1001; i++) {
            // Rows are saved directly with times 0 to 1000 ms, so the service's own save path
            // plays no part in the cap.
            record("http://example/" + i, 0, i).save();
        }
        List<DownloadRecord> records = DownloadService.listRecords();
        // Of the 1001 rows, 1000 are returned.
        assertEquals(1000, records.size());
        // The list still starts at time 0, so the cap cuts the newest row from the end and keeps
        // the oldest-first order.
        assertEquals("http://example/0", records.get(0).getUrl());
    }

    @Test
    public void webHistoryKeepsOneRowPerUrlOldestFirst() throws InterruptedException {
        WebHistoryService.addHistory("http://a");
        // The sleeps give each visit a distinct time, which the order assertions below rely on.
        Thread.sleep(5);
        WebHistoryService.addHistory("http://b");
        Thread.sleep(5);
        WebHistoryService.addHistory("http://a");
        // An empty url adds no row, which is why two rows remain.
        WebHistoryService.addHistory("");

        List<WebHistory> all = WebHistoryService.listHistory(10);
        assertEquals(2, all.size());
        // Revisiting a refreshed its time, so b is now the oldest.
        assertEquals("http://b", all.get(0).getUrl());
        // The argument limits how many rows come back.
        assertEquals(1, WebHistoryService.listHistory(1).size());

        // The sleep makes the title update's time later than a's revisit.
        Thread.sleep(5);
        WebHistoryService.updateHistoryTitle("http://b", "B");
        // A title for a url with no history row creates nothing, so the count below stays 2.
        WebHistoryService.updateHistoryTitle("http://unknown", "U");
        // Updating the title also refreshed b's time, so b is now the newest and sits at index 1.
        assertEquals("B", WebHistoryService.listHistory(10).get(1).getTitle());
        assertEquals(2, WebHistoryService.listHistory(10).size());

        // Removal is by url and leaves b.
        WebHistoryService.removeHistory("http://a");
        assertEquals(1, WebHistoryService.listHistory(10).size());
    }

    @Test
    public void webFavoriteTitleIsOnlyUpdatedForAFavorite() {
        WebFavoriteService.addFavorite("http://a");
        WebFavoriteService.updateFavoriteTitle("http://a", "A");
        // An empty title does not overwrite "A".
        WebFavoriteService.updateFavoriteTitle("http://a", "");
        // A title for a url that is not a favorite does not create one.
        WebFavoriteService.updateFavoriteTitle("http://b", "B");

        assertEquals("A", WebFavoriteService.getFavorite("http://a").getTitle());
        assertNull(WebFavoriteService.getFavorite("http://b"));
    }

    @Test
    public void searchHistoryRepeatReplacesTheEngine() {
        WebSearchHistoryService.saveSearchHistory("cats", "engine1");
        // Saving the same query again replaces its engine, here with null, instead of adding a
        // row.
        WebSearchHistoryService.saveSearchHistory("cats", null);
        // An empty query is not saved.
        WebSearchHistoryService.saveSearchHistory("", "engine2");

        List<WebSearchHistory> history = WebSearchHistoryService.listSearchHistory(10);
        assertEquals(1, history.size());
        assertNull(history.get(0).getExtra());
    }

    @Test
    public void searchRecordCountsRepeats() {
        SearchRecordService.recordSearch("drama");
        SearchRecordService.recordSearch("drama");
        SearchRecordService.recordSearch("movie");

        List<SearchRecord> records = SearchRecordService.listHistory();
        assertEquals(2, records.size());
        for (SearchRecord record : records) {
            // drama was recorded twice and movie once, so one row per key carries its repeat
            // count.
            assertEquals("drama".equals(record.getKey()) ? 2 : 1, record.getCount());
        }
        SearchRecordService.clearAll();
        assertEquals(0, SearchRecordService.listHistory().size());
    }

    @Test
    public void keyValueCacheKeepsValueOverEmpty() {
        KeyValueCacheService.putValue("token", "v1");
        // An empty value does not overwrite the stored "v1".
        KeyValueCacheService.putValue("token", "");

        assertEquals("v1", KeyValueCacheService.getValue("token"));
        // An unknown key gives null.
        assertNull(KeyValueCacheService.getValue("missing"));
    }

    /**
     * Builds an unsaved channel whose url is derived from its name.
     */
    private static TVChannelData channel(String name) {
        TVChannelData data = new TVChannelData();
        data.setName(name);
        data.setUrl("http://live/" + name + ".m3u8");
        return data;
    }

    @Test
    public void tvLiveKeepsTheNewestChannelsUpToTheLimit() throws InterruptedException {
        // This is a static limit shared with other tests, so it is set back to 100 at the end of
        // the test.
        TVLiveService.maxRecords = 2;
        TVLiveService.saveChannel(channel("one"));
        Thread.sleep(5);
        TVLiveService.saveChannel(channel("two"));
        Thread.sleep(5);
        // Saving one again refreshes its time. The limit of 2 then keeps one and three and drops
        // two, the oldest.
        TVLiveService.saveChannel(channel("one"));
        Thread.sleep(5);
        TVLiveService.saveChannel(channel("three"));

        List<TVLiveRecord> recent = TVLiveService.listRecent(10);
        assertEquals(2, recent.size());
        // The recent list is oldest first, so the refreshed one comes before three.
        assertEquals("one", recent.get(0).getName());
        assertEquals("three", TVLiveService.findLatest().getName());
        TVLiveService.maxRecords = 100;
    }

    /**
     * Parses JSON into a drama with the given id and two episodes, each with a path built from
     * that id.
     */
    private static DramaBean drama(int id) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"Drama " + id + "\",\"remark\":\"EP2\","
                + "\"videos\":[{\"episode\":1,\"path\":\"http://v/" + id + "/1.m3u8\"},"
                + "{\"episode\":2,\"path\":\"http://v/" + id + "/2.m3u8\"}]}", DramaBean.class);
    }

    @Test
    public void followKeepsTheEpisodeLastPlayed() {
        // The played path matches episode 1 of the drama's video list, so the follow stores
        // episode 1.
        VideoFollowService.addFollow(drama(3), "http://v/3/1.m3u8", 1500f, 0f);
        assertEquals(1, VideoFollowService.getFollow(3).getEpisode());

        // Updating with episode 2's path moves the follow to episode 2 and stores its position.
        VideoFollowService.updateDrama(drama(3), "http://v/3/2.m3u8", 800f, 0f);
        // Updating a drama that is not followed creates no follow, as the null below shows.
        VideoFollowService.updateDrama(drama(4), "http://v/4/2.m3u8", 800f, 0f);
        assertEquals(2, VideoFollowService.getFollow(3).getEpisode());
        assertEquals(800, VideoFollowService.getFollow(3).getPlayPosition());
        assertNull(VideoFollowService.getFollow(4));

        VideoFollowService.removeFollow(3);
        assertNull(VideoFollowService.getFollow(3));
    }

    @Test
    public void recordPagesFollowThePageSize() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            VideoRecord record = new VideoRecord();
            record.setDramaId(i);
            record.setUpdateTime(new Date(1000L * i));
            record.save();
        }
        List<List<VideoRecord>> pages = new ArrayList<>();
        // Records 0 to 4 have times 0 to 4000 ms. Page 1 of size 2 returns ids 2 and 3, so pages
        // count from zero and follow time order ascending.
        VideoRecordService.listPage(1, 2, pages::add);
        // The result arrives on the callback, so the main looper is idled until a page is added,
        // for at most 500 rounds.
        for (int i = 0; i < 500 && pages.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(2, 3), Arrays.asList(pages.get(0).get(0).getDramaId(), pages.get(0).get(1).getDramaId()));
    }
}
