/*
 * Shows one topic's live rooms as a two-column grid of LiveRoomCardImpl views, loaded a page at a
 * time from the room list API. bindData stores the topic, builds a fresh grid in the container and
 * sizes pages from the topic's max lines. onRefresh sends the current page, the page size and the
 * topic's comma-separated id list, and on success replaces the grid's children. The more button
 * advances the page, which wraps to the first page past the end. The loading flag and the captured
 * request topic keep clicks from stacking requests and drop responses meant for a replaced topic.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.net.OnHttpListener;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomDynamicCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {
    private ViewHolder viewHolder;
    private ConfigIndexTopics.TopicListBean topicBean;

    static class ViewHolder {
        TextView titleView;
        TextView moreButton;
        FrameLayout container;
        ViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.d7);
            moreButton = itemView.findViewById(R.id.A6);
            container = itemView.findViewById(R.id.z3);
        }
    }

    public LiveRoomDynamicCardImpl(Context context) {
        super(context);
    }

    /**
     * Clears the grid first, so each response replaces the previous page rather than appending to
     * it; one room card is built and bound per entry, in list order.
     */
    private void addRoomCards(List<RespRoomWrapper.DataBean> list) {
        gridView.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            LiveRoomCardImpl liveCardView = new LiveRoomCardImpl(getContext());
            liveCardView.bindData(new CardItemData(list.get(i)));
            gridView.addView(liveCardView);
        }
    }

    /**
     * Created anew by bindData; it stays null until a topic with a non-empty id list has been
     * bound.
     */
    private CustomGridView gridView;
    @Override
    protected int getLayoutId() {
        return R.layout.J2;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.moreButton.setOnClickListener(this);
        // If this runs before any topic is bound, the topic guard makes onRefresh return at once,
        // and the card then starts hidden.
        onRefresh();
        setVisibility(GONE);
    }

    public void setConfigKey(String configKey) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.A6) {
            // Clicks are ignored while a request is in flight, so the page counter cannot run
            // ahead of the loaded results.
            if (loading) {
                return;
            }
            page = page + 1;
            onRefresh();
        }
    }

    /**
     * Number of rooms per request; it is 6 until bindData sets it to max lines times two. page is
     * 1-based and changes only here, in onClick and in the wrap inside onRefresh.
     */
    private int pageSize = 6;
    private int page = 1;
    private boolean loading = false;
    @Override
    public void onRefresh() {
        if (topicBean == null || topicBean.getList() == null || topicBean.getList().isEmpty()) {
            return;
        }
        Map<String, Object> args = new HashMap<>();
        if (topicBean.getList() != null) {
            // The id count gives the number of pages by ceiling division: 7 ids with pageSize 6
            // give 1 + 1 = 2 pages, so page 3 resets to 1.
            String[] strings = topicBean.getList().split(",");
            // wrap back to the first page once past the last one
            if (page > (strings.length / pageSize) + ((strings.length % pageSize) == 0 ? 0 : 1)) {
                page = 1;
            }
        } else {
            page = 1;
        }
        args.put("page", page);
        args.put("pagesize", pageSize);
        args.put("ids", topicBean.getList());
        // The topic is captured by identity so onSuccess can tell whether bindData switched topics
        // while the request was pending.
        final ConfigIndexTopics.TopicListBean requestTopic = topicBean;
        loading = true;
        BirdApiService.getInstance().getRoomList(args, BirdFormatUtils.buildCacheHeaders()).compose(RxTransformer.defaultTransformer()).subscribe(new OnHttpListener<RespRoomWrapper>() {
            @Override
            public boolean onFailure(Throwable e) {
                // A failed request hides the whole card, even when an earlier page is still in the
                // grid.
                setVisibility(GONE);
                loading = false;
                return true;
            }

            @Override
            public void onSuccess(RespRoomWrapper respTopicWrapper) throws Throwable {
                // The flag is cleared before the stale check, so a dropped response still
                // re-enables the more button.
                loading = false;
                if (requestTopic != topicBean) {
                    return;
                }
                // A null body or a null data list leaves both the grid and the visibility
                // unchanged.
                if (respTopicWrapper != null && respTopicWrapper.getData() != null) {
                    addRoomCards(respTopicWrapper.getData());
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        // The topic is replaced before it is checked, so binding an empty topic also makes any
        // pending response for the old topic stale.
        topicBean = (ConfigIndexTopics.TopicListBean) cardItemData.getData();
        if (topicBean == null || topicBean.getList() == null || topicBean.getList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        viewHolder.titleView.setText(topicBean.getName());
        // Every bindData call replaces the previous grid in container with a new one.
        if (gridView != null) {
            viewHolder.container.removeView(gridView);
        }
        gridView = new CustomGridView(getContext());
        gridView.setGridRate(0.82f);
        gridView.setRawCount(2);
        // Two rooms per line, matching the setRawCount(2) call above; for example, three max lines
        // give 6 rooms per page.
        pageSize = topicBean.getMaxLines() * 2;
        viewHolder.container.addView(gridView);
        // The card is shown before any rooms arrive; bindData does not call onRefresh, so the grid
        // stays empty until a refresh is triggered.
        setVisibility(VISIBLE);
    }

    public LiveRoomDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomDynamicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
