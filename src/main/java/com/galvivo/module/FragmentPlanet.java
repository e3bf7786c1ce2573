/*
 * Shows a stack of drama cards in a RecyclerView that the user swipes left or right, filled from
 * the planet drama request. initView offsets the top bar, wires the share icon and the left-swipe
 * button, builds the recycler in initRecycler and starts the first fetch with loadData. One mData
 * list object is shared by the adapter, the card touch callback and onSwiped. After each swipe,
 * onSwiped checks the list size to trigger a silent refetch or the empty state, preloads covers
 * and recolors the background from the first item. Tab events and the button drive swipes through
 * the same callback that handles drags.
 */
package com.galvivo.module;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.event.TabEvent;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.views.ImageColorDrawableView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.core.CardItemTouchHelperCallback;
import com.galvivo.views.core.CardLayoutManager;
import com.galvivo.views.core.OnSwipeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentPlanet extends BaseFragment implements View.OnClickListener,
        OnSwipeListener, ITabFragment {
    /**
     * First page number for loadDataList; while mCurrIndex still equals it, the next successful
     * page replaces the list instead of appending.
     */
    private static final int START_INDEX = 1;
    /**
     * Batch size sent with both the planet request and the paged list request.
     */
    private static final int PAGE_SIZE = 30;

    private ViewHolder mViewHolder;
    private CardLayoutManager mCardLayoutManager;

    /**
     * Single adapter kept for the fragment's life; initRecycler gives it the card factory and both
     * loaders push mData into it.
     */
    private RecyclerAdapter mRecyclerAdapter = new RecyclerAdapter();   // 适配器

    /**
     * Next page loadDataList expects to fetch. It advances only when a page returns items, so a
     * retry after an empty or failed page asks for the same page again.
     */
    private int mCurrIndex = START_INDEX;
    /**
     * Passed by reference to the card callback and to the adapter through setData, so all three
     * see the same items.
     */
    private List<CardItemData> mData = new ArrayList<>();
    private CardItemTouchHelperCallback mCardCallback;
    private ItemTouchHelper mTouchHelper;

    /**
     * Set true by onSwiping and false again by onSwiped, so it is true while a swipe is in
     * progress.
     */
    private boolean mSwipingRunning = false;

    class ViewHolder {
        ImageView shareIcon;
        RelativeLayout topBar;
        RecyclerView cardRecycler;
        StatefulLayout statefulLayout;
        Button swipeLeftButton;
        ImageColorDrawableView backgroundView;

        ViewHolder(View view) {
            shareIcon = view.findViewById(R.id.C1);
            topBar = view.findViewById(R.id.u3);
            cardRecycler = view.findViewById(R.id.g4);
            statefulLayout = view.findViewById(R.id.j3);
            swipeLeftButton = view.findViewById(R.id.q);
            backgroundView = view.findViewById(R.id.D);
        }
    }

    /**
     * 自动改变背景色
     */
    private void changeBackground() {
        // The background follows the first item in mData; with no data or no cover image the
        // current background is kept.
        if (null == mData || mData.isEmpty()) {
            return;
        }

        DramaBean drama = (DramaBean) mData.get(0).getData();
        if (drama.getCoverImage() == null) {
            return;
        }
        mViewHolder.backgroundView.loadImage(drama.getCoverImage().getThumbnailPath());
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        mRecyclerAdapter.setFactory(CardFactoryImpl.getInstance());

        // The callback gets the same adapter and mData, and this fragment as listener, so swipe
        // progress and completion come back through onSwiping, onSwiped and onSwipedClear.
        mCardCallback = new CardItemTouchHelperCallback<>(mRecyclerAdapter, mData);
        mCardCallback.setOnSwipedListener(this);
        //得到ItemTouchHelper
        mTouchHelper = new ItemTouchHelper(mCardCallback);
        //通过RecyclerView和ItemTouchHelper得到一个CardLayoutManager
        mCardLayoutManager = new CardLayoutManager(mViewHolder.cardRecycler, mTouchHelper);

        mViewHolder.cardRecycler.setLayoutManager(mCardLayoutManager);
        mTouchHelper.attachToRecyclerView(mViewHolder.cardRecycler);
        mViewHolder.cardRecycler.setAdapter(mRecyclerAdapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.f2;
    }

    @Override
    public void initView() {
        mViewHolder = new ViewHolder(getCurrentView());

        // 状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewHolder.topBar.getLayoutParams();
        // The top bar's params are changed in place here and reapplied further down with
        // setLayoutParams so the new margin takes effect.
        int statusHeight = SystemProperty.getStatusBarHeight(GlobalApp.getAppContext());
        layoutParams.topMargin = statusHeight;

        // Only a SwipeFragmentActivity host has its swipe handling turned off; other hosts are
        // left as they are.
        if (getActivity() instanceof SwipeFragmentActivity) {
            ((SwipeFragmentActivity) getActivity()).setSwipeEnabled(false);
        }


        mViewHolder.topBar.setLayoutParams(layoutParams);
        mViewHolder.shareIcon.setOnClickListener(this);

        mViewHolder.swipeLeftButton.setOnClickListener(this);
        initRecycler();

        loadData(true);
    }


    /**
     * 加载新的数据
     */
    public void loadData(boolean isLoadMore) {
        // isLoadMore only controls whether the loading state is shown; onSwiped passes false so a
        // refetch happens behind the visible cards.
        if (isLoadMore) {
            mViewHolder.statefulLayout.showLoading();
        }

        // The request takes only a size and no page, so each successful call appends another batch
        // to mData rather than replacing it.
        BirdApiService.getInstance()
                .getPlanetDramas(PAGE_SIZE)
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<RespDrama>() {
                    @Override
                    public void onSuccess(RespDrama respDrama) {
                        mViewHolder.statefulLayout.showContent();

                        // Each item is wrapped as card type 700, and its position is its index
                        // within this batch, not within mData. With 7 cards left and 30 new ones,
                        // the new items get positions 0 to 29 at indices 7 to 36.
                        for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                            CardItemData itemData = new CardItemData(700, respDrama.getData().getList().get(i));
                            itemData.position = i;
                            mData.add(itemData);
                        }

                        // An empty batch does not call setData, so the adapter keeps what it
                        // already shows.
                        if (!respDrama.getData().getList().isEmpty()) {
                            mRecyclerAdapter.setData(mData);
                        }

                        changeBackground();
                    }

                    // Retrying from the error view repeats the whole fetch and shows the loading
                    // state again.
                    private final void retryLoad(View v) {
                        loadData(true);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        super.onFailure(e);
                        // The error state keeps a tap handler that calls retryLoad.
                        mViewHolder.statefulLayout.showError(v -> retryLoad(v));
                        return false;
                    }
                });

    }


    /**
     * Paged variant of loading. It requests page startIndex, replaces the list while mCurrIndex is
     * still START_INDEX and appends otherwise.
     */
    public void loadDataList(boolean isLoadMore, int startIndex) {
        if (isLoadMore) {
            mViewHolder.statefulLayout.showLoading();
        }

        HashMap param = new HashMap<>();
        param.put("page", startIndex);
        param.put("pagesize", PAGE_SIZE);
        DLog.d("startPage=" + startIndex);
        BirdApiService.getInstance()
                .getDramaList(param, new HashMap<>())
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<RespDrama>() {
                    @Override
                    public void onSuccess(RespDrama respDrama) {
                        mViewHolder.statefulLayout.showContent();
                        if (mData == null) {
                            mData = new ArrayList<>();
                        }
                        // The clear depends on mCurrIndex, not on startIndex. For example, the
                        // first call runs with mCurrIndex 1, clears, and a non-empty page moves it
                        // to 2, so later pages append.
                        if (mCurrIndex == START_INDEX) {
                            mData.clear();
                        }

                        if (respDrama.getData().getList().size() > 0) {
                            mCurrIndex++;
                        }

                        for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                            CardItemData itemData = new CardItemData(700, respDrama.getData().getList().get(i));
                            itemData.position = i;
                            mData.add(itemData);
                        }

                        if (!respDrama.getData().getList().isEmpty()) {
                            mRecyclerAdapter.setData(mData);
                        }
                    }

                    private final void retryLoad(View v) {
                        // Retry asks for mCurrIndex, the page that has not yet loaded
                        // successfully.
                        loadDataList(true, mCurrIndex);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        super.onFailure(e);
                        mViewHolder.statefulLayout.showError(v -> retryLoad(v));
                        return false;
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Sharing uses the drama on the card held in the layout manager's mFristView, cast to
        // PlanetMovie2CardImpl. With no view or no drama, the default share page opens instead.
        if (v.getId() == R.id.C1) {
            DramaBean drama = null;
            View child = mCardLayoutManager.mFristView;
            if (child != null) {
                drama = ((PlanetMovie2CardImpl) child).drama;
            }
            if (drama != null) {
                ActivityShare.startWithMovie(getContext(), drama.getName(), drama.getId());
            } else {
                ActivityShare.startDefault(getContext());
            }
        }
        if (v.getId() == R.id.q) {
            // The button performs the same left swipe a drag would, through the card callback.
            mCardCallback.toLeft(mViewHolder.cardRecycler);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, Object o, int direction) {
        // Undoes the dimming that onSwiping applied to this item view.
        viewHolder.itemView.setAlpha(1.0f);

        mSwipingRunning = false;

        CardItemData currentData = (CardItemData) o;

        // Exact equality, so the silent refetch fires only when the count is 7 at the moment this
        // swipe completes.
        if (mData.size() == 7) {
            loadData(false);
        }

        DLog.d("onSwiped mData.size()=" + mData.size());
        // The empty state is shown once the shared list holds no items.
        if (mData.isEmpty()) {
            mViewHolder.statefulLayout.showEmpty();
        }

        // 预加载后续卡片封面
        for (int i = viewHolder.getPosition(); i < mData.size(); i++) {
            DramaBean drama = (DramaBean) mData.get(i).getData();
            if (drama.getCoverImage() != null) {
                ImageLoader.getInstance().preload(getContext(), drama.getCoverImage().getThumbnailPath());
            }
        }

        // Recolors the background from whatever item is now first in mData.
        changeBackground();

    }

    @Override
    public void onSwipedClear() {
        // Rebinds the whole adapter when the callback reports the stack cleared.
        mViewHolder.cardRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
        // Fades the dragged card by up to 20 percent. A ratio of 0.5 or -0.5 gives alpha 0.9, and
        // a full swipe of ±1 gives 0.8.
        viewHolder.itemView.setAlpha(1.0f - Math.abs(ratio) * 0.2f);
        mSwipingRunning = true;
    }


    @Override
    public void onTabEvent(TabEvent event) {
        // Event types 3 and 4 swipe right, 2 and 5 swipe left, and any other type is ignored.
        if (event.type == 3) {
            mCardCallback.toRight(mViewHolder.cardRecycler);
        }

        if (event.type == 2) {
            mCardCallback.toLeft(mViewHolder.cardRecycler);
        }

        if (event.type == 5) {
            mCardCallback.toLeft(mViewHolder.cardRecycler);
        }

        if (event.type == 4) {
            mCardCallback.toRight(mViewHolder.cardRecycler);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this fragment never consumes the back press.
        return false;
    }

    @Override
    public void onUserEvent(UserEvent event) {

    }
}
