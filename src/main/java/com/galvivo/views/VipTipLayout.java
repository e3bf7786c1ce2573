package com.galvivo.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.utils.IntentUtils;

/**
 * The tip over the VIP picks: these films are for members; a tap opens the page to join, or the login
 * screen for a guest.
 */
public class VipTipLayout extends FrameLayout {

    /** The join page, named by class name as it loads after this class. */
    static final String JOIN_VIP_ACTIVITY = "com.galvivo.module.vips.ActivityJoinVip";

    public VipTipLayout(Context context) {
        super(context);
        init();
    }

    public VipTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VipTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_vip_tip, this);
        setOnClickListener(v -> {
            if (!UserProvider.getInstance().isLogin()) {
                JumpCenter.jumpToLogin(getContext());
                return;
            }
            IntentUtils.startActivity(getContext(), new Intent().setClassName(getContext(), JOIN_VIP_ACTIVITY));
        });
    }
}
