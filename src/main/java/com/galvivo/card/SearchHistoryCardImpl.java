/*
 * Shows the saved search keywords as tappable chips in a flow layout, with a clear button and an
 * expand toggle once there are more than twelve. loadHistory reads the records through run() on a
 * new background thread, and run() hands the list to WorkHandler. The handler binds the list on
 * the thread that created it in initView and resets the toggle to collapsed. Tapping a chip posts
 * a SearchEvent with its keyword on the default EventBus. The clear button asks for confirmation
 * before it wipes all records and reloads, and the expand toggle rebinds the cached list showing
 * either all items or the first twelve.
 */
package com.galvivo.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.SearchRecord;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.event.SearchEvent;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.FlowLayout;
import com.galvivo.views.widgets.TextDrawableView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索历史记录
 */
public class SearchHistoryCardImpl extends AbsCardItemView implements
        View.OnClickListener, Runnable {
    private ViewHolder viewHolder;
    private WorkHandler workHandler;
    /**
     * Number of chips shown while collapsed; the expand button appears only when the list is
     * longer than this.
     */
    private int maxVisibleCount = 12;
    /**
     * The last list bound, which toggleExpanded reuses so that expanding does not query the store
     * again.
     */
    private List<SearchRecord> records;

    public SearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.w3;
    }

    /**
     * Each call starts a new thread, so overlapping calls may each deliver a list; whichever
     * message is handled last decides what is shown.
     */
    public void loadHistory() {
        Thread loadThread = new Thread(this);
        loadThread.start();
    }

    /**
     * Rebuilds every chip from scratch. When data holds a list, data.extra must be a Boolean: true
     * shows all records, and false caps them at maxVisibleCount. For example, 20 records collapsed
     * show 12 with the expand button, 20 expanded show 20, and 5 records show 5 with the button
     * hidden either way.
     */
    @Override
    public void bindData(CardItemData data) {
        viewHolder.historyLayout.removeAllViews();
        if (data != null && data.getData() != null) {
            records = (List<SearchRecord>) data.getData();
            if (records.size() == 0) {
                viewHolder.historyContainer.setVisibility(GONE);
            } else {
                viewHolder.historyContainer.setVisibility(VISIBLE);
            }
            int visibleCount = ((Boolean) data.extra) ? records.size() : maxVisibleCount;
            if (records.size() < maxVisibleCount) {
                visibleCount = records.size();
            }
            for (int i = 0; i < visibleCount; i++) {
                HistoryViewHolder historyViewHolder = new HistoryViewHolder();
                historyViewHolder.bindKeyword(records.get(i).getKey());
                viewHolder.historyLayout.addView(historyViewHolder.itemView);
            }
            viewHolder.expandButton.setVisibility(records.size() > maxVisibleCount ? VISIBLE : GONE);
        } else {
            viewHolder.historyContainer.setVisibility(GONE);
        }
    }


    /**
     * Each instance inflates its own chip view and remembers its keyword, so its tap can report
     * that keyword.
     */
    public class HistoryViewHolder implements View.OnClickListener {

        View itemView;
        TextView textView;
        String keyword;

        public HistoryViewHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.x3, null);
            textView = (TextView) itemView.findViewById(R.id.k6);
            itemView.setOnClickListener(this);
        }

        public void bindKeyword(String word) {
            this.keyword = word;
            textView.setText(word);
        }

        @Override
        public void onClick(View v) {
            SearchEvent event = new SearchEvent(0);
            event.keyword = keyword;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void initView(View rootView) {
        viewHolder = new ViewHolder(rootView);
        viewHolder.historyLayout = (FlowLayout) rootView.findViewById(R.id.s0);
        viewHolder.clearButton.setOnClickListener(this);
        viewHolder.expandButton.setOnClickListener(this);
        workHandler = new WorkHandler(this);
        loadHistory();
    }

    /**
     * The flip must happen before the selected state is read back, because that state becomes the
     * extra flag that decides how many chips bindData shows.
     */
    private void toggleExpanded() {
        setExpanded(!viewHolder.expandButton.isSelected());
        CardItemData itemData = new CardItemData();
        itemData.setData(records);
        itemData.extra = viewHolder.expandButton.isSelected();
        bindData(itemData);
    }

    /**
     * The dialog is dismissed on either answer. Only a confirm clears the store, reloads the
     * now-empty history through the background path and shows a toast.
     */
    private void onClearConfirmed(SampleDialog dialog, boolean ok) {
        dialog.dismiss();
        if (!ok) {
            return;
        }
        SearchRecordService.clearAll();
        loadHistory();
        CommonToast.showToast("清空成功！");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.n5) {
            SampleDialog dialog = new SampleDialog(getContext());
            dialog.setTitleText("清除历史记录提示");
            dialog.setContentText("您确定要清除历史记录吗？");
            dialog.setConfirmText("确定");
            dialog.setCancelText("取消");
            dialog.setOnDialogListener(confirmed -> onClearConfirmed(dialog, confirmed));
            dialog.show();
        } else if (v.getId() == R.id.m6) {
            toggleExpanded();
        }
    }

    public void setExpanded(boolean isExpanded) {
        viewHolder.expandButton.setSelected(isExpanded);
        viewHolder.expandButton.setDrawableLeft(getResources().getDrawable(
                isExpanded ? R.mipmap.q : R.mipmap.p));
        viewHolder.expandButton.setText(isExpanded ? "点击收起" : "查看更多");
    }

    /**
     * Keeps the card only weakly, so a slow history query does not hold on to a detached card; if
     * the card is gone, the result is dropped. Message -1 carries the record list in obj and
     * always rebinds the card collapsed.
     */
    public static class WorkHandler extends Handler {
        WeakReference<AbsCardItemView> viewRef;

        public WorkHandler(AbsCardItemView view) {
            viewRef = new WeakReference<AbsCardItemView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef != null && viewRef.get() != null) {
                switch (msg.what) {
                    case -1:
                        CardItemData data = new CardItemData();
                        data.setData(msg.obj);
                        data.extra = false;
                        viewRef.get().bindData(data);
                        ((SearchHistoryCardImpl) viewRef.get()).setExpanded(false);
                        break;
                }
            }
        }
    }

    /**
     * Runs on the thread started by loadHistory, which keeps the record query off the handler's
     * thread. The result is posted back rather than bound here, so that binding happens on the
     * handler's thread instead of this worker thread.
     */
    @Override
    public void run() {
        Message message = new Message();
        message.what = -1;
        message.obj = SearchRecordService.listHistory();
        workHandler.sendMessage(message);
    }


    public SearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public class ViewHolder {
        RelativeLayout historyContainer;
        TextDrawableView clearButton;
        TextDrawableView expandButton;
        FlowLayout historyLayout;

        ViewHolder(View rootView) {
            TextView historyText = (TextView) rootView.findViewById(R.id.d7);
            clearButton = (TextDrawableView) rootView.findViewById(R.id.n5);
            expandButton = (TextDrawableView) rootView.findViewById(R.id.m6);
            historyLayout = (FlowLayout) rootView.findViewById(R.id.s0);
            historyContainer = (RelativeLayout) rootView.findViewById(R.id.e3);
        }
    }

}
