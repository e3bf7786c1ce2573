/*
 * Checks that CardFactoryImpl's singleton createItemView returns, for each listed view type, a
 * card of exactly the expected class, inside a Robolectric Android environment. Before each test,
 * setUp points the global application and both network base URLs at the test environment. The test
 * then builds a real Activity and asks the factory for one card per row of the type table. It
 * gathers every mismatch and compares the whole list with an empty one, so a single run reports
 * all wrong types, not just the first.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.card.AccountAddressCardImpl;
import com.galvivo.card.AccountAddressSelectedCardImpl;
import com.galvivo.card.AccountWithdrawCardImpl;
import com.galvivo.card.AdvBigPictureCardImpl;
import com.galvivo.card.ChannelItemCardImpl;
import com.galvivo.card.CommentCardImpl;
import com.galvivo.card.CommentDetailReplyCardImpl;
import com.galvivo.card.DownloadAriaMovieCardImpl;
import com.galvivo.card.DownloadAriaOtherCardImpl;
import com.galvivo.card.DownloadVideoCardImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;
import com.galvivo.card.FavoriteMovieCardImpl;
import com.galvivo.card.FavoriteVideoCardImpl;
import com.galvivo.card.FeedCarouseImageCardImpl;
import com.galvivo.card.FeedGridCardImpl;
import com.galvivo.card.FeedIndexActorsCardImpl;
import com.galvivo.card.FeedIndexActorsItem2CardImpl;
import com.galvivo.card.FeedIndexActorsItemCardImpl;
import com.galvivo.card.FeedIndexClassesCardImpl;
import com.galvivo.card.FeedIndexClassesItem2CardImpl;
import com.galvivo.card.FeedIndexClassesItemCardImpl;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.card.FeedIndexDynamicItemViewCard0;
import com.galvivo.card.FeedIndexDynamicItemViewCard1;
import com.galvivo.card.FeedIndexDynamicItemViewCard2;
import com.galvivo.card.FeedIndexHitsCardImpl;
import com.galvivo.card.FeedIndexTopicsCardImpl;
import com.galvivo.card.FeedSearchLayoutCardImpl;
import com.galvivo.card.FeedSpotViewCardImpl;
import com.galvivo.card.FeedViewPagerCardImpl;
import com.galvivo.card.FeedbackItemCardImpl;
import com.galvivo.card.FindMovieItemCardImpl;
import com.galvivo.card.FollowDramaCardImpl;
import com.galvivo.card.FunctionEnterItemCardImpl;
import com.galvivo.card.InviteItemCardImpl;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.card.ListPlayerVideoCardImpl;
import com.galvivo.card.LiveRoomCardImpl;
import com.galvivo.card.MovieItemCardImpl;
import com.galvivo.card.MovieItemCardOfHorizonImpl;
import com.galvivo.card.MovieItemCardOfPortraitImpl;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.card.PlanetMovieCardImpl;
import com.galvivo.card.RecordMovieCardImpl;
import com.galvivo.card.RecordVideoCardImpl;
import com.galvivo.card.SearchMovieCardImpl;
import com.galvivo.card.SearchRecommendItemCardImpl;
import com.galvivo.card.SearchVideoCardImpl;
import com.galvivo.card.TVMovieItemCardImpl;
import com.galvivo.card.TVMovieRecordItemCardImpl;
import com.galvivo.card.TaskCenterItemCardImpl;
import com.galvivo.card.TaskCenterTitleItemCardImpl;
import com.galvivo.card.ThunderMovieCardImpl;
import com.galvivo.card.ThunderUnkownCardImpl;
import com.galvivo.card.WebFavoriteCardImpl;
import com.galvivo.card.WebHistoryCardImpl;
import com.galvivo.card.WebHotSearchCardImpl;
import com.galvivo.card.WebSearchHistoryCardImpl;
import com.galvivo.server.ServerRule;
import com.galvivo.net.NetConfig;
import com.galvivo.utils.GlobalApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The card list's factory: each view type gives the card that the type names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardFactoryImplTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** Type and card class, as CardFactoryImpl's switch names them; 8 has no case and gives the empty card. */
    private static final Object[][] CARDS = {
            {0, EmptyCardImpl.class}, {1, FeedViewPagerCardImpl.class}, {2, FeedCarouseImageCardImpl.class},
            {3, FeedGridCardImpl.class}, {4, FeedSearchLayoutCardImpl.class},
            {5, AdvBigPictureCardImpl.class}, {6, FeedSpotViewCardImpl.class},
            {7, PlanetMovieCardImpl.class}, {700, PlanetMovie2CardImpl.class},
            {21, ThunderMovieCardImpl.class}, {9, SearchMovieCardImpl.class},
            {10, SearchVideoCardImpl.class}, {11, FavoriteMovieCardImpl.class},
            {12, FavoriteVideoCardImpl.class}, {13, RecordMovieCardImpl.class},
            {14, RecordVideoCardImpl.class}, {800, MovieItemCardImpl.class},
            {801, MovieItemCardOfPortraitImpl.class}, {802, MovieItemCardOfHorizonImpl.class},
            {803, TVMovieItemCardImpl.class}, {804, TVMovieRecordItemCardImpl.class},
            {15, InviteTitleCardImpl.class}, {16, InviteItemCardImpl.class},
            {49, FunctionEnterItemCardImpl.class}, {17, ChannelItemCardImpl.class},
            {48, FollowDramaCardImpl.class}, {50, AccountAddressCardImpl.class},
            {51, AccountAddressSelectedCardImpl.class}, {52, AccountWithdrawCardImpl.class},
            {54, DownloadAriaOtherCardImpl.class}, {53, DownloadAriaMovieCardImpl.class},
            {56, DownloadVideoCardImpl.class}, {30, ListPlayerVideoCardImpl.class},
            {20, SearchRecommendItemCardImpl.class}, {23, ThunderUnkownCardImpl.class},
            {24, WebHistoryCardImpl.class}, {25, WebFavoriteCardImpl.class},
            {26, WebSearchHistoryCardImpl.class}, {27, WebHotSearchCardImpl.class},
            {28, CommentCardImpl.class}, {29, CommentDetailReplyCardImpl.class},
            {31, FeedIndexActorsCardImpl.class}, {32, FeedIndexDynamicCardImpl.class},
            {33, FeedIndexHitsCardImpl.class}, {34, FeedIndexClassesCardImpl.class},
            {35, FeedIndexActorsItemCardImpl.class}, {39, FeedIndexDynamicItemViewCard0.class},
            {40, FeedIndexDynamicItemViewCard1.class}, {41, FeedIndexDynamicItemViewCard2.class},
            {37, FeedIndexActorsItem2CardImpl.class}, {36, FeedIndexClassesItemCardImpl.class},
            {38, FeedIndexClassesItem2CardImpl.class}, {55, EpisodeSelectorCardImpl.class},
            {42, FeedIndexTopicsCardImpl.class}, {43, FindMovieItemCardImpl.class},
            {44, FeedbackItemCardImpl.class}, {45, LiveRoomCardImpl.class},
            {47, TaskCenterTitleItemCardImpl.class}, {46, TaskCenterItemCardImpl.class},
            {8, EmptyCardImpl.class}
    };

    /**
     * GlobalApp and NetConfig are static globals, so they are set again before every test rather
     * than relying on whatever an earlier test in the same JVM left behind.
     */
    @Before
    public void setUp() {
        // Cards that reach the application through GlobalApp get Robolectric's application instead
        // of one from another context.
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        // Requests built from NetConfig's base URLs go to the addresses ServerRule gives, one for
        // data and, on the next line, one for resources.
        NetConfig.baseUrlData = ServerRule.baseUrlData();
        NetConfig.baseUrlRes = ServerRule.baseUrlRes();
    }

    @Test
    public void eachTypeMakesItsCard() {
        // setup() drives the activity through create, start and resume, giving a live Context from
        // which each card can inflate its views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each entry reads "type -> actual class"; asserting on the whole list at the end shows
        // every wrong mapping in one failure message.
        List<String> wrong = new ArrayList<>();
        for (Object[] row : CARDS) {
            // The table stores boxed Integers in an Object array, so the cast is needed before the
            // value can be passed as the view type; for example, row {700,
            // PlanetMovie2CardImpl.class} asks the factory for type 700.
            AbsCardItemView card = CardFactoryImpl.getInstance().createItemView(activity, (Integer) row[0]);
            // An exact class comparison rather than instanceof, so a subclass of the expected card
            // also counts as wrong; type 8, for instance, must give EmptyCardImpl itself.
            if (card.getClass() != row[1]) {
                // Records the type with the simple name of the class actually returned, so the
                // message names the wrong card rather than the expected one.
                wrong.add(row[0] + " -> " + card.getClass().getSimpleName());
            }
        }
        // An empty expected list means the assertion passes only when no row was mismatched.
        assertEquals(new ArrayList<String>(), wrong);
    }
}
