/*
 * Hosts the invite detail screen in a fragment activity whose content comes entirely from its
 * layout; doOnCreate adds nothing.
 */
package com.galvivo.module.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.CommonToast;

public class ActivityInviteDetail extends SwipeFragmentActivity {


    /**
     * Opens the screen only for a logged-in user; otherwise it shows a "please log in and try
     * again" toast and starts nothing.
     */
    public static void start(Context context) {
        if (UserProvider.getInstance().isLogin()) {
            context.startActivity(new Intent(context, ActivityInviteDetail.class));
        } else {
            CommonToast.showToast("请登录后再试！");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_detail;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }
}
