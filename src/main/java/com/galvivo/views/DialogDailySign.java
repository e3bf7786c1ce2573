/*
 * Daily sign-in dialog with an icon, title and button text taken from ConfigSignModel when
 * present. showDailySignDialog returns false and shows nothing when BirdVipControl.k() is true. On
 * the sign button, a logged-out user gets BirdVipControl.c() and a success toast with no request.
 * A logged-in user triggers a dailySign request; on code 200 it calls BirdVipControl.l(), shows a
 * toast, opens DialogDailySignShare and posts a SignEvent.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.event.SignEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigSignModel;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

public class DialogDailySign extends Dialog implements View.OnClickListener {

    public ViewHolder holder;
    /**
     * Read once at construction and may be null, so each use checks it first.
     */
    private ConfigSignModel signModel;


    public DialogDailySign(@NonNull Context context) {
        this(context, com.galvivo.bird.R.style.h);
    }

    public DialogDailySign(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }


    /**
     * Returns false, showing no dialog, for a VIP and for a user who signed today, so callers can
     * fall through to other prompts.
     */
    public static boolean showDailySignDialog(Context context) {
        if (BirdVipControl.k()) {
            return false;
        }
        new DialogDailySign(context).show();
        return true;
    }


    protected void initViews() {
        setContentView(com.galvivo.bird.R.layout.K3);
        holder = new ViewHolder(this);
        holder.iconImage.setOnClickListener(this);
        holder.signButton.setOnClickListener(this);
        signModel = ConfigSignModel.getConfig();
        if (signModel != null && !TextUtils.isEmpty(signModel.getIconUrl())) {
            BirdImageLoader.loadImage(holder.iconImage, signModel.getIconUrl());
        }
        if (signModel != null && !TextUtils.isEmpty(signModel.getTitle())) {
            holder.titleText.setText(signModel.getTitle());
        }
        if (signModel != null && !TextUtils.isEmpty(signModel.getButtonText())) {
            holder.signButton.setText(signModel.getButtonText());
        } else {
            holder.signButton.setText("签到领金币");
        }

    }

    @Override
    public void onClick(View view) {
        // The icon acts only when the config supplies a non-empty getLinkUrl() value.
        if (view.getId() == com.galvivo.bird.R.id.I1 && signModel != null) {
            if (!TextUtils.isEmpty(signModel.getLinkUrl())) {
                CommonUtils.openUrl(getContext(),signModel.getLinkUrl());
            }
        }
        // A separate if rather than else: a click is checked against both ids.
        if (view.getId() == com.galvivo.bird.R.id.e5) {
            if (!UserProvider.getInstance().isLogin()) {
                BirdVipControl.c();
                CommonToast.showToast("签到成功！");
                dismiss();
                return;
            }
            holder.statefulLayout.h();
            dismiss();
            // The request starts after dismissal; the success callback still gets a usable context
            // from DialogDailySign.this, because a Dialog keeps the context it was created with.
            BirdApiService.getInstance()
                    .dailySign()
                    .compose(RxTransformer.defaultTransformer())
                    .subscribe(new OnHttpListener<BaseResult<String>>() {
                        @Override
                        public void onSuccess(BaseResult<String> result) throws Throwable {
                            // A non-200 code is turned into an error and routed to onFailure(); returning
                            // false there leaves it to the listener's default handling.
                            if (result.getCode() != 200) {
                                throw new Exception("签到失败！");
                            }

                            BirdVipControl.l();
                            CommonToast.showToast("签到成功！");
                            // The share dialog opens before SignEvent is posted, after the local
                            // sign state call and the toast.
                            DialogDailySignShare.start(DialogDailySign.this.getContext());
                            EventBus.getDefault().post(new SignEvent());

                        }

                        @Override
                        public boolean onFailure(Throwable e) {
                            return false;
                        }
                    });
        }
    }

    public static class ViewHolder {
        StatefulLayout statefulLayout;
        ImageView iconImage;
        TextView titleText;
        TextView signButton;

        /**
         * findViewById on the Dialog only works after setContentView, so initViews must set the
         * content before building the holder.
         */
        ViewHolder(Dialog rootView) {
            iconImage = rootView.findViewById(com.galvivo.bird.R.id.I1);
            titleText = rootView.findViewById(com.galvivo.bird.R.id.j5);
            signButton = rootView.findViewById(com.galvivo.bird.R.id.e5);
            statefulLayout =rootView.findViewById(com.galvivo.bird.R.id.j3);
        }
    }
}
