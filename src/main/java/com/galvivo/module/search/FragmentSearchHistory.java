/*
 * Fragment showing the search history and recommendation cards. On creation the history card is
 * bound with null data. FragmentSearchHost calls updateRecord after saving a search so that the
 * history card reloads.
 */
package com.galvivo.module.search;

import android.view.View;
import android.widget.ScrollView;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.SearchHistoryCardImpl;
import com.galvivo.card.SearchRecommendCardImpl;

public class FragmentSearchHistory extends BaseFragment implements View.OnClickListener {
    private ViewHolder mViewHolder;
    @Override
    protected int getLayoutId() {
        return R.layout.i2;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getCurrentView());
        getCurrentView().setOnClickListener(this);
        mViewHolder.historyCard.bindData(null);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the cards once, so later calls reuse the references.
     */
    class ViewHolder{
        SearchRecommendCardImpl recommendCard;
        SearchHistoryCardImpl historyCard;
        ScrollView scrollView;

        ViewHolder(View view){
            recommendCard = view.findViewById(R.id.n4);
            historyCard = view.findViewById(R.id.l4);
            scrollView = view.findViewById(R.id.Y2);
        }
    }

    /**
     * Called from FragmentSearchHost.saveHistoryRecord. It needs initView to have run first,
     * because mViewHolder is set there.
     */
    public void updateRecord() {
        mViewHolder.historyCard.loadHistory();
    }
}
