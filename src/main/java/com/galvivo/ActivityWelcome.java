/*
 * Runs the splash screen and moves on to the main screen once cloud config is ready. If the
 * home-tabs list and the channel are both present at start, doOnCreate shows the splash ad.
 * Otherwise it polls through tryEnterMainActivity, which mHandler re-runs every 1000 ms until the
 * config is ready, no network is active or the retry limit is reached. The ad's skip and finish
 * callbacks, TV mode and the polling path all end in jumpToMainActivity. That method cancels
 * pending checks, starts the TV or tab activity and finishes this one.
 */
package com.galvivo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.base.BaseSplashActivity;
import com.galvivo.bird.R;
import com.galvivo.engineer.EngineerHelper;
import com.galvivo.global.GlobalConfig;
import com.galvivo.global.IGlobalConfigListener;
import com.galvivo.module.tv.main.TVMainActivity;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.TokenHelper;
import com.galvivo.utils.bar.ImmersionBar;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.effect_text.EffectTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.qcode.qskinloader.base.utils.CollectionUtils;

/**
 * 类说明：欢迎页
 */
public class ActivityWelcome extends BaseSplashActivity implements IGlobalConfigListener {
    private ViewHolder mViewHolder;
    private ImmersionBar mImmersionBar;

    /**
     * Ready only when the home-tabs list is non-empty and a channel is stored. The empty defaults
     * make a missing value count as not ready.
     */
    private boolean checkIsCloudConfigReady() {
        List<HomeTabs> homeTabs = GlobalConfig.getInstance().getConfigList("config.home.tabs.v3", HomeTabs.class, new ArrayList<HomeTabs>());
        String channel = DefaultSPTools.getInstance().getString(SPConst.CHANNEL, "");
        if (CollectionUtils.isEmpty(homeTabs) || TextUtils.isEmpty(channel)) return false;
        return true;
    }

    private void jumpToMainActivity() {
        // Removing pending checks stops a scheduled message from starting the main screen a second
        // time.
        mHandler.removeMessages(WHAT_CHECK_TIME);
        startJump();
        finish();
        overridePendingTransition(R.anim.a, R.anim.b);
    }

    private void loadAdv() {
        // This is reached only when config is ready, so in TV UI mode tryEnterMainActivity jumps
        // at once and no ad is shown.
        if (DeviceCompatHelper.getInstance().isTvUiMode()) {
            //直接跳转
            tryEnterMainActivity();
        } else {
            mViewHolder.splashView.setOnSplashEventListener(new AdvSplashView.OnSplashEventListener() {
                @Override
                public void onSkip() {
                    StatisticsHelper.INSTANCE.logSplashEvent("\u8df3\u8fc7\u8fdb\u5165");
                    jumpToMainActivity();
                }

                @Override
                public void onFinish() {
                    StatisticsHelper.INSTANCE.logSplashEvent("\u6b63\u5e38\u8fdb\u5165");
                    jumpToMainActivity();
                }
            });
            mViewHolder.splashView.load();
        }
    }

    /**
     * Empty override, so back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * ① 有数据且有渠道 => 进
     * ② 无数据 => 尝试 MAX_TRY 秒后强制进
     * ③ 有数据无渠道 => 最后一次必进
     */
    private void tryEnterMainActivity() {
        // Having no active network also jumps at once. mCheckCount starts at 1 and MAX_TRY is 12,
        // and each handler tick adds one. The eleventh tick therefore reaches 12 and forces the
        // jump about 11 seconds after the first check.
        if (checkIsCloudConfigReady() || NetworkUtils.getActiveNetworkInfo(this) == null || mCheckCount >= MAX_TRY) {
            jumpToMainActivity();
        } else
            mHandler.sendEmptyMessageDelayed(WHAT_CHECK_TIME, 1000);
    }

    @Override
    protected void doOnCreate() {
        EventBus.getDefault().register(this);
        GlobalConfig.getInstance().addConfigListener(this);
        initSystemBar(this);

        mViewHolder = new ViewHolder(this);

        /**首次进入**/
        if (DefaultSPTools.getInstance().getBoolean("first_in_mark", true)) {
            onFirstIn();
        }
        TokenHelper.getInstance().init();
        // If config is not ready at start, the polling path goes straight to the main screen and
        // the splash ad is never loaded.
        if (checkIsCloudConfigReady()) {
            loadAdv();
        } else {
            tryEnterMainActivity();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.F4;
    }

    @Override
    public void onAcquireConfigSuccess() {
    }

    @Override
    public void initSystemBar(Context context) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent downloadEvent) {
        SchemaCenter.handleDownload(this, downloadEvent.data);
    }

    @Subscribe
    public void onNetExceptionEvent(NetExceptionEvent netExceptionEvent) {
        if (netExceptionEvent.getCode() == 401) {
            UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false, null);
        }
    }

    protected void startJump() {
        // The engineer value counts only when it is exactly Boolean.TRUE; null or a value of any
        // other type falls through to ActivityTab.
        if (DeviceCompatHelper.getInstance().isTvUiMode() || Boolean.TRUE.equals(EngineerHelper.INSTANCE.getValue("tv_mode"))) {
            TVMainActivity.Companion.start(this);
        } else {
            ActivityTab.start(this);
        }
    }

    private void onFirstIn() {

    }

    static class ViewHolder {
        AdvSplashView splashView;
        View rootView;

        ViewHolder(Activity _self) {
            splashView = _self.findViewById(R.id.d);
            EffectTextView effectTextView = _self.findViewById(R.id.k0);
            rootView = _self.findViewById(R.id.Y2);
            // In TV UI mode the splash view is hidden and the root view is painted a solid color.
            if (DeviceCompatHelper.getInstance().isTvUiMode()) {
                splashView.setVisible(false);
                rootView.setBackgroundColor(_self.getResources().getColor(R.color.r));
            }
        }
    }

      /***********************************************************************************************
     ************** 检测配置是否就绪
     **********************************************************************************************/

    private final int WHAT_CHECK_TIME = 1;

    /**
     * Starts at 1 and is compared with MAX_TRY both in tryEnterMainActivity and in the handler.
     */
    private int mCheckCount = 1;
    /**
     * 最多尝试次数
     */
    private int MAX_TRY = 12;

    /**
     * Created along with the activity, so it posts to the main thread's looper. Each check message
     * increments the count, shows a toast once the limit is reached, then tries entry again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_CHECK_TIME) {
                mCheckCount++;
                if (mCheckCount >= MAX_TRY) {
                    StatisticsHelper.INSTANCE.logSplashEvent("\u672a\u62c9\u5230\u914d\u7f6e");
                    CommonToast.showToast("\u521d\u59cb\u5316\u6709\u70b9\u95ee\u9898\uff0c\u5b9d\u5b9d\u522b\u6025\uff0c\u7b49\u4f1a\u518d\u91cd\u542f\u5427\uff01");
                }
                tryEnterMainActivity();
            }
        }
    };

}
