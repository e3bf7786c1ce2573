package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

import java.util.List;

/**
 * A fragment that shows a card list (see {@link BaseListHelper}): its layout holds the list views
 * (RecyclerView g4, SwipeRefreshLayout U2, StatefulLayout j3); the subclass names what to request
 * and parses the pages.
 */
public abstract class BaseListFragment extends BaseFragment implements BaseListHelper.IListHost {

    /** The list views of the layout. */
    public static class ViewHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout statefulLayout;

        ViewHolder(View view) {
            recyclerView = view.findViewById(R.id.g4);
            refreshLayout = view.findViewById(R.id.U2);
            statefulLayout = view.findViewById(R.id.j3);
        }
    }

    public ViewHolder mViewHolder;
    public BaseListHelper mListHelper;

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getCurrentView());
        mListHelper = new BaseListHelper(getContext(), getCurrentView(), this);
        doInitialize();
        mListHelper.start();
    }

    /** Sets up the screen once the list is in place. */
    public abstract void doInitialize();

    @Override
    public void onRefresh() {
        mListHelper.requestData(1, true);
    }

    /** The cards shown. */
    public List<CardItemData> getData() {
        return mListHelper.getData();
    }

    /** Redraws the cards after they were changed in place. */
    public void notifyDataSetChanged() {
        mListHelper.getRecyclerAdapter().notifyDataSetChanged();
    }
}
