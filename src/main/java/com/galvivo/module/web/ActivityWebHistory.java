/*
 * History screen listing visited web pages in a WebHistoryLayout. Picking an entry posts a
 * WebEvent carrying that entry's url on EventBus and closes the screen, so a subscriber elsewhere
 * can act on it. The clear button asks for confirmation, then deletes the stored history through
 * WebHistoryService and refreshes the list.
 */
package com.galvivo.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.views.SampleDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 历史记录
 */

public class ActivityWebHistory extends BaseActivity implements View.OnClickListener {


    private ViewHolder mViewHolder;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityWebHistory.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.K;
    }


    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.backView.setOnClickListener(this);
        mViewHolder.clearButton.setOnClickListener(this);

        mViewHolder.historyLayout.setOnCardEventListener(new BaseListLayout.OnCardEventListener() {
            @Override
            public void onCardEvent(int event, Object data) {
                // Only event 0 is handled, and its data is cast to WebHistory, so the layout must
                // pass a WebHistory with that event or the cast fails.
                if (event == 0) {
                    WebEvent webEvent = new WebEvent(0);
                    webEvent.url = ((WebHistory) data).getUrl();
                    EventBus.getDefault().post(webEvent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b2) {
            finish();
        }
        if (v.getId() == R.id.X4) {
            final SampleDialog dialog = new SampleDialog(this);
            dialog.setTitleText("提示");
            dialog.setContentText("确认清空记录？");
            // The list is refreshed only after a confirmed clear so it matches the emptied store;
            // the dialog is dismissed on either answer.
            dialog.setOnDialogListener(new SampleDialog.OnDialogListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm) {
                        // 清空历史记录
                        WebHistoryService.clearHistory();
                        mViewHolder.historyLayout.update();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Holds views found once by id; it is built in doOnCreate after the layout is set.
     */
    static class ViewHolder {
        LinearLayout backView;
        WebHistoryLayout historyLayout;
        TextView clearButton;

        ViewHolder(Activity activity) {
            backView = activity.findViewById(R.id.b2);
            clearButton = activity.findViewById(R.id.X4);
            TextView textView = activity.findViewById(R.id.d7);

            historyLayout = activity.findViewById(R.id.F7);
        }
    }
}
