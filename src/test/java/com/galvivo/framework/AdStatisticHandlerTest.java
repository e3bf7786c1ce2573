/*
 * Checks the ad statistics AdStatisticHandler reports once it is registered with
 * AdStatisticHelper, with ReadableConvertor turning ad keys and positions into readable names.
 * Each test reads the last log entry tagged "MobclickAgent" and checks the event name and its
 * parameters. The first test drives the big picture ad card, which reports a show when bound and a
 * click with its target when tapped. The second calls onAdShow directly for an interstitial slot
 * and for an unknown key.
 */
package com.galvivo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.bird.R;
import com.galvivo.card.AdvBigPictureCardImpl;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.ReadableConvertor;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Ad statistics: what the ad card reports, named by BirdApplication's ReadableConvertor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdStatisticHandlerTest {

    /**
     * A new handler is made before each test.
     */
    private AdStatisticHandler handler;

    @Before
    public void setUp() {
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        // As CommonApplication.attachBaseContext sets it, with BirdApplication's convertor.
        handler = new AdStatisticHandler(new ReadableConvertor());
        // After registration, the ad card's reports go to this handler.
        AdStatisticHelper.setStatisticInterface(handler);
        // The log is cleared so lastEvent sees only this test's events.
        ShadowLog.clear();
    }

    /** The last event the statistics reported (the Umeng stand-in logs each one). */
    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
        // This fails clearly when nothing was logged, instead of failing on an index error.
        assertTrue(!logs.isEmpty());
        return logs.get(logs.size() - 1).msg;
    }

    private static void assertReported(String event, String... params) {
        String logged = lastEvent();
        // The spaces around the name keep ad_show from matching inside a longer event name. The
        // logged line is the failure message.
        assertTrue(logged, logged.contains(" event " + event + " "));
        for (String param : params) {
            assertTrue(logged, logged.contains(param));
        }
    }

    @Test
    public void adCardReportsItsShowAndClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Key feed at position 3 is reported as type 信息流广告 and as position "信息流广告-3", which is the
        // type name and the number joined by a hyphen.
        AdvItemModel item = new Gson().fromJson("{\"adKey\":\"feed\",\"adPosition\":3,\"adType\":0,"
                + "\"adUrl\":\"http://res-server.example:9999/static/index.html\"}", AdvItemModel.class);
        AdvBigPictureCardImpl card = new AdvBigPictureCardImpl(activity);

        card.bindData(new CardItemData(5, item));
        // Binding alone reports the show.
        assertReported("ad_show", "ad_type=信息流广告", "ad_pos=信息流广告-3");

        card.findViewById(R.id.adv_picture).performClick();
        // The click adds a click type, 自营广告 for adType 0, and the adUrl as its jump url.
        assertReported("ad_click", "ad_type=信息流广告", "ad_pos=信息流广告-3", "ad_click_type=自营广告",
                "ad_jump_url=http://res-server.example:9999/static/index.html");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The tap also opens a screen with the adUrl as its "url" extra.
        assertEquals("http://res-server.example:9999/static/index.html", opened.getStringExtra("url"));
    }

    @Test
    public void interstitialShowIsNamedByItsScreen() {
        AdvDataModel slot = new AdvDataModel();
        slot.setAdKey("interstitial");
        slot.setAdPosition(GlobalApp.getInteger(R.integer.f));
        handler.onAdShow(slot);
        // For the interstitial the position is named by its screen, 搜索, instead of type-number.
        assertReported("ad_show", "ad_type=插屏广告", "ad_pos=搜索");

        slot.setAdKey("no such key");
        handler.onAdShow(slot);
        // An unknown key gives the type "unkown" and a position built from that word, a hyphen and
        // the raw number.
        assertReported("ad_show", "ad_type=unkown", "ad_pos=unkown-" + GlobalApp.getInteger(R.integer.f));
    }
}
