/*
 * Manages the download list screen for the provider's tasks. It splits them into a downloading tab
 * (state 1, every status except 2) and a finished tab (state 2, status 2), and lets the user add,
 * select and delete tasks. Every refresh goes through updateDataSets, which runs run() on a new
 * thread to query the provider into mDownloadInfos. It then messages the WorkHandler so that
 * handleMessage calls the list helper, and parseData turns mDownloadInfos into cards. Edit mode
 * changes only through an EditEvent of type 0 on the EventBus, and ThunderObserver pushes per-task
 * progress and finished-count changes back through IDownloadInterface.
 */
package com.galvivo.module.download;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.galvivo.ActivityTab;
import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.event.BtDownloadEvent;
import com.galvivo.event.EditEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.BirdCommentActivitySingleTop;
import com.galvivo.views.LayoutStorageInfo;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.download.DialogDownloadAdd;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 迅雷下载管理
 */

public class FragmentThunder extends BaseListFragment implements View.OnClickListener, Runnable, WorkHandler.IWorkHandler, IDownloadInterface {
    /**
     * Obtained from ComponentManager in doInitialize; every query, start, stop and delete on tasks
     * goes through it.
     */
    private IThunderProvider mThunderProvider;
    /**
     * Receives the empty message sent at the end of run() and passes it to handleMessage.
     */
    private WorkHandler mWorkHandler;
    private Gson mGson;
    private ThunderObserver mDownloadListener;

    /**
     * Card event type for a single-item delete request; the same value 0 is also the EditEvent
     * type that toggles edit mode.
     */
    public static final int DELETE_SINGLE_ITEM = 0;
    private FragmentThunder.ViewHolder mViewHolder;
    /**
     * True while cards show their edit controls and the drawer is open; only onEditEvent flips it.
     */
    private boolean mEditModel = false;

    /**
     * Replaced wholesale by run() and deleteAll, never edited in place; while it is null,
     * parseData returns an empty list.
     */
    private List<ThunderTaskModel> mDownloadInfos;//所有的任务列表

    /**
     * Caches every screen view, looked up once in doInitialize.
     */
    static class ViewHolder {
        LinearLayout backButton;
        TextView titleView;
        ImageView addButton;
        ImageView editButton;
        RelativeLayout topLayout;
        TextView downloadingTab;
        TextView finishedTab;
        RelativeLayout recyclerContainer;
        LayoutStorageInfo storageInfo;
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        StatefulLayout statefulLayout;
        TextView selectAllButton;
        TextView deleteButton;
        DrawerView drawerView;
        TextView unreadCountView;
        TextView downloadCountView;

        ViewHolder(View view) {
            backButton = view.findViewById(R.id.b2);
            titleView = view.findViewById(R.id.d7);
            addButton = view.findViewById(R.id.X0);
            editButton = view.findViewById(R.id.g1);
            topLayout = view.findViewById(R.id.u3);
            downloadingTab = view.findViewById(R.id.S6);
            finishedTab = view.findViewById(R.id.T6);
            recyclerContainer = view.findViewById(R.id.m3);
            storageInfo = view.findViewById(R.id.k3);
            recyclerView = view.findViewById(R.id.g4);
            swipeRefreshLayout = view.findViewById(R.id.U2);
            statefulLayout = view.findViewById(R.id.j3);
            selectAllButton = view.findViewById(R.id.V4);
            deleteButton = view.findViewById(R.id.Z4);
            drawerView = view.findViewById(R.id.X);
            unreadCountView = view.findViewById(R.id.j7);
            downloadCountView = view.findViewById(R.id.E5);
        }
    }

    /**
     * @param context 页面上下文
     */
    public static void start(Context context) {
        // Opens this fragment as its own page through BirdCommentActivitySingleTop.
        BirdCommentActivitySingleTop.start(context, FragmentThunder.class);
    }

    /**
     * Lifts the list above the bottom drawer only in edit mode. For example, a 150 px bar with 30
     * px padding gives a delta of 120, so the margin is 120 - 10*DP; outside edit mode the margin
     * is 0.
     */
    public void adjustBottom() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewHolder.statefulLayout.getLayoutParams();
        float bottomBarHeight = getResources().getDimension(R.dimen.b);
        float bottomPadding = getResources().getDimension(R.dimen.m);
        int delta = (int) (bottomBarHeight - bottomPadding);
        lp.bottomMargin = mEditModel ? delta - DP * 10 : 0;
        mViewHolder.statefulLayout.setLayoutParams(lp);
    }

    /**
     * 删除全部
     */
    private void deleteAll() {
        // Only the selected tasks are stopped before they are deleted.
        List<String> urls = new ArrayList<>();
        // Scans the cards currently shown rather than mDownloadInfos, so only selections in the
        // current tab count.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected()) {
                ThunderTaskModel model = (ThunderTaskModel) getData().get(i).getData();
                mThunderProvider.stopTask(model.getUrl());
                urls.add(model.getUrl());
            }
        }
        // With no card selected the toast is the only effect; nothing has been stopped and nothing
        // is deleted.
        if (urls.isEmpty()) {
            CommonToast.showToast("您还没选中要删除项!");
            return;
        }
        // The progress state covers the synchronous delete. EditEvent(0) then flips edit mode
        // through onEditEvent.
        mListHelper.showState(AbsStatefulLayout.State.PROGRESS);
        mThunderProvider.delete(urls);
        CommonToast.showToast("删除成功!");
        EventBus.getDefault().post(new EditEvent(0));
        // queryTask loads every task regardless of tab; the thread started by updateDataSets then
        // overwrites this with the list for the current tab.
        mDownloadInfos = mThunderProvider.queryTask();
        updateDataSets();
        mListHelper.showState(AbsStatefulLayout.State.CONTENT);
    }

    /**
     * 处理迅雷提供的Schema解析后的Intent
     */
    private void handleSchemaIntent() {
        // Reads the data URI of the launching intent; when one is present, the add-download dialog
        // opens pre-filled with it.
        Intent intent = getActivity().getIntent();
        if (null != intent && null != intent.getData()) {
            String url = intent.getData().toString();
            DialogDownloadAdd.showWithUrl(getActivity(), url);
        }
    }

    /**
     * Volatile because run() reads it on a worker thread while clicks write it on the UI side.
     */
    private volatile int mCurrentState = 1;//1表示下载中，2表示下载完成

    /**
     * Marks the chosen tab as selected, colors it with R.color.q and the other tab with R.color.p,
     * then requeries for the new state.
     */
    private void selectState(int state) {
        mCurrentState = state;
        mViewHolder.downloadingTab.setSelected(state == 1);
        mViewHolder.finishedTab.setSelected(state == 2);
        mViewHolder.downloadingTab.setTextColor(getResources().getColor(state == 1 ? R.color.q : R.color.p));
        mViewHolder.finishedTab.setTextColor(getResources().getColor(state == 2 ? R.color.q : R.color.p));
        updateDataSets();
    }

    @Override
    public void doInitialize() {
        // Inside ActivityTab the back button and storage bar are hidden. The padding keeps content
        // between the status bar and the tab bar.
        mViewHolder = new FragmentThunder.ViewHolder(getCurrentView());
        if (getActivity() instanceof ActivityTab) {
            mViewHolder.backButton.setVisibility(View.GONE);
            mViewHolder.storageInfo.setVisibility(View.GONE);
        }
        int statusBarHeight = SystemProperty.getStatusBarHeight(GlobalApp.getAppContext());
        getCurrentView().setPadding(0, statusBarHeight, 0, TabHelper.getTabHeightFor(getActivity()));
        mThunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        mWorkHandler = new WorkHandler(this);
        mGson = GsonWrapper.getGson();
        // Undone in onDestroy, together with the ThunderObserver registration below.
        EventBus.getDefault().register(this);
        mViewHolder.drawerView.setOnClickListener(this);
        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.editButton.setOnClickListener(this);
        mViewHolder.addButton.setOnClickListener(this);
        mViewHolder.selectAllButton.setOnClickListener(this);
        mViewHolder.deleteButton.setOnClickListener(this);
        mViewHolder.downloadingTab.setOnClickListener(this);
        mViewHolder.finishedTab.setOnClickListener(this);
        mViewHolder.selectAllButton.setOnClickListener(this);
        // The first call creates the ThunderObserver singleton, which attaches itself to the
        // provider as its listener.
        ThunderObserver.getInstance().addListener(FragmentThunder.this, mListHelper);
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) mViewHolder.recyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);//防止RecyclerView刷新时闪烁
        // onFinishCountChanged comes last because it sets the badges and starts the first data
        // load through updateDataSets.
        handleSchemaIntent();
        onFinishCountChanged();
    }

    /**
     * Each callback adjusts the margin and the edit button only when the drawer's new state agrees
     * with mEditModel, so a callback that arrives after a quick second toggle changes nothing.
     */
    public DrawerListener mDrawerListener = new DrawerListener() {

        @Override
        public void onDrawerClosed(View drawerView) {
            if (!mEditModel) {
                adjustBottom();
                mViewHolder.editButton.setSelected(false);
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (mEditModel) {
                adjustBottom();
                mViewHolder.editButton.setSelected(true);
            }
        }
    };

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.E;
    }

    /**
     * Data is loaded locally by run(), so there is no request URL, and refresh and load-more are
     * turned off below.
     */
    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        // Passes a null result; parseData ignores its argument and reads the mDownloadInfos that
        // run() filled.
        mListHelper.onRequestSuccess(null, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtDownloadEvent(BtDownloadEvent btDownloadEvent) {
        updateDataSets();
    }

    @Override
    public void onCardEvent(int cardType, Object data, AbsCardItemView cardView) {
        super.onCardEvent(cardType, data, cardView);
        // Only DELETE_SINGLE_ITEM cards are handled here, and the cast requires data to be a
        // ThunderTaskModel.
        if (cardType == DELETE_SINGLE_ITEM) {
            ThunderTaskModel thunderTaskModel = (ThunderTaskModel) data;
            final SampleDialog dialog = new SampleDialog(getActivity());
            dialog.setTitleText("删除提示");
            dialog.setContentText("确认删除“" + thunderTaskModel.getName() + "”?");
            // On confirm the task is stopped, deleted as a one-URL list and the list is requeried;
            // the dialog closes on either answer.
            dialog.setOnDialogListener(aBoolean -> {
                if (aBoolean) {
                    mThunderProvider.stopTask(thunderTaskModel.getUrl());
                    List<String> urls = new ArrayList<>();
                    urls.add(thunderTaskModel.getUrl());
                    mThunderProvider.delete(urls);
                    updateDataSets();
                }
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // These are independent ifs rather than else-if; since the IDs differ, only one branch
        // matches per click.
        if (v.getId() == R.id.b2) {
            getActivity().finish();
        }

        if (v.getId() == R.id.g1) {//切换编辑模式
            // Does not flip mEditModel here; the posted EditEvent(0) reaches onEditEvent, which
            // does.
            EventBus.getDefault().post(new EditEvent(DELETE_SINGLE_ITEM));
        }

        if (v.getId() == R.id.X0) {//添加任务

            DialogDownloadAdd.show(getActivity());
        }

        if (v.getId() == R.id.V4) {//全选
            // Toggles the button's selected flag, applies it to every card in the current list,
            // and switches the label between its select-all and select-none texts.
            mViewHolder.selectAllButton.setSelected(!mViewHolder.selectAllButton.isSelected());
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelected(mViewHolder.selectAllButton.isSelected());
            }
            mViewHolder.selectAllButton.setText(mViewHolder.selectAllButton.isSelected() ? "全不选" : "全选");
            notifyDataSetChanged();
        }

        if (v.getId() == R.id.S6) {//下载中
            selectState(1);
        }

        if (v.getId() == R.id.T6) {//已完成
            selectState(2);
            // Opening the finished tab clears the unread counter that ThunderObserver increments
            // under download_finish_unread_count; onFinishCountChanged then hides the badge.
            DefaultSPTools.getInstance().putInt("download_finish_unread_count", 0);
            onFinishCountChanged();
        }

        if (v.getId() == R.id.Z4) {//删除
            deleteAll();
        }


    }

    @Override
    public void onDataChanged(ThunderTaskModel model) {
        // ThunderObserver calls this on each matching progress update; it does nothing until
        // doInitialize has built the view holder.
        if (mViewHolder != null) {
            mViewHolder.storageInfo.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThunderObserver.getInstance().removeListener(this, mListHelper);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent editEvent) {
        // Only type 0 toggles edit mode. Each card's edit flag follows mEditModel, and the drawer
        // opens or closes with it while mDrawerListener adjusts the bottom margin.
        if (editEvent.type == 0) {
            mEditModel = !mEditModel;
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setEditMode(mEditModel);
            }
            notifyDataSetChanged();
            if (mEditModel) {
                mViewHolder.drawerView.openDrawer(mDrawerListener);
            } else {
                mViewHolder.drawerView.closeDrawer(mDrawerListener);
            }
        }
    }

    @Override
    public void onFinishCountChanged() {
        // The badge is hidden at zero or below; a stored 3, for example, shows "3". The finished
        // count comes from queryDownloadCount(2), and the list is requeried afterwards.
        int unreadCount = DefaultSPTools.getInstance().getInt("download_finish_unread_count", 0);
        mViewHolder.unreadCountView.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
        mViewHolder.unreadCountView.setText("" + unreadCount);
        mViewHolder.downloadCountView.setText(mThunderProvider.queryDownloadCount(2) + "");
        updateDataSets();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDataSets();
    }

    @Override
    public List<CardItemData> parseData(String result) {
        List<CardItemData> dataList = new ArrayList<>();
        if (mDownloadInfos == null) {
            return dataList;
        }
        for (int i = 0; i < mDownloadInfos.size(); i++) {
            // The ext string is parsed as a DramaBean only to choose the card type; the card
            // itself wraps the task model.
            String intros = mDownloadInfos.get(i).getExt();
            DramaBean recommendDramaInfo;
            try {
                recommendDramaInfo = GsonHelper.getInstance().fromJson(intros, DramaBean.class);
            } catch (Exception e) {
                //解析失败时使用空数据
                recommendDramaInfo = new DramaBean();
            }
            // A null parse result gives card type 23, otherwise 21. A parse exception substitutes
            // an empty DramaBean, so it also yields 21.
            if (recommendDramaInfo == null) {
                dataList.add(new CardItemData(23, mDownloadInfos.get(i)));
            } else {
                dataList.add(new CardItemData(21, mDownloadInfos.get(i)));
            }
            // Copies the current edit mode onto the card just added, so a refresh during edit mode
            // keeps the edit controls.
            if (!CollectionUtil.isEmpty(dataList)) {
                dataList.get(dataList.size() - 1).setEditMode(mEditModel);//调整编辑状态
            }
        }
        return dataList;
    }

    @Override
    public synchronized void run() {
        mDownloadInfos = mCurrentState == 1 ? mThunderProvider.queryTaskByExceptStatus(2) : mThunderProvider.queryTaskByStatus(2);
        mWorkHandler.sendEmptyMessage(-1);
    }

    /**
     * Each call starts a new thread; tab switches, resume, deletes and finished-count changes all
     * go through here.
     */
    public void updateDataSets() {
        //在子线程中查询任务列表
        new Thread(this).start();
    }
}
