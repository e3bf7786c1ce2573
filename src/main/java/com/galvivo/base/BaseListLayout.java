package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

/**
 * A view that shows a card list (see {@link BaseListHelper}); its layout, by default a plain list,
 * holds the list views. The events of its cards also go to the OnCardEventListener set on it.
 */
public abstract class BaseListLayout extends BaseLayout implements BaseListHelper.IListHost {

    /** Receives the events that the cards of the list post. */
    public interface OnCardEventListener {
        void onCardEvent(int event, Object data);
    }

    /** The list views of the layout. */
    public static class ViewHolder {
        public StatefulLayout stateView;
        public RecyclerView recyclerView;

        ViewHolder(View view) {
            stateView = view.findViewById(R.id.j3);
            recyclerView = view.findViewById(R.id.g4);
        }
    }

    protected ViewHolder mViewHolder;
    public BaseListHelper mListHelper;
    private OnCardEventListener mOnCardEventListener;

    public BaseListLayout(Context context) {
        super(context);
    }

    public BaseListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    protected void initView(View view) {
        mViewHolder = new ViewHolder(view);
        mListHelper = new BaseListHelper(getContext(), view, this);
        doInitialize();
        mListHelper.start();
    }

    /** Sets up the view once the list is in place. */
    public abstract void doInitialize();

    public void setOnCardEventListener(OnCardEventListener listener) {
        mOnCardEventListener = listener;
    }

    @Override
    public void onCardEvent(int eventType, Object data, AbsCardItemView cardView) {
        if (mOnCardEventListener != null) {
            mOnCardEventListener.onCardEvent(eventType, data);
        }
    }

    @Override
    public void onRefresh() {
        mListHelper.requestData(1, true);
    }
}
