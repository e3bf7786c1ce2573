package com.galvivo.views.carousel;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an InfiniteCarouseView: one card view per data item, made by the subclass and
 * bound to a CardItemData whose position is the item's index. In infinite mode the items repeat
 * without end in both directions.
 */
public abstract class InfiniteCarouseAdapter extends PagerAdapter {

    /** Page count in infinite mode; the carousel starts in the middle. */
    static final int INFINITE_COUNT = Integer.MAX_VALUE;

    private final List<Object> mDataSets = new ArrayList<>();
    private final SparseArray<View> mPages = new SparseArray<>();
    private boolean mInfinite;
    /** Position selected before its page existed; -1 when none is waiting. */
    private int mPendingSelected = -1;

    /** Makes the card view for an item; it must be a View. */
    protected abstract ICardItemView createItemView(CardItemData itemData);

    /** The page of the item became the current one. */
    protected void onItemSelected(View itemView, CardItemData itemData) {
    }

    void setInfinite(boolean infinite) {
        mInfinite = infinite;
    }

    void setDataSets(List<Object> dataSets) {
        mDataSets.clear();
        mDataSets.addAll(dataSets);
        notifyDataSetChanged();
    }

    int getRealCount() {
        return mDataSets.size();
    }

    boolean isLooping() {
        return mInfinite && mDataSets.size() > 1;
    }

    int realIndex(int position) {
        return mDataSets.isEmpty() ? 0 : position % mDataSets.size();
    }

    void dispatchSelected(int position) {
        if (mDataSets.isEmpty()) {
            return;
        }
        View page = mPages.get(position);
        if (page == null) {
            mPendingSelected = position;
            return;
        }
        mPendingSelected = -1;
        onItemSelected(page, itemData(position));
    }

    private CardItemData itemData(int position) {
        int index = realIndex(position);
        CardItemData itemData = new CardItemData(mDataSets.get(index));
        itemData.position = index;
        return itemData;
    }

    @Override
    public int getCount() {
        return isLooping() ? INFINITE_COUNT : mDataSets.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CardItemData itemData = itemData(position);
        ICardItemView cardView = createItemView(itemData);
        cardView.bindData(itemData);
        View page = (View) cardView;
        container.addView(page);
        mPages.put(position, page);
        if (position == mPendingSelected) {
            mPendingSelected = -1;
            onItemSelected(page, itemData);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        mPages.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
