package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.card.WebFavoriteCardImpl;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.db.WebFavorite;
import com.galvivo.db.service.WebFavoriteService;

/**
 * The web home: a clock, the grid of listed sites and the user's favorite pages. A site or a
 * favorite picked goes to the OnItemClickListener; a favorite deleted leaves the list.
 */
public class WebHomeLayout extends BaseLayout implements AbsCardItemView.OnCardEventListener {

    /** At most this many favorites are shown. */
    private static final int MAX_FAVORITES = 100;

    private CustomTimerView mTimerView;
    private CustomDateView mDateView;
    private WebGridCardImpl mGridCard;
    private LinearLayout mFavoriteList;
    private WebGridCardImpl.OnItemClickListener mListener;

    public WebHomeLayout(Context context) {
        super(context);
    }

    public WebHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_home_layout;
    }

    @Override
    protected void initView(View view) {
        mTimerView = view.findViewById(R.id.web_home_time);
        mDateView = view.findViewById(R.id.web_home_date);
        mGridCard = view.findViewById(R.id.web_home_sites);
        mFavoriteList = view.findViewById(R.id.web_home_favorites);
    }

    public void setOnItemClickListener(WebGridCardImpl.OnItemClickListener listener) {
        mListener = listener;
        mGridCard.setOnItemClickListener(listener);
    }

    /** Shows the favorites stored now. */
    public void update() {
        mFavoriteList.removeAllViews();
        for (WebFavorite favorite : WebFavoriteService.listFavorites(MAX_FAVORITES)) {
            WebFavoriteCardImpl card = new WebFavoriteCardImpl(getContext());
            card.bindData(new CardItemData(25, favorite));
            card.setOnCardEventListener(this);
            mFavoriteList.addView(card);
        }
    }

    /** Shows the time and date now. */
    public void updateTime() {
        mTimerView.refreshView();
        mDateView.refreshView();
    }

    @Override
    public void onCardEvent(int eventType, Object data, AbsCardItemView view) {
        if (eventType == 0 && mListener != null) {
            mListener.onFavoriteClicked((WebFavorite) data);
        } else if (eventType == 1) {
            update();
        }
    }
}
