/*
 * Signs a user in with a phone number and an SMS verification code. The send-code button reads the
 * phone into mPhone and calls sendSms, which requests a code of type "Validate". The login button
 * runs doLogin, which reads and validates both fields through checkInput and then passes them to
 * UserProvider. mPhone and mVercode are shared between these steps and are re-read from the inputs
 * each time either path starts. On a 200 response the user's token is stored through
 * DefaultSPTools under KEY_TOKEN.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.SPConst;
import com.galvivo.views.LoginSendTextBtn;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class ActivityLogin extends SwipeActivity implements View.OnClickListener
{
    private ViewHolder mViewHolder;
    private String mPhone;
    private String mVercode;

    private void checkInput() throws BaseException
    {
        // Both values are trimmed, so input made only of spaces counts as empty.
        mPhone = mViewHolder.phoneInput.getText().toString().trim();
        mVercode = mViewHolder.codeInput.getText().toString().trim();

        if(TextUtils.isEmpty(mPhone))
        {
            // The phone is checked first, so when both fields are empty only the phone message
            // appears.
            throw new BaseException("手机号码不能为空");
        }

        if(TextUtils.isEmpty(mVercode))
        {
            throw new BaseException("验证码不能为空");
        }
    }

    private void doLogin()
    {
        try {

            checkInput();
            mViewHolder.stateLayout.showLoading();
            UserProvider.getInstance().requestLoginByPhone(mPhone, mVercode, "1", new OnHttpListener<BaseResult<UserResp>>() {
                @Override
                public boolean onFailure(Throwable e) {
                    CommonToast.showToast(e.getMessage());
                    mViewHolder.stateLayout.showContent();
                    return true;
                }

                @Override
                public void onSuccess(BaseResult<UserResp> result) throws Throwable {
                    mViewHolder.stateLayout.showContent();
                    // The screen closes before the result code is checked, so it also closes on a
                    // non-200 response.
                    ActivityLogin.this.finish();
                    if(result.getCode() == 200)
                    {
                        CommonToast.showToast("登录成功");

                        // The token is stored only when the response carries a user; a 200
                        // response without one still reports success.
                        if(result.getData() != null && result.getData().getUser() != null)
                        {
                            DefaultSPTools.getInstance().putString(SPConst.KEY_TOKEN, result.getData().getUser().getToken());
                        }
                    }
                    else
                    {
                        // Non-200 codes are raised with the server's message.
                        throw new BaseException(result.getMessage());
                    }
                }
            });
        }
        catch (BaseException e)
        {
            CommonToast.showToast(e.getMessage());
        }
    }

    private void sendSms()
    {
        BirdApiService.getInstance()
                .sendVerifyCode(mPhone, "Validate")
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<Boolean>>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.showToast("发送失败！");
                        return true;
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> result) throws Throwable {
                        // Success needs code 200 and a true data flag. Anything else is raised as
                        // a BaseException without a message.
                        if(result.getCode() == 200 && result.getData())
                        {
                            CommonToast.showToast("发送成功！");
                        }
                        else
                        {
                            throw new BaseException();
                        }
                    }
                });
    }

    public static void start(Context context)
    {
        // Does nothing when the user is already signed in.
        if(UserProvider.getInstance().isLogin()) return;
        Intent intent = new Intent(context, ActivityLogin.class);
        context.startActivity(intent);
    }

    static class ViewHolder
    {
        TextView closeText;
        EditText phoneInput;
        EditText codeInput;
        LoginSendTextBtn sendCodeButton;
        Button loginButton;
        StatefulLayout stateLayout;

        ViewHolder(Activity activity)
        {
            TextView titleText = activity.findViewById(R.id.d7);
            closeText = activity.findViewById(R.id.U5);
            phoneInput = activity.findViewById(R.id.Y);
            codeInput = activity.findViewById(R.id.j0);
            sendCodeButton = activity.findViewById(R.id.o4);
            loginButton = activity.findViewById(R.id.x);
            stateLayout = activity.findViewById(R.id.j3);
        }
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.loginButton.setOnClickListener(this);
        mViewHolder.closeText.setOnClickListener(this);

        mViewHolder.sendCodeButton.setOnSendListener(new LoginSendTextBtn.OnSendListener() {
            @Override
            public boolean onSend() {
                // The phone is read again here because sendSms uses mPhone, which would otherwise
                // hold only the value from the last login attempt.
                mPhone = mViewHolder.phoneInput.getText().toString().trim();
                if(TextUtils.isEmpty(mPhone))
                {
                    CommonToast.showToast("手机号码不能为空");
                    // Returns true when the phone is empty and no request is made, and false once
                    // sendSms has started the request.
                    return true;
                }

                sendSms();
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.s;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.U5)
        {
            finish();
        }

        if(v.getId() == R.id.x)
        {
            doLogin();
        }
    }
}
