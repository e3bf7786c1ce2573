/*
 * Invite-code binding dialog. showBindInviteDialog sends logged-out users to login, shows the
 * dialog only when the stored user has no inviter, and otherwise shows a toast. Confirm with
 * non-empty trimmed input submits the code through BirdApiService; a non-null result shows the
 * server message and triggers a user info update. Every click dismisses the dialog.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;
import com.galvivo.views.widgets.CommonToast;

public class DialogBindInvite extends Dialog implements View.OnClickListener {

    private View rootView;
    public ViewHolder holder;

    public DialogBindInvite(@NonNull Context context) {
        this(context, com.galvivo.bird.R.style.f);
    }

    public DialogBindInvite(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public static void showBindInviteDialog(Activity activity) {
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.jumpToLogin(activity);
            return;
        }
        String invite = UserProvider.getInstance().read().getUser().getInviter();
        if (TextUtils.isEmpty(invite)) {
            new DialogBindInvite(activity).show();
        } else {
            CommonToast.showToast("该账号已绑定过邀请码");
        }
    }

    private void submitInviteCode(String code) {
        BirdApiService.getInstance()
                .bindInviteCode(code)
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) throws Throwable {
                        if (result == null) {
                            return;
                        }
                        // No result code is checked here, so the message is shown whether the bind
                        // succeeded or was refused.
                        CommonToast.showToast(result.getMessage());
                        UserProvider.getInstance().updateUserInfo(null);
                    }
                });
    }

    protected void initViews() {
        // Inflated with a null parent; window styling comes from the theme passed to the
        // constructor.
        rootView = LayoutInflater.from(getContext()).inflate(com.galvivo.bird.R.layout.T, null);
        setContentView(rootView);
        holder = new ViewHolder(rootView);
        holder.cancelButton.setOnClickListener(this);
        holder.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimming makes whitespace-only input count as empty; "  AB12 " is sent as "AB12".
        String inviteCode = holder.inviteInput.getText().toString().trim();
        if (!TextUtils.isEmpty(inviteCode)) {
            if (view.getId() == com.galvivo.bird.R.id.e5) {
                submitInviteCode(inviteCode);
            }
        } else if (view.getId() == com.galvivo.bird.R.id.e5) {
            CommonToast.showToast("输入不能为空");
        }
        // Runs for every click, whether cancel, empty confirm or submitted confirm; a submitted
        // request finishes after the dialog is gone and its callback uses only static helpers.
        dismiss();
    }

    public static class ViewHolder {
        TextView confirmButton;
        TextView cancelButton;
        EditText inviteInput;
        View container;

        ViewHolder(View rootView) {
            TextView titleText = rootView.findViewById(com.galvivo.bird.R.id.d7);
            inviteInput = rootView.findViewById(com.galvivo.bird.R.id.b0);
            cancelButton = rootView.findViewById(com.galvivo.bird.R.id.W4);
            container = rootView.findViewById(com.galvivo.bird.R.id.C7);
            confirmButton = rootView.findViewById(com.galvivo.bird.R.id.e5);
        }
    }
}
