package com.galvivo.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.BaseHttpService;
import com.galvivo.net.NetConfig;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The card list of a list screen (its host): finds the list views of the host's layout (RecyclerView
 * g4, SwipeRefreshLayout U2, StatefulLayout j3), requests page after page of the host's URL from the
 * data server, has the host parse each body into cards and shows them, with the loading, empty and
 * error states, pull to refresh and loading the next page near the end of the list. A local list
 * (REQUEST_LOCAL) makes no request: its host hands its data to onRequestSuccess.
 */
public class BaseListHelper implements AbsCardItemView.OnCardEventListener {

    public enum RequestType {
        /** Pages are requested from the data server. */
        REQUEST_NET,
        /** The host hands its data to onRequestSuccess; nothing is requested. */
        REQUEST_LOCAL
    }

    /** The request kinds handed to onRequestFailed. */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;

    /** What a list screen tells its helper. */
    public interface IListHost {

        ICardItemFactory getCardFactory();

        /** Parses a response body (or, for a local list, what the host handed on) into cards. */
        List<CardItemData> parseData(String content);

        /** The path on the data server, may carry a query; null requests nothing. */
        String getRequestUrl();

        /** Pull to refresh was released. */
        void onRefresh();

        default RecyclerView.LayoutManager getLayoutManager() {
            return null;
        }

        default View getHeaderView() {
            return null;
        }

        default View getFooterView() {
            return null;
        }

        default boolean isRefreshEnable() {
            return true;
        }

        default boolean isLoadMoreEnable() {
            return true;
        }

        /** Whether the first page is requested as soon as the list is set up. */
        default boolean isStartRequest() {
            return true;
        }

        default RequestType getRequestType() {
            return RequestType.REQUEST_NET;
        }

        /** Query parameters sent with each page besides the paging ones; a host may add its own to them. */
        default Map<String, String> getRequestParams() {
            return new HashMap<>();
        }

        /** Headers sent with each page. */
        default Map<String, String> getHeaderParams() {
            return null;
        }

        /** The names of the page number and page size parameters. */
        default String[] getPageParamsNames() {
            return new String[]{"page", "pagesize"};
        }

        default int getPageSize() {
            return 20;
        }

        /** The next page is requested once no more than this many cards are left below the last one shown. */
        default int getLoadMoreLastCount() {
            return 1;
        }

        /** A page has arrived and is about to be shown. */
        default void onLoadFinishedBefore() {
        }

        /** A page has been shown. */
        default void onLoadFinished() {
        }

        /** The list reached its end and asks for the next page; a host that loads its pages itself does so here. */
        default void onLoadMore() {
        }

        /** A request failed; requestType is TYPE_FIRST, TYPE_REFRESH or TYPE_LOAD_MORE. */
        default void onRequestFailed(int requestType, Throwable e) {
        }

        /** An event posted by a card of the list. */
        default void onCardEvent(int eventType, Object data, AbsCardItemView cardView) {
        }
    }

    interface ListApi {
        @GET
        Flowable<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> params,
                                   @HeaderMap Map<String, String> headers);
    }

    public RecyclerListAdapter mRecyclerAdapter;

    private final IListHost mHost;
    private final RecyclerView mRecyclerView;
    private final SwipeRefreshLayout mRefreshLayout;
    private final StatefulLayout mStatefulLayout;

    private int mPage = 1;
    private boolean mRefresh = true;
    private boolean mLoading;
    private boolean mHasMore = true;
    /** Tells the answer of the latest request from those of requests it replaced. */
    private int mRequestSeq;
    /** A page with a header shows it even when the list is empty. */
    private final boolean mHasHeader;
    /** Whether an answer is shown already (a local list may be filled before start). */
    private boolean mAnswered;

    public BaseListHelper(Context context, View rootView, IListHost host) {
        mHost = host;
        mRecyclerView = rootView.findViewById(R.id.g4);
        mRefreshLayout = rootView.findViewById(R.id.U2);
        mStatefulLayout = rootView.findViewById(R.id.j3);

        mRecyclerAdapter = new RecyclerListAdapter(context);
        mRecyclerAdapter.setFactory(host.getCardFactory());
        mRecyclerAdapter.setOnCardEventListener(this);

        RecyclerView.LayoutManager layoutManager = host.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
        }
        View header = host.getHeaderView();
        View footer = host.getFooterView();
        mHasHeader = header != null;
        RecyclerView.Adapter<?> adapter = mRecyclerAdapter;
        if (header != null || footer != null) {
            ConcatAdapter concat = new ConcatAdapter();
            if (header != null) {
                concat.addAdapter(new SingleViewAdapter(header));
            }
            concat.addAdapter(mRecyclerAdapter);
            if (footer != null) {
                concat.addAdapter(new SingleViewAdapter(footer));
            }
            adapter = concat;
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) layoutManager;
                int headerCount = header != null ? 1 : 0;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int card = position - headerCount;
                        return card < 0 || card >= mRecyclerAdapter.getItemCount() ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mHost.isLoadMoreEnable() && isNearEnd()) {
                    onLoadMore();
                }
            }
        });

        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(host.isRefreshEnable());
            mRefreshLayout.setOnRefreshListener(mHost::onRefresh);
        }
    }

    /** Requests the first page when the host wants it at once; called once the host is set up. */
    public void start() {
        if (mHost.isStartRequest()) {
            if (!mAnswered) {
                showState(AbsStatefulLayout.State.PROGRESS);
            }
            requestData(1, true);
        }
    }

    private boolean isNearEnd() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager) || mRecyclerAdapter.getItemCount() == 0) {
            return false;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int total = mRecyclerView.getAdapter().getItemCount();
        return last != RecyclerView.NO_POSITION && total - 1 - last < mHost.getLoadMoreLastCount();
    }

    /**
     * Requests the given page; a refresh replaces the cards, another page is added below them. A
     * local list requests nothing.
     */
    public void requestData(int page, boolean isRefresh) {
        String url = mHost.getRequestUrl();
        if (mHost.getRequestType() == RequestType.REQUEST_LOCAL || TextUtils.isEmpty(url)) {
            return;
        }
        int seq = ++mRequestSeq;
        int requestType = isRefresh ? (getData().isEmpty() ? TYPE_FIRST : TYPE_REFRESH) : TYPE_LOAD_MORE;
        mLoading = true;

        Map<String, Object> params = new HashMap<>();
        Map<String, String> extra = mHost.getRequestParams();
        if (extra != null) {
            params.putAll(extra);
        }
        String[] names = mHost.getPageParamsNames();
        params.put(names[0], page);
        params.put(names[1], mHost.getPageSize());
        Map<String, String> headers = mHost.getHeaderParams();

        BaseHttpService.getService(ListApi.class, NetConfig.baseUrlData)
                .get(url, params, headers != null ? headers : new HashMap<>())
                .map(ResponseBody::string)
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<String>() {
                    @Override
                    public void onSuccess(String content) {
                        if (seq == mRequestSeq) {
                            if (!isRefresh) {
                                mPage = page - 1;
                            }
                            onRequestSuccess(content, isRefresh);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        if (seq != mRequestSeq) {
                            return true;
                        }
                        onRequestFailed(requestType, e);
                        // A failed first page shows the error state; other failures keep the cards
                        // and are told by a toast.
                        return requestType == TYPE_FIRST;
                    }
                });
    }

    /** Requests the next page, unless one is loading or the last one was empty. */
    public void onLoadMore() {
        if (!mLoading && mHasMore) {
            mLoading = true;
            mHost.onLoadMore();
            requestData(mPage + 1, false);
        }
    }

    /**
     * Shows the cards that the host parses from content: a refresh replaces the list, otherwise they
     * are added as the next page; an empty next page ends the list.
     */
    public void onRequestSuccess(String content, boolean isRefresh) {
        List<CardItemData> list = mHost.parseData(content);
        if (list == null) {
            list = new ArrayList<>();
        }
        mLoading = false;
        mAnswered = true;
        mRefresh = isRefresh;
        mHasMore = !list.isEmpty();
        mHost.onLoadFinishedBefore();
        if (isRefresh) {
            mPage = 1;
            mRecyclerAdapter.setData(new ArrayList<>(list));
        } else {
            mPage++;
            mRecyclerAdapter.addData(list);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        showState(getData().isEmpty() && !mHasHeader ? AbsStatefulLayout.State.EMPTY : AbsStatefulLayout.State.CONTENT);
        mHost.onLoadFinished();
    }

    private void onRequestFailed(int requestType, Throwable e) {
        mLoading = false;
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (requestType == TYPE_FIRST && mStatefulLayout != null) {
            mStatefulLayout.showNetError(v -> {
                mStatefulLayout.showLoading();
                requestData(1, true);
            });
        }
        mHost.onRequestFailed(requestType, e);
    }

    /** Redraws the cards after they were changed in place, and shows the list or its empty state. */
    public void notifyData(boolean isRefresh) {
        mRefresh = isRefresh;
        mRecyclerAdapter.notifyDataSetChanged();
        showState(getData().isEmpty() && !mHasHeader ? AbsStatefulLayout.State.EMPTY : AbsStatefulLayout.State.CONTENT);
    }

    public void showState(AbsStatefulLayout.State state) {
        if (mStatefulLayout != null) {
            mStatefulLayout.showState(state);
        }
    }

    /** Whether the cards shown came from a refresh (the first page) rather than a next page. */
    public boolean isRefresh() {
        return mRefresh;
    }

    public List<CardItemData> getData() {
        return mRecyclerAdapter.getData();
    }

    public RecyclerListAdapter getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    @Override
    public void onCardEvent(int eventType, Object data, AbsCardItemView view) {
        mHost.onCardEvent(eventType, data, view);
    }

    /** Shows one fixed view (a header or footer) above or below the cards. */
    private static class SingleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final View mView;

        SingleViewAdapter(View view) {
            mView = view;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (!(mView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                mView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(mView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }
    }
}
