/*
 * Phone-number registration screen with a captcha image from the server, followed by an automatic
 * login. doOnCreate binds the views and loads the captcha from the API domain; tapping the image
 * reloads it. Submitting runs checkInput, which trims all four fields into mPhone, mPass, mRePass
 * and mCode, then shows loading and calls UserProvider.requestRegisterByName. A 200 result closes
 * the screen and calls doLogin, which sends the stored phone and password to requestLoginByName.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.BaseResult;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.net.OnHttpListener;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class ActivityRegister extends SwipeActivity implements View.OnClickListener {
    private ViewHolder mViewHolder;
    /**
     * Filled by checkInput and read later by both the register request and the follow-up login, so
     * doLogin depends on an earlier checkInput that passed.
     */
    private String mPhone, mPass, mRePass, mCode;

    static class ViewHolder {
        EditText phoneEdit, passwordEdit, repeatPasswordEdit, codeEdit;
        ImageView captchaImage;
        Button submitButton;
        StatefulLayout statefulLayout;

        ViewHolder(Activity activity) {
            TextView titleView = activity.findViewById(R.id.d7);
            this.phoneEdit = activity.findViewById(R.id.Y);
            this.passwordEdit = activity.findViewById(R.id.d0);
            this.repeatPasswordEdit = activity.findViewById(R.id.f0);
            this.codeEdit = activity.findViewById(R.id.j0);
            this.captchaImage = activity.findViewById(R.id.L1);
            this.submitButton = activity.findViewById(R.id.x);
            this.statefulLayout = activity.findViewById(R.id.j3);
        }
    }

    /**
     * Checks stop at the first failure, and the match test compares trimmed values, so "abc" and
     * "abc " count as the same password.
     */
    private void checkInput() throws BaseException {
        this.mPhone = this.mViewHolder.phoneEdit.getText().toString().trim();
        this.mPass = this.mViewHolder.passwordEdit.getText().toString().trim();
        this.mRePass = this.mViewHolder.repeatPasswordEdit.getText().toString().trim();
        this.mCode = this.mViewHolder.codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.mPhone))
            throw new BaseException("手机号码不能为空");
        if (TextUtils.isEmpty(this.mPass))
            throw new BaseException("密码不能为空");
        if (TextUtils.isEmpty(this.mRePass))
            throw new BaseException("确认密码不能为空");
        if (!TextUtils.equals(this.mPass, this.mRePass))
            throw new BaseException("两次密码不一致");
        // The captcha code is only checked for presence; its value is sent to the server with the
        // registration.
        if (TextUtils.isEmpty(this.mCode))
            throw new BaseException("验证码不能为空");
    }

    /**
     * Called only from the register success path; it shows no loading of its own and relies on the
     * fields still holding the registered values.
     */
    private void doLogin() {
        UserProvider.getInstance().requestLoginByName(this.mPhone, this.mPass, true, new OnHttpListener<BaseResult<UserResp>>() {
            @Override
            public boolean onFailure(Throwable error) {
                CommonToast.showToast(error.getMessage());
                ActivityRegister.this.mViewHolder.statefulLayout.showContent();
                return true;
            }

            @Override
            public void onSuccess(BaseResult<UserResp> result) throws Throwable {
                ActivityRegister.this.mViewHolder.statefulLayout.showContent();
                ActivityRegister.this.finish();
                // A non-200 login code throws before the success toast.
                if (result.getCode() != 200)
                    throw new BaseException(result.getMessage());
                CommonToast.showToast("登录成功");
                ActivityRegister.this.finish();
            }
        });
    }

    private void doRegister() {
        try {
            checkInput();
            // Loading starts only once validation passes.
            this.mViewHolder.statefulLayout.showLoading();
            UserProvider.getInstance().requestRegisterByName(this.mPhone, this.mPass, this.mCode, new OnHttpListener<BaseResult<UserResp>>() {
                @Override
                public boolean onFailure(Throwable error) {
                    CommonToast.showToast(error.getMessage());
                    ActivityRegister.this.mViewHolder.statefulLayout.showContent();
                    return true;
                }

                @Override
                public void onSuccess(BaseResult<UserResp> result) throws Throwable {
                    // Content comes back before the code check, so the form is usable again after
                    // a refusal.
                    ActivityRegister.this.mViewHolder.statefulLayout.showContent();
                    if (result.getCode() != 200)
                        throw new BaseException(result.getMessage());
                    // Only a registered user closes the screen; a refused one keeps the input.
                    ActivityRegister.this.finish();
                    CommonToast.showToast("注册成功，自动登录中");
                    // doLogin runs after finish(); the callback still runs on this instance, whose
                    // fields hold the phone and password.
                    ActivityRegister.this.doLogin();
                }
            });
        } catch (BaseException baseException) {
            // Validation messages end here, and no request is sent.
            CommonToast.showToast(baseException.getMessage());
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityRegister.class));
    }

    // reloads the captcha image from the server
    private void updateVercode() {
        // The URL is rebuilt from ApiDnsManager on each call, so a changed API domain applies to
        // the next reload.
        BirdImageLoader.loadImage(this.mViewHolder.captchaImage, ApiDnsManager.getApiDomain() + "/web/user/getverify.do");
    }

    @Override
    protected void doOnCreate() {
        this.mViewHolder = new ViewHolder(this);
        this.mViewHolder.submitButton.setOnClickListener(this);
        this.mViewHolder.captchaImage.setOnClickListener(this);
        // Fetched once at creation; later fetches come only from taps on the image.
        updateVercode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.U5)
            finish();
        if (view.getId() == R.id.L1)
            updateVercode();
        if (view.getId() == R.id.x)
            doRegister();
    }
}
