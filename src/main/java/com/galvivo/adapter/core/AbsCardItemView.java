package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.utils.utils.DensityUtil;

/**
 * Base of every card: inflates getLayoutId() into itself, hands the views to initView, and is
 * bound to its item through bindData. postEvent passes an event up to the list that holds it.
 */
public abstract class AbsCardItemView extends FrameLayout implements ICardItemView<CardItemData> {

    /** Receives the events that a card posts. */
    public interface OnCardEventListener {
        void onCardEvent(int eventType, Object data, AbsCardItemView view);
    }

    /** One dp in pixels. */
    protected final int DP = DensityUtil.dpToPx(1.0f);

    private OnCardEventListener mOnCardEventListener;

    public AbsCardItemView(Context context) {
        this(context, null);
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doInitBefore(attrs);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        initView(this);
    }

    /** Reads the attributes before the layout is inflated. */
    protected void doInitBefore(AttributeSet attrs) {
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public abstract void bindData(CardItemData data);

    public void setOnCardEventListener(OnCardEventListener listener) {
        mOnCardEventListener = listener;
    }

    public void postEvent(int eventId) {
        postEvent(eventId, null);
    }

    public void postEvent(int eventId, Object eventData) {
        if (mOnCardEventListener != null) {
            mOnCardEventListener.onCardEvent(eventId, eventData, this);
        }
    }
}
