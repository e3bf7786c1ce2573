package com.galvivo.module.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;

/**
 * The empty result of a search page: tells that nothing was found for the keyword. It sits over
 * the page's result list (id g4) and shows itself when a search for a keyword has answered with
 * no results; a new keyword hides it until its results come.
 */
public class SearchEmptyLayout extends LinearLayout {

    private String mKeyword;
    private RecyclerView mResultList;
    /** The adapter whose changes are observed; null while none is. */
    private RecyclerView.Adapter<?> mAdapter;
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }
    };

    public SearchEmptyLayout(Context context) {
        super(context);
    }

    public SearchEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
        ((TextView) findViewById(R.id.search_empty_text)).setText(
                getContext().getString(R.string.search_empty_text, keyword));
        setVisibility(View.GONE);
        observe();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mResultList = ((View) getParent()).findViewById(R.id.g4);
        observe();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter = null;
        }
        super.onDetachedFromWindow();
    }

    /** Observes the result list's adapter, which its page may set only after this view is attached. */
    private void observe() {
        if (mAdapter == null && mResultList != null && mResultList.getAdapter() != null) {
            mAdapter = mResultList.getAdapter();
            mAdapter.registerAdapterDataObserver(mObserver);
        }
    }

    private void update() {
        boolean empty = mResultList.getAdapter().getItemCount() == 0;
        setVisibility(empty && !TextUtils.isEmpty(mKeyword) ? View.VISIBLE : View.GONE);
    }
}
