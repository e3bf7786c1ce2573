/*
 * Task center screen. BaseListFragment fetches the daily task list in a single page of up to 100
 * items with load-more disabled. parseData sorts tasks by type, updates TaskHelper's reward
 * totals, groups tasks by type and flattens each group into a title card followed by its task
 * cards. updateInfo fills the header with coins, reward, converted money and sign state after
 * loads, refreshes, showing and sign events. doInitialize registers with EventBus and onDestroy
 * unregisters; task events, resume and show all reload page 1.
 */
package com.galvivo.module;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.ActivityTab;
import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SignEvent;
import com.galvivo.event.TaskEvent;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.task.TaskHeaderView;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.ConfigAccountSetting;
import com.galvivo.net.data.RespTask;
import com.galvivo.net.data.RespTaskWrapper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 任务中心
 */
public class FragmentTaskCenter extends BaseListFragment implements WorkHandler.IWorkHandler {

    class ViewHolder {

        RelativeLayout tabBarLayout;
        TextView moneyText;
        TextDrawableView coinsText;
        TextView pointsText;
        ImageView signButton;
        TextView signText;
        TextView balanceText;

        ImageView closeButton;
        RelativeLayout headerLayout;
        View extraView;

        ViewHolder(View view) {
            RecyclerView cardRecycler = view.findViewById(R.id.g4);
            SwipeRefreshLayout swipeLayout = view.findViewById(R.id.U2);
            signButton = view.findViewById(R.id.D1);
            signText = view.findViewById(R.id.N6);
            closeButton = view.findViewById(R.id.Y0);
            TextView coinsLabel = view.findViewById(R.id.p6);
            pointsText = view.findViewById(R.id.r6);
            TextView moneyLabel = view.findViewById(R.id.o6);
            moneyText = view.findViewById(R.id.h5);
            extraView = view.findViewById(R.id.B7);
            coinsText = view.findViewById(R.id.q6);
            headerLayout = view.findViewById(R.id.v2);
            StatefulLayout statefulLayout = view.findViewById(R.id.j3);
            balanceText = view.findViewById(R.id.q7);
            tabBarLayout = view.findViewById(R.id.u3);
        }
    }

    private ViewHolder mViewHolder;

    /**
     * 启动页面
     */
    public static void start(Context context) {
        // Opens this fragment inside CommonFragmentActivity.
        CommonFragmentActivity.start(context, FragmentTaskCenter.class);
    }


    /**
     * 显示签到对话框
     */
    private void showSignDialog() {
        // When the daily sign dialog helper returns false, the user gets a toast that they have
        // already signed today instead.
        if (!DialogDailySign.showDailySignDialog(getActivity())) {
            CommonToast.showToast("您今天已签到！");
        }
    }

    /**
     * 更新状态
     */
    private void updateInfo() {
        // onShow and the event subscribers can run before doInitialize has built the holder, so
        // the update is skipped until then.
        if (mViewHolder == null) {
            return;
        }

        mViewHolder.coinsText.setText("总金币 " + StringUtils.formatCount(BirdVipControl.getCoinCount()));
        mViewHolder.pointsText.setText("+" + TaskHelper.getInstance().getTotalReward());
        // The money text comes from a format string resource filled with the total reward passed
        // through divideByAccountRate, then rendered as HTML.
        mViewHolder.moneyText.setText(Html.fromHtml(String.format(getResources().getString(R.string.C), BirdFormatUtils.divideByAccountRate(TaskHelper.getInstance().getTotalReward()))));
        // The button's selected state is the inverse of the signed flag: selected means not signed
        // yet.
        if (BirdVipControl.isSigned()) {
            mViewHolder.signText.setText("签到成功");
            mViewHolder.signButton.setSelected(false);
        } else {
            mViewHolder.signText.setText("点击签到");
            mViewHolder.signButton.setSelected(true);
        }
    }

    @Subscribe
    public void TaskEvent(TaskEvent event) {
        // Any task event reloads the first page so the list and totals reflect the change.
        mListHelper.requestData(1, true);
    }


    @Override
    public void doInitialize() {
        mViewHolder = new ViewHolder(getCurrentView());
        // 顶部布局加状态栏高度.
        mViewHolder.headerLayout.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getAppContext()), 0, 0);
        // Bottom padding equal to the tab bar height keeps the list clear of the tab bar.
        getCurrentView().setPadding(0, 0, 0, TabHelper.getTabHeightFor(getActivity()));
        // The screen's own top bar is hidden when hosted by ActivityTab and shown for any other
        // host.
        mViewHolder.tabBarLayout.setVisibility(getActivity() instanceof ActivityTab ? View.GONE : View.VISIBLE);
        mViewHolder.signButton.setOnClickListener(v -> {
            showSignDialog();
        });
        mViewHolder.headerLayout.setOnClickListener(v -> {
            ActivityInviteDetail.start(getContext());
        });

        mViewHolder.balanceText.setOnClickListener(v -> ActivityBalance.start(getContext()));

        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // With no positive exchange rate, the balance entry is hidden.
        if (ConfigAccountSetting.getInstance().getExchangeRate() <= 0) {
            mViewHolder.balanceText.setVisibility(View.GONE);
        }
        // 返回
        mViewHolder.closeButton.setOnClickListener(v -> {
            getActivity().finish();
        });
    }


    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getHeaderView() {
        return new TaskHeaderView(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.n2;
    }


    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean isLoadMoreEnable() {
        // Load-more is off, so the single page of up to 100 tasks is the whole list.
        return false;
    }

    @Override
    public int getPageSize() {
        return 100;
    }

    @Override
    public String getRequestUrl() {
        return "api/task/getMyDailyTaskList.do";
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // The header is updated after each finished load so its totals match the freshly parsed
        // tasks.
        this.updateInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        updateInfo();
        // The reload waits until doInitialize has run.
        if (mViewHolder != null) {
            mListHelper.requestData(1, true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mListHelper.requestData(1, true);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        this.updateInfo();
    }

    @Override
    public List<CardItemData> parseData(String content) {

        RespTaskWrapper wrapper = GsonHelper.getInstance().fromJson(content, RespTaskWrapper.class);
        List<List<RespTask>> tasks;
        List<CardItemData> datas;
        // Only a response with code 200 and data is turned into cards; anything else returns null.
        if (wrapper != null && wrapper.getCode() == 200 && wrapper.getData() != null) {
            // 排序任务
            Collections.sort(wrapper.getData(), new Comparator<RespTask>() {
                @Override
                public int compare(RespTask o1, RespTask o2) {
                    // Subtraction compare sorts tasks by type in ascending order.
                    return o1.getType() - o2.getType();
                }
            });

            // TaskHelper gets the sorted flat list before grouping, which is what updateInfo later
            // reads totals from.
            TaskHelper.getInstance().updateReward(wrapper.getData());
            // Tasks are grouped with the same type comparison used for sorting.
            tasks = CollectionUtil.groupBy(wrapper.getData(), (o1, o2) -> o1.getType() - o2.getType());
            datas = new ArrayList<>();

            // Each group gives a type-47 title card named from its first task's type, then one
            // type-46 card per task. For example, types 1, 1, 2 yield five cards: title, task,
            // task, title, task.
            for (int i = 0; i < tasks.size(); i++) {
                datas.add(new CardItemData(47, TaskHelper.getTaskTypeName(tasks.get(i).get(0).getType())));
                for (int j = 0; j < tasks.get(i).size(); j++) {
                    datas.add(new CardItemData(46, tasks.get(i).get(j)));
                }
            }
            return datas;
        }
        return null;
    }

    @Subscribe
    public void onSignEvent(SignEvent event) {
        updateInfo();
    }
}
