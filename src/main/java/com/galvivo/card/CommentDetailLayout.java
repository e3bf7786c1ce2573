/*
 * Shows one comment in a header above a refreshable, paged list of its replies. bindData must be
 * called first: it stores the comment, binds the header and sends the first request, because
 * isStartRequest returns false and so no request starts on its own. getRequestUrl builds the URL
 * from the stored comment's ids, and parseData turns the response into card items of type 29.
 * Event 0 from the header or from a list card sets a one-shot flag, which adds a timestamped
 * refreshCache parameter to the next request and reloads page 1. The close button posts
 * CommentDetailEvent(false) on the EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.net.data.RespDramaComment;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailLayout extends BaseListLayout
        implements View.OnClickListener, CommomListener.Callback {

    private ViewHolder mSubViewHolder;
    private CommentDetailHeaderView mHeaderView;

    private DramaCommentBean mCommentBean;
    private Map<String, String> mRequestMap;
    /**
     * One-shot flag set by the event handlers and cleared by getRequestParams after a single use.
     */
    private boolean isRefreshCache = false;

    public CommentDetailLayout(Context context) {
        super(context);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(CardItemData data) {
        // data.data must be a DramaCommentBean. mHeaderView must already have been created by
        // getHeaderView, or the next line fails.
        mCommentBean = (DramaCommentBean) data.data;
        mHeaderView.bindData(new CardItemData(mCommentBean));
        // Sends the first load with the same call the retry and reload paths use.
        mListHelper.requestData(1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.b0;
    }

    @Override
    public void doInitialize() {
        mSubViewHolder = new ViewHolder(this);
        this.setOnClickListener(this);
        mSubViewHolder.closeButton.setOnClickListener(this);
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public boolean isStartRequest() {
        // Returns false because getRequestUrl reads mCommentBean, which only bindData sets.
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getHeaderView() {
        mHeaderView = new CommentDetailHeaderView(getContext());
        // Registering this layout sends the header's events to onEvent below.
        mHeaderView.setEvenListener(this);
        return mHeaderView;
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.d0, null);
    }

    @Override
    public Map<String, String> getRequestParams() {
        // A single map is created lazily and reused for every request.
        if (mRequestMap == null) {
            mRequestMap = new HashMap<>();
        }
        // Each flagged request gets a fresh millisecond timestamp, so two reloads never send the
        // same value.
        if (isRefreshCache) {
            mRequestMap.put("refreshCache", "" + System.currentTimeMillis());
        } else {
            mRequestMap.remove("refreshCache");
        }
        // Clearing the flag here means only the next request carries refreshCache; the one after
        // it removes the key.
        isRefreshCache = false;
        return mRequestMap;
    }

    @Override
    public String getRequestUrl() {
        // Only movieKey is URL-encoded; the comment id and movie id are concatenated as they are.
        return "/api/comment/getMovieCommentList.do?desc=true&commentId=" + mCommentBean.getCommentId() + "&movieId=" + mCommentBean.getMovieId() + "&movieKey=" + Uri.encode(mCommentBean.getMovieKey());
    }

    @Override
    public List<CardItemData> parseData(String data) {
        List<CardItemData> dataList = new ArrayList<>();
        RespDramaComment respBean = GsonHelper.getInstance().fromJson(data, RespDramaComment.class);
        // A null response or a null list yields an empty list instead of an error.
        if (respBean != null && respBean.getCommentList() != null) {
            for (int i = 0; i < respBean.getCommentList().size(); i++) {
                // 29 is the card type handed to CardFactoryImpl for each reply.
                dataList.add(new CardItemData(29, respBean.getCommentList().get(i)));
            }
        }
        return dataList;
    }

    @Override
    public void onRequestFailed(int requestType, Throwable ex) {
        // Only request types 0 and 1 show the error view; failures of any other type are ignored.
        // The retry shows the loading state and reloads page 1.
        if (requestType == 0 || requestType == 1) {
            mViewHolder.stateView.showError(view -> {
                mViewHolder.stateView.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }

    @Override
    public void onCardEvent(int eventId, Object data, AbsCardItemView cardView) {
        super.onCardEvent(eventId, data, cardView);
        // Event 0 from a reply card, as posted by CommentDetailReplyCardImpl, forces a
        // cache-bypassing reload.
        if (eventId == 0) {
            isRefreshCache = true;
            mListHelper.requestData(1, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b1) {
            EventBus.getDefault().post(new CommentDetailEvent(false));
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
        // The header relays event 0 through here and gets the same cache-bypassing reload as list
        // cards.
        if (eventId == 0) {
            isRefreshCache = true;
            mListHelper.requestData(1, true);
        }
    }

    static class ViewHolder {

        ImageView closeButton;

        ViewHolder(View root) {
            closeButton = root.findViewById(R.id.b1);
        }
    }
}
