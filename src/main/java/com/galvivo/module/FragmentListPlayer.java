/*
 * Shows a random drama list where one floating player moves from card to card and plays inline.
 * doInitialize places a ListFloatVideoFragment into the layout as a child fragment. Card events
 * then call startPlay, which either opens the detail player at the current playback position or
 * anchors the player to the tapped card. When anchored, it sets a cover mask, starts playback and
 * resets the danmu overlay. Tab visibility changes and back presses are forwarded to the float
 * fragment, and parseData turns the reply into one card per drama.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.player.PlayerDetailLayout;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.list_video.ListFloatVideoFragment;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentListPlayer extends BaseListFragment implements ITabFragment {
    @Override
    public void doInitialize() {
        /**
         * 整个控件就是一个Float View
         */
        mListFloatVideoFragment = new ListFloatVideoFragment();
        // The child fragment manager ties the float player fragment's lifecycle to this fragment.
        mFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.t2, mListFloatVideoFragment).commit();

        /**
         * 详情页相关
         */
        mDetailContainer = (FrameLayout) getActivity().findViewById(R.id.r0);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        Map<String, String> headerMap = new HashMap<>();
        // Asks HTTP caches to keep the list for the number of seconds that
        // BirdFormatUtils.buildCacheHeaders returns.
        headerMap.put("Cache-Control", "max-age="+BirdFormatUtils.buildCacheHeaders());
        return headerMap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.U1;
    }

    @Override
    public void onTabEvent(TabEvent event) {

    }

    /**
     * Every failure shows the error state, whatever the error code.
     */
    @Override
    public void onRequestFailed(int errCode, Throwable tr) {
        mViewHolder.statefulLayout.showError();
    }

    @Override
    public boolean onBackPressed() {
        return mListFloatVideoFragment.onBackPressed();
    }

    /**
     * Event 1001 plays inline at the card and event 1002 goes to the detail page. Other event
     * types are ignored.
     */
    @Override
    public void onCardEvent(int eventType, Object data, AbsCardItemView itemView) {
        if (eventType == 1001) {
            startPlay(itemView, (DramaBean) data, false);
        }
        if (eventType == 1002) {
            startPlay(itemView, (DramaBean) data, true);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The null check covers visibility changes that arrive before doInitialize has created the
        // float fragment.
        if (mListFloatVideoFragment != null) {
            mListFloatVideoFragment.onVisibleChanged(true);
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (mListFloatVideoFragment != null) {
            mListFloatVideoFragment.onVisibleChanged(false);
        }
    }

    @Override
    public int getLoadMoreLastCount() {
        return 5;
    }

    @Override
    public List<CardItemData> parseData(String content) {
        List<CardItemData> itemList = new ArrayList<>();
        RespDrama movies = GsonHelper.getInstance().fromJson(content, RespDrama.class);
        // Builds one card of type 30 per drama in the reply. A null reply or null data gives an
        // empty list.
        if (movies != null && movies.getData() != null) {
            for (int index = 0; index < movies.getData().getList().size(); index++) {
                CardItemData itemData = new CardItemData(30, movies.getData().getList().get(index));
                itemList.add(itemData);
            }
        }
        return itemList;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list?page=1&randomEnable=true&brief=false";
    }

    @Override
    public void onUserEvent(UserEvent event) {

    }

    /**
     * Reuses the mask layout's first child as the cover image, or adds a full-size center-cropped
     * ImageView when the layout has none, so repeated plays do not stack images. The layout must
     * be a ViewGroup whose first child, if any, is an ImageView, or the casts throw.
     */
    private ImageView getMaskImageView(View layout) {
        if (layout == null) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup)layout;
        if (viewGroup.getChildCount() > 0) {
            return (ImageView) viewGroup.getChildAt(0);
        } else {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewGroup.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
    /**
     * The floating player is released first, even when the same drama is tapped again. The
     * remaining steps are posted to the player view and run later from its message queue.
     */
    private void startPlay(AbsCardItemView itemView, DramaBean data, boolean gotoTail) {
        FloatPlayerHandler.getInstance().release();
        mListFloatVideoFragment.getPlayer().post(() -> {
            // The detail path hides the inline player and passes its playback position to the
            // detail page. The anchor and current data are left unchanged on this path.
            if (gotoTail) {
                mListFloatVideoFragment.hidePlayer();
                ActivityDetailPlayer.start(getActivity(), data.getId(), mListFloatVideoFragment.getCurrentPosition());
                return;
            }
            mListFloatVideoFragment.setViewAnchor(itemView);
            // Compares by reference: tapping the card that is already playing only moves the
            // player to that card view, then returns without setting new data.
            if (mListFloatVideoFragment.getCurrentData() == data) {
                return;
            }
            mListFloatVideoFragment.setCurrentData(data);
            // Loads the cover thumbnail into the mask view so the card shows its image while the
            // video starts. R.color.f serves as the placeholder.
            if (mListFloatVideoFragment.getForegroundMaskView() != null) {
                ImageView ivMask = getMaskImageView(mListFloatVideoFragment.getForegroundMaskView());
                if (ivMask != null) {
                    BirdImageLoader.loadImageWithPlaceholder(ivMask, data.getCoverImage().getThumbnailPath(), R.color.f);
                }
            }
            mListFloatVideoFragment.play(null);
            startPlayDanmu(data);
        });
    }

    /**
     * Resets the danmu overlay for the new drama: the config takes its movie id and key from the
     * first video's drama id and title, old comments are cleared, and the view is updated with 0.
     * Nothing happens when no danmu provider is registered or the drama has no videos.
     */
    private void startPlayDanmu(DramaBean data) {
        IDanmuManagerProvider provider = (IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (provider != null && data.getVideos() != null && !data.getVideos().isEmpty()) {
            DanmuConfig config = provider.getConfig();
            config.mMovieId = ((DramaVideosBean) data.getVideos().get(0)).getDramaId();
            config.mMovieKey = ((DramaVideosBean) data.getVideos().get(0)).getTitle();
            provider.clear();
            if (provider.getDanmuView() != null) {
                provider.getDanmuView().update(0);
            }
        }
    }

    private ListFloatVideoFragment mListFloatVideoFragment;
    private FragmentManager mFragmentManager;
    private FrameLayout mDetailContainer;
    private PlayerDetailLayout mPlayerDetailFragment;

}
