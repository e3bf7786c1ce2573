package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.card.WebHistoryCardImpl;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages the user has visited, read from the web history store, one card each (type 24). A
 * card's click (event 0, with its WebHistory) goes to the OnCardEventListener; a deleted record
 * (event 1) leaves the list.
 */
public class WebHistoryLayout extends BaseListLayout {

    /** At most this many records are shown. */
    private static final int MAX_RECORDS = 200;

    public WebHistoryLayout(Context context) {
        super(context);
    }

    public WebHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void doInitialize() {
        update();
    }

    /** Shows the records stored now. */
    public void update() {
        mListHelper.onRequestSuccess(null, true);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return (context, type) -> new WebHistoryCardImpl(context);
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public List<CardItemData> parseData(String content) {
        List<CardItemData> cards = new ArrayList<>();
        for (WebHistory history : WebHistoryService.listHistory(MAX_RECORDS)) {
            cards.add(new CardItemData(24, history));
        }
        return cards;
    }

    @Override
    public void onCardEvent(int eventType, Object data, AbsCardItemView cardView) {
        super.onCardEvent(eventType, data, cardView);
        if (eventType == 1) {
            update();
        }
    }
}
