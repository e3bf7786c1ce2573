/*
 * Shows a paged, sortable comment list for one drama video and reports the comment total to the
 * host tab bar. bindData stores the drama and video and fetches the total for MovieHostLayout. No
 * list request starts by itself: the first time the pager becomes visible with a drama bound, the
 * header selects its default sort tab, and that starts the load. mRequestMap is shared by the sort
 * tabs and getRequestParams, so the chosen sort order and the one-shot refresh flag travel
 * together in each request.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.CommentConfig;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespDramaComment;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieCommentPager extends PagerListLayout implements View.OnClickListener {

    private DramaBean mDramaBean;
    private DramaVideosBean mVideosBean;
    private PagerTag mPagerTag;
    private MovieHostLayout mMovieHostLayout;
    /**
     * Shared query map. HeadViewHolder rewrites it on each tab change, and getRequestParams adds
     * or removes refreshCache on it before each request.
     */
    private HashMap<String, String> mRequestMap;

    private View mHeaderView;
    private HeadViewHolder mHeadViewHolder;
    private View mTvEdit;
    /**
     * One-shot flag. getRequestParams reads it and clears it, so only the next request carries
     * refreshCache.
     */
    private boolean isRefreshCache = false;
    private boolean hasLoaded = false; //初始是否加载过
    /**
     * Set in bindData and read in setUserVisibleHint. The two may run on different threads, which
     * is why it is volatile.
     */
    private volatile boolean mShouldReload = false; //是否需要重新加载

    public MovieCommentPager(Context context) {
        super(context);
    }

    @Override
    public View getLayout() {
        return this;
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
    }

    @Override
    public PagerTag getLayoutTag() {
        return mPagerTag;
    }

    public void setHostLayout(MovieHostLayout hostLayout) {
        mMovieHostLayout = hostLayout;
    }

    public void bindData(DramaBean item, DramaVideosBean videosBean) {
        mDramaBean = item;
        // A reload is flagged only when switching from one bound video to a different instance
        // while CommentConfig is not ready. The first bind, or binding the same object again,
        // leaves the flag as it is.
        if (mVideosBean != null && mVideosBean != videosBean) {
            mShouldReload = !CommentConfig.getInstance().isReady();
        }
        mVideosBean = videosBean;

        // setHostLayout must already have been called, because the success path calls
        // mMovieHostLayout.
        BirdApiService.getInstance().getCommentCount(
                mVideosBean.getDramaId(),
                mVideosBean.getTitle())
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<String>>() {

                    @Override
                    public void onSuccess(BaseResult<String> httpResult) throws Throwable {
                        // The count is parsed from the data string. A non-numeric string makes
                        // parseInt throw NumberFormatException out of onSuccess.
                        if (httpResult.getCode() == 200) {

                            int count = Integer.parseInt(httpResult.getData());
                            mMovieHostLayout.notifyCommentCount(count);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable throwable) {
                        // On failure the count is left unchanged.
                        return true;
                    }
                });
    }

    @Override
    public void doInitialize() {
        mHeaderView = findViewById(R.id.F);
        mHeadViewHolder = new HeadViewHolder(mHeaderView);
        mTvEdit = findViewById(R.id.v5);
        mTvEdit.setOnClickListener(this);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getFooterView() {
         // The footer is inflated with no parent, so its root layout params are not applied from a
         // container.
         return LayoutInflater.from(getContext()).inflate(R.layout.d0,null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.M2;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (mRequestMap == null) {
            mRequestMap = new HashMap<>();
        }
        // A fresh timestamp makes the refreshCache value differ on every refresh request. On any
        // other request the key is removed, so page loads after a refresh do not carry a stale
        // value.
        if (isRefreshCache) {
            mRequestMap.put("refreshCache", System.currentTimeMillis() + "");
        } else {
            mRequestMap.remove("refreshCache");
        }
        isRefreshCache = false;
        return mRequestMap;
    }

    @Override
    public String getRequestUrl() {
        // Needs both bindData values set. The video title is URI-encoded because it goes straight
        // into the query string.
        return "/api/comment/getMovieCommentList.do?movieId="
                + mDramaBean.getId()
                + "&movieKey="
                + Uri.encode(mVideosBean.getTitle());
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Set before super.onRefresh() so the request it triggers picks up refreshCache in
        // getRequestParams.
        isRefreshCache = true;
        super.onRefresh();
    }

    @Override
    public boolean isStartRequest() {
        return false;
    }

    @Override
    public void onRequestFailed(int refreshType, Throwable e) {
        // The retry view is shown only for refreshType 0 or 1. Any other type returns without
        // changing the state view.
        if (refreshType == 0
                || refreshType == 1) {
            mViewHolder.stateView.showError(v -> {
                mViewHolder.stateView.showLoading();
                // The retry runs the same requestData(1, true) call used by the sort tabs and
                // onCommentEvent.
                mListHelper.requestData(1, true);
            });
        }
    }

    public void onCommentEvent(int type) {
        // Only type 0 reloads the list with the cache flag and adds one to the tab's comment
        // count. Every other type is ignored.
        if (type == 0) {
            isRefreshCache = true;
            mListHelper.requestData(1, true);
            mMovieHostLayout.notifyCommentAddCount();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v5) {
            CommentInputDialog.showDialog(getContext(), 0, mVideosBean, (type, o) -> {
                onCommentEvent(type);
            });
        }
    }

    public void requestRefresh() {

    }

    @Override
    public List<CardItemData> parseData(String responseBody) {
        List<CardItemData> data = new ArrayList<>();
        RespDramaComment dramaComment =
                GsonHelper.getInstance().fromJson(responseBody, RespDramaComment.class);
        if (dramaComment != null && dramaComment.getCommentList() != null) {
            for (int index = 0; index < dramaComment.getCommentList().size(); index++) {
                // Each comment becomes a card of type 28 for CardFactoryImpl. A null response or
                // null comment list gives an empty list.
                CardItemData itemData = new CardItemData(28, dramaComment.getCommentList().get(index));
                data.add(itemData);
            }
        }
        return data;
    }

    @Override
    public void setUserVisibleHint(boolean visibleHint) {
        super.setUserVisibleHint(visibleHint);
        if (visibleHint) {
            // The first load waits until a drama is bound. If the pager is shown before bindData,
            // hasLoaded stays false and the next visible hint tries again.
            if (!hasLoaded) {
                if (mDramaBean != null) {
                    mHeadViewHolder.selectDefaultTab(); //默认热点选择
                    hasLoaded = true;
                }
            }
            // The pending reload resets the tab to hot, which also reloads the list. This runs
            // even if the first-load branch above already selected the tab on the same call.
            if (mShouldReload) {
                mShouldReload = false;
                mViewHolder.stateView.showLoading();
                mHeadViewHolder.selectDefaultTab(); //默认热点选择
            }
        }
    }

    class HeadViewHolder implements View.OnClickListener {

        TextView hotTab;
        TextView latestTab;
        TextView oldestTab;

        HeadViewHolder(View root) {
            hotTab = (TextView) root.findViewById(R.id.U6);
            latestTab = (TextView) root.findViewById(R.id.V6);
            oldestTab = (TextView) root.findViewById(R.id.W6);
            hotTab.setOnClickListener(this);
            latestTab.setOnClickListener(this);
            oldestTab.setOnClickListener(this);
        }

        public void selectDefaultTab() {
            selectTab(hotTab);
        }

        /**
         * The tab's view id decides the query. Hot sends desc=true with orderBy=comment_up, latest
         * sends desc=true only, and oldest sends desc=false. Clearing the map first drops the
         * previous tab's keys, for example orderBy when moving from hot to latest.
         */
        public void selectTab(View target) {
            resetTabs();
            target.setSelected(true);
            TextView textView = (TextView) target;
            textView.setTextColor(getColor(R.color.f));
            if (mRequestMap == null) {
                mRequestMap = new HashMap<>();
            }
            mRequestMap.clear();
            if (target.getId() == R.id.U6) {
                mRequestMap.put("desc", "true");
                mRequestMap.put("orderBy", "comment_up");
            }
            if (target.getId() == R.id.V6) {
                mRequestMap.put("desc", "true");
            }
            if (target.getId() == R.id.W6) {
                mRequestMap.put("desc", "false");
            }
            // Reloads from the start with the new order. getRequestParams re-adds refreshCache
            // only if the flag is set.
            mListHelper.requestData(1, true);
        }

        private void resetTabs() {
            hotTab.setSelected(false);
            latestTab.setSelected(false);
            oldestTab.setSelected(false);
            hotTab.setTextColor(getColor(R.color.k));
            latestTab.setTextColor(getColor(R.color.k));
            oldestTab.setTextColor(getColor(R.color.k));
        }

        @Override
        public void onClick(View v) {
            // All three tabs are TextViews, so any tab click reaches selectTab. selectTab casts
            // its target to TextView.
            if (v instanceof TextView) {
                selectTab(v);
            }
        }
    }
}
