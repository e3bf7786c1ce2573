/*
 * Email-and-password login screen. doOnCreate binds the views through ViewHolder and sends clicks
 * on login, close and bind to onClick. A login click runs checkInput, which trims both fields into
 * mEmail and mPass and throws a BaseException whose message is toasted; only input that passes
 * reaches UserProvider's email login, with the loading state shown. The callback restores the
 * content, closes the screen, and on a 200 code toasts success and stores the user's token through
 * DefaultSPTools under SPConst.KEY_TOKEN.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.user.UserBindActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class ActivityLoginV2 extends BaseActivity implements View.OnClickListener {
    /**
     * Built once in doOnCreate; every handler below reads its views through it, so it must exist
     * before any click can arrive.
     */
    private ViewHolder mViewHolder;
    /**
     * Trimmed field values written by checkInput and read by doLogin when it builds the request.
     */
    private String mEmail, mPass;

    static class ViewHolder {
        EditText emailEdit, passwordEdit;
        TextView bindButton, loginButton;
        ImageView closeButton;
        StatefulLayout statefulLayout;

        ViewHolder(Activity activity) {
            this.emailEdit = activity.findViewById(R.id.Y);
            this.passwordEdit = activity.findViewById(R.id.e0);
            this.loginButton = activity.findViewById(R.id.x);
            this.bindButton = activity.findViewById(R.id.s);
            this.statefulLayout = activity.findViewById(R.id.j3);
            this.closeButton = activity.findViewById(R.id.J0);
        }
    }

    /**
     * Checks run in order and the first failure throws, so an empty email reports emptiness rather
     * than format, and a 51-character address fails the length check before StringUtils.isEmail is
     * called.
     */
    private void checkInput() throws BaseException {
        mEmail = mViewHolder.emailEdit.getText().toString().trim();
        mPass = mViewHolder.passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(mEmail)) throw new BaseException("邮箱不能为空");
        if (mEmail.length() > 50) throw new BaseException("邮箱不能超过50位");
        if (!StringUtils.isEmail(mEmail)) throw new BaseException("邮箱不合法!");
        if (TextUtils.isEmpty(mPass)) throw new BaseException("密码不能为空");
    }

    private void doLogin() {
        try {
            checkInput();
            // Loading is shown only after validation passes, so rejected input never leaves the
            // loading state up.
            mViewHolder.statefulLayout.showLoading();

            UserProvider.getInstance().requestLoginByEmail(mEmail, mPass, true, new OnHttpListener<BaseResult<UserResp>>() {
                @Override
                public boolean onFailure(Throwable error) {
                    // The error text goes to the user and the form comes back so the user can
                    // retry.
                    CommonToast.showToast(error.getMessage());
                    ActivityLoginV2.this.mViewHolder.statefulLayout.showContent();
                    return true;
                }

                @Override
                public void onSuccess(BaseResult<UserResp> result) throws Throwable {
                    // The screen is restored and closed before the code is examined, for every
                    // result that reaches onSuccess.
                    ActivityLoginV2.this.mViewHolder.statefulLayout.showContent();
                    ActivityLoginV2.this.finish();
                    // A non-200 code becomes a BaseException carrying the server message, which
                    // skips the success toast and the token save.
                    if (result.getCode() != 200)
                        throw new BaseException(result.getMessage());
                    CommonToast.showToast("登录成功");
                    // keep the returned token for later requests
                    if (result.getData() != null && result.getData().getUser() != null) {
                        DefaultSPTools.getInstance().putString(SPConst.KEY_TOKEN, result.getData().getUser().getToken());
                    }
                }
            });
        } catch (BaseException baseException) {
            // Validation messages from checkInput end up here, and no request is sent.
            CommonToast.showToast(baseException.getMessage());
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityLoginV2.class));
    }

    @Override
    protected void doOnCreate() {
        this.mViewHolder = new ViewHolder(this);
        this.mViewHolder.loginButton.setOnClickListener(this);
        this.mViewHolder.closeButton.setOnClickListener(this);
        this.mViewHolder.bindButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t;
    }

    @Override
    public void onClick(View view) {
        // Separate ifs; each compares against the id a ViewHolder field was found by, and the
        // three ids differ, so a click matches at most one branch.
        if (view.getId() == R.id.x)
            doLogin();
        if (view.getId() == R.id.J0)
            finish();
        if (view.getId() == R.id.s)
            UserBindActivity.Companion.start(this);
    }
}
