/*
 * Turns an integer view type into a newly built card view for the card adapter, implementing
 * ICardItemFactory over CardItemData and AbsCardItemView. getInstance hands out one shared
 * factory, and createItemView is a plain lookup. It keeps no state and constructs one new card per
 * call with the given Context. Type 0, any unlisted type and any unknown number all map to
 * EmptyCardImpl. The numbers are the contract with whatever code assigns view types to data items,
 * so both sides must agree on them.
 */
package com.galvivo;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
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

/**
 * Holds no per-instance state, so one shared instance can serve every caller; the only field is
 * the static holder below.
 */
public class CardFactoryImpl implements ICardItemFactory<CardItemData, AbsCardItemView> {

    /**
     * Filled by getInstance on the first call and never reset afterwards.
     */
    private static CardFactoryImpl instance = null;

    /**
     * Creates the factory on the first call and returns that same object on every later call. The
     * second null check, made inside the class lock, stops two threads that both passed the outer
     * check from each building a factory.
     */
    public static CardFactoryImpl getInstance() {
        if (instance == null) {
            synchronized (CardFactoryImpl.class) {
                if (instance == null) {
                    instance = new CardFactoryImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new view on every call, with no caching or recycling here. The result is never null
     * because every branch, default included, assigns a newly constructed card. Example: viewType
     * 802 matches its case and returns a new MovieItemCardOfHorizonImpl bound to context, while 8
     * has no case and falls to default, giving an EmptyCardImpl.
     */
    @Override
    public AbsCardItemView createItemView(Context context, int viewType) {
        AbsCardItemView absCardItemView;
        // Cases are matched by value, so their order in the source has no effect; 700 sitting
        // between 7 and 21, or 54 before 53, changes nothing. Each value must stay unique, since
        // Java rejects duplicate case labels, and renumbering one changes which card every data
        // item of that type receives.
        switch (viewType) {
            // Type 0 is listed explicitly even though default would produce the same
            // EmptyCardImpl, so the empty card has its own fixed number.
            case 0: {
                absCardItemView = new EmptyCardImpl(context);
                break;
            }
            case 1: {
                absCardItemView = new FeedViewPagerCardImpl(context);
                break;
            }
            case 2: {
                absCardItemView = new FeedCarouseImageCardImpl(context);
                break;
            }
            case 3: {
                absCardItemView = new FeedGridCardImpl(context);
                break;
            }
            case 4: {
                absCardItemView = new FeedSearchLayoutCardImpl(context);
                break;
            }
            case 5: {
                absCardItemView = new AdvBigPictureCardImpl(context);
                break;
            }
            case 6: {
                absCardItemView = new FeedSpotViewCardImpl(context);
                break;
            }
            case 7: {
                absCardItemView = new PlanetMovieCardImpl(context);
                break;
            }
            case 700: {
                absCardItemView = new PlanetMovie2CardImpl(context);
                break;
            }
            case 21: {
                absCardItemView = new ThunderMovieCardImpl(context);
                break;
            }
            case 9: {
                absCardItemView = new SearchMovieCardImpl(context);
                break;
            }
            case 10: {
                absCardItemView = new SearchVideoCardImpl(context);
                break;
            }
            case 11: {
                absCardItemView = new FavoriteMovieCardImpl(context);
                break;
            }
            case 12: {
                absCardItemView = new FavoriteVideoCardImpl(context);
                break;
            }
            case 13: {
                absCardItemView = new RecordMovieCardImpl(context);
                break;
            }
            case 14: {
                absCardItemView = new RecordVideoCardImpl(context);
                break;
            }
            // Types 800 to 804 form a numeric block apart from the small types; a new card must
            // take a number not already used anywhere in this switch.
            case 800: {
                absCardItemView = new MovieItemCardImpl(context);
                break;
            }
            case 801: {
                absCardItemView = new MovieItemCardOfPortraitImpl(context);
                break;
            }
            case 802: {
                absCardItemView = new MovieItemCardOfHorizonImpl(context);
                break;
            }
            case 803: {
                absCardItemView = new TVMovieItemCardImpl(context);
                break;
            }
            case 804: {
                absCardItemView = new TVMovieRecordItemCardImpl(context);
                break;
            }
            case 15: {
                absCardItemView = new InviteTitleCardImpl(context);
                break;
            }
            case 16: {
                absCardItemView = new InviteItemCardImpl(context);
                break;
            }
            case 49: {
                absCardItemView = new FunctionEnterItemCardImpl(context);
                break;
            }
            case 17: {
                absCardItemView = new ChannelItemCardImpl(context);
                break;
            }
            case 48: {
                absCardItemView = new FollowDramaCardImpl(context);
                break;
            }
            case 50: {
                absCardItemView = new AccountAddressCardImpl(context);
                break;
            }
            case 51: {
                absCardItemView = new AccountAddressSelectedCardImpl(context);
                break;
            }
            case 52: {
                absCardItemView = new AccountWithdrawCardImpl(context);
                break;
            }
            case 54: {
                absCardItemView = new DownloadAriaOtherCardImpl(context);
                break;
            }
            case 53: {
                absCardItemView = new DownloadAriaMovieCardImpl(context);
                break;
            }
            case 56: {
                absCardItemView = new DownloadVideoCardImpl(context);
                break;
            }
            case 30: {
                absCardItemView = new ListPlayerVideoCardImpl(context);
                break;
            }
            case 20: {
                absCardItemView = new SearchRecommendItemCardImpl(context);
                break;
            }
            case 23: {
                absCardItemView = new ThunderUnkownCardImpl(context);
                break;
            }
            case 24: {
                absCardItemView = new WebHistoryCardImpl(context);
                break;
            }
            case 25: {
                absCardItemView = new WebFavoriteCardImpl(context);
                break;
            }
            case 26: {
                absCardItemView = new WebSearchHistoryCardImpl(context);
                break;
            }
            case 27: {
                absCardItemView = new WebHotSearchCardImpl(context);
                break;
            }
            case 28: {
                absCardItemView = new CommentCardImpl(context);
                break;
            }
            case 29: {
                absCardItemView = new CommentDetailReplyCardImpl(context);
                break;
            }
            case 31: {
                absCardItemView = new FeedIndexActorsCardImpl(context);
                break;
            }
            case 32: {
                absCardItemView = new FeedIndexDynamicCardImpl(context);
                break;
            }
            case 33: {
                absCardItemView = new FeedIndexHitsCardImpl(context);
                break;
            }
            case 34: {
                absCardItemView = new FeedIndexClassesCardImpl(context);
                break;
            }
            case 35: {
                absCardItemView = new FeedIndexActorsItemCardImpl(context);
                break;
            }
            case 39: {
                absCardItemView = new FeedIndexDynamicItemViewCard0(context);
                break;
            }
            case 40: {
                absCardItemView = new FeedIndexDynamicItemViewCard1(context);
                break;
            }
            case 41: {
                absCardItemView = new FeedIndexDynamicItemViewCard2(context);
                break;
            }
            case 37: {
                absCardItemView = new FeedIndexActorsItem2CardImpl(context);
                break;
            }
            case 36: {
                absCardItemView = new FeedIndexClassesItemCardImpl(context);
                break;
            }
            case 38: {
                absCardItemView = new FeedIndexClassesItem2CardImpl(context);
                break;
            }
            case 55: {
                absCardItemView = new EpisodeSelectorCardImpl(context);
                break;
            }
            case 42: {
                absCardItemView = new FeedIndexTopicsCardImpl(context);
                break;
            }
            case 43: {
                absCardItemView = new FindMovieItemCardImpl(context);
                break;
            }
            case 44: {
                absCardItemView = new FeedbackItemCardImpl(context);
                break;
            }
            case 45: {
                absCardItemView = new LiveRoomCardImpl(context);
                break;
            }
            case 47: {
                absCardItemView = new TaskCenterTitleItemCardImpl(context);
                break;
            }
            case 46: {
                absCardItemView = new TaskCenterItemCardImpl(context);
                break;
            }
            // Gaps such as 8, 18, 19 and 22, negative values, and numbers between or beyond the
            // listed ones, such as 57 or 805, all land here, so an unknown type yields an empty
            // card instead of failing.
            default: {
                absCardItemView = new EmptyCardImpl(context);
            }
        }
        return absCardItemView;
    }
}
