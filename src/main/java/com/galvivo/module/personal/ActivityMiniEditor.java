/*
 * Single-field editor that sends a user profile change to the server. start puts an edit type in
 * the intent; doOnCreate reads it, defaulting to 1 (MODIFY_NICK_NAME_TYPE), and for type 1 sets
 * the nickname title and hint. On submit, modifyServer validates the text, builds a field map and
 * calls UserProvider.editUser. On success it closes, toasts, posts a UserEvent built with 4 on the
 * default EventBus and, for nicknames, reports the CHANGE_NICK task.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserResp;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityMiniEditor extends BaseActivity implements View.OnClickListener {
    /**
     * Compared as the literal 1 throughout; it is the only type with its own title, length limit
     * and map key.
     */
    public static final int MODIFY_NICK_NAME_TYPE = 1;

    static class ViewHolder {
        Button submitButton;
        EditText inputEdit;
        ImageView backButton;
        StatefulLayout statefulLayout;
        TextView titleView;

        ViewHolder(BaseActivity activity) {
            this.backButton = activity.findViewById(R.id.b1);
            this.titleView = activity.findViewById(R.id.d7);
            this.inputEdit = activity.findViewById(R.id.h0);
            this.submitButton = activity.findViewById(R.id.x);
            this.statefulLayout = activity.findViewById(R.id.j3);
        }
    }

    private ViewHolder mViewHolder;

    /**
     * Holds 1 until doOnCreate reads the intent extra.
     */
    private int mType = 1;

    private void modifyServer() {
        // The text is used untrimmed, so spaces count toward the 10-character limit.
        String str = this.mViewHolder.inputEdit.getText().toString();
        if (TextUtils.isEmpty(str)) {
            CommonToast.showToast("请输入后再试");
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        // For a type other than 1 no key is added, and the empty map is still sent.
        if (this.mType == 1) {
            // The limit is on String.length(): 10 characters pass and an 11th is rejected before
            // any request.
            if (str.length() > 10) {
                CommonToast.showToast("昵称不能超过10个字符!");
                return;
            }
            hashMap.put("nickname", str);
        }
        UserProvider.getInstance().editUser(hashMap, new OnHttpListener<BaseResult<UserResp>>() {
            @Override
            public boolean onFailure(Throwable error) {
                ActivityMiniEditor.this.mViewHolder.statefulLayout.showContent();
                CommonToast.showToast(error.getMessage());
                // Returns false where the login screens return true; what the flag changes is
                // decided by the caller of OnHttpListener.
                return false;
            }

            @Override
            public void onSuccess(BaseResult<UserResp> result) throws Throwable {
                ActivityMiniEditor.this.mViewHolder.statefulLayout.showContent();
                ActivityMiniEditor.this.finish();
                CommonToast.showToast("修改成功！");
                EventBus.getDefault().post(new UserEvent(4));
                // mType is still readable after finish(), since finish only schedules the activity
                // to close.
                if (ActivityMiniEditor.this.mType == 1)
                    TaskHelper.getInstance().execute(TaskHelper.TaskType.CHANGE_NICK);
            }
        });
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ActivityMiniEditor.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void doOnCreate() {
        this.mViewHolder = new ViewHolder(this);
        this.mViewHolder.backButton.setOnClickListener(this);
        this.mViewHolder.submitButton.setOnClickListener(this);
        this.mViewHolder.inputEdit.requestFocus();
        // Read before any click can reach modifyServer, so submits see the intent's type; a
        // missing extra gives 1.
        this.mType = getIntent().getIntExtra("type", 1);
        if (this.mType == 1) {
            this.mViewHolder.titleView.setText("修改昵称");
            this.mViewHolder.inputEdit.setHint("请输入昵称");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.u;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.b1)
            finish();
        if (view.getId() == R.id.x)
            modifyServer();
    }
}
