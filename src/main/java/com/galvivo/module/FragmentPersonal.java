/*
 * Builds the personal-center tab: a profile header, sign-in and coin figures, watch and download
 * limits, and entries that open other screens or run actions. initView finds the views, routes
 * each clickable one to onClick and fills them once. After that, onResume, onShow, user events and
 * sign events refresh the same views through onUserEvent, updateVipInfo and updateMessage, and
 * each of these returns early until the view holder exists. The fragment registers with EventBus
 * when its view is created and unregisters in onDestroy. Login state comes from UserProvider, and
 * the last read profile is kept in mUserModel between refreshes.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.SignEvent;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.personal.ActivityMember;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.net.CacheManager;
import com.galvivo.net.data.ConfigAccountSetting;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.update.UpgradeHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogBindInvite;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.FollowDramaLayout;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.io.File;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentPersonal extends BaseFragment implements View.OnClickListener, ITabFragment {

    /**
     * Caches view references from the personal layout so click handling and the refresh methods
     * need no further lookups.
     */
    static class ViewHolder {
        LinearLayout loginLayout;
        RelativeLayout shareEntry;
        RelativeLayout memberEntry;
        RelativeLayout settingEntry;
        RelativeLayout downloadEntry;
        RelativeLayout recordEntry;
        RelativeLayout favoriteEntry;
        RelativeLayout serviceEntry;
        RelativeLayout feedbackEntry;
        RelativeLayout upgradeEntry;
        RelativeLayout bindInviteEntry;
        RelativeLayout balanceEntry;
        RoundFrameLayout loginEntry;
        TextView vipTitle;
        TextView nickname;
        TextView accountName;
        ImageView avatar;
        TextView signPointsText;
        TextView signButtonText;
        TextView vipCountsTitle;
        TextView vipCountsHint;
        TextView userDescText;
        LinearLayout watchLimitLayout;
        TextView watchLimitText;
        TextView coinCountText;
        TextView downloadLimitText;
        TextView inviterText;
        TextView inviteCodeText;
        TextView messageCountText;
        LinearLayout signLayout;
        ImageView vipIcon;
        TextView vipDialogText;
        ImageView shareIcon;
        TextView aboutText;
        RelativeLayout inviteCopyEntry;
        RelativeLayout copyShareEntry;
        FollowDramaLayout followLayout;

        ViewHolder(View view) {
            loginLayout = view.findViewById(R.id.b2);
            shareIcon = view.findViewById(R.id.C1);
            RelativeLayout vipLayout = view.findViewById(R.id.u3);
            avatar = view.findViewById(R.id.I1);
            loginEntry = view.findViewById(R.id.t3);
            nickname = view.findViewById(R.id.k6);
            accountName = view.findViewById(R.id.H5);
            vipTitle = view.findViewById(R.id.f5);
            vipIcon = view.findViewById(R.id.Z0);
            coinCountText = view.findViewById(R.id.O4);
            watchLimitLayout = view.findViewById(R.id.n3);
            watchLimitText = view.findViewById(R.id.n6);
            LinearLayout downloadLimitLayout = view.findViewById(R.id.p3);
            downloadLimitText = view.findViewById(R.id.s5);
            LinearLayout messageCountLayout = view.findViewById(R.id.q3);
            signPointsText = view.findViewById(R.id.M6);
            signButtonText = view.findViewById(R.id.O6);
            signLayout = view.findViewById(R.id.o3);
            vipCountsTitle = view.findViewById(R.id.P5);
            aboutText = view.findViewById(R.id.O5);
            userDescText = view.findViewById(R.id.N5);
            inviteCopyEntry = view.findViewById(R.id.E2);
            vipCountsHint = view.findViewById(R.id.Y5);
            vipDialogText = view.findViewById(R.id.X5);
            inviteCodeText = view.findViewById(R.id.W5);
            settingEntry = view.findViewById(R.id.h3);
            copyShareEntry = view.findViewById(R.id.G2);
            memberEntry = view.findViewById(R.id.D2);
            downloadEntry = view.findViewById(R.id.m2);
            favoriteEntry = view.findViewById(R.id.q2);
            recordEntry = view.findViewById(R.id.T2);
            ImageView shareRedHint = view.findViewById(R.id.r1);
            inviterText = view.findViewById(R.id.j6);
            bindInviteEntry = view.findViewById(R.id.M2);
            shareEntry = view.findViewById(R.id.R2);
            serviceEntry = view.findViewById(R.id.g3);
            feedbackEntry = view.findViewById(R.id.r2);
            upgradeEntry = view.findViewById(R.id.f2);
            followLayout = view.findViewById(R.id.y0);
            balanceEntry = view.findViewById(R.id.y3);
            messageCountText = view.findViewById(R.id.l6);
        }
    }

    private ViewHolder mViewHolder;
    private UserResp mUserModel;

    /**
     * Customer-service QQ number read from global config in initView; it decides whether the
     * service entry is shown and is passed to the QQ opener on click.
     */
    private String mConfigServiceQq;

    /**
     * Asks for confirmation, then wipes download tasks, cached data and the download, video-cache,
     * cache and temp directories on a pool thread so the UI thread is not blocked. The dialog is
     * dismissed whether or not the user confirmed.
     */
    private void showClearDialog() {
        final SampleDialog dialog = new SampleDialog(getActivity());
        dialog.setTitleText("温馨提示");
        dialog.setContentText(
            "清除缓存后，所有正在下载和完成下载的视频和记录都会被删除，你确定要清除吗？");
        dialog.setConfirmText("确认清理");

        dialog.show();
        dialog.setOnDialogListener(isConfirmed -> {
            if (isConfirmed) {
                CommonToast.showToast("正在后台清理");
                ThreadPools.getInstance().execute(() -> {
                    IThunderProvider thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
                    // The provider may not be available, so its tasks are deleted only when it is
                    // found.
                    if (thunderProvider != null) {
                        thunderProvider.deleteAllTask();
                    }
                    CacheManager.clearCache();
                    AriaDownloadHandler.getInstance().removeAllTasks();
                    FileUtils.deleteFiles(new File(BaseConst.getDownloadDir()), false);
                    FileUtils.deleteFiles(new File(BaseConst.getVideoCacheDir()), false);
                    FileUtils.deleteFiles(new File(BaseConst.getCacheDir()), false);
                    FileUtils.deleteFiles(new File(BaseConst.getTempDir()), false);
                    // Toasts must run on the UI thread, so the success message is posted there
                    // from the worker.
                    UIHandlerUtils.getInstance().post(() -> CommonToast.showToast("清理成功！"));
                });
            }
            dialog.dismiss();
        });
    }

    private void showSignDialog() {
        // When the daily-sign dialog is not shown (false), the user gets a toast saying today's
        // sign-in is done and the sign page opens instead.
        if (!DialogDailySign.showDailySignDialog(getActivity())) {
            CommonToast.showToast("您今天已签到！");
            JumpCenter.openPage(getContext(), GCDefaultConst.SIGN_PAGE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.e2;
    }

    @Override
    public void initView() {
        // Every entry is routed to the single onClick, which tells them apart by view id.
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.vipIcon.setOnClickListener(this);
        mViewHolder.vipTitle.setOnClickListener(this);
        mViewHolder.nickname.setOnClickListener(this);
        mViewHolder.loginEntry.setOnClickListener(this);
        mViewHolder.accountName.setOnClickListener(this);
        mViewHolder.loginLayout.setOnClickListener(this);
        mViewHolder.settingEntry.setOnClickListener(this);
        mViewHolder.downloadEntry.setOnClickListener(this);
        mViewHolder.favoriteEntry.setOnClickListener(this);
        mViewHolder.recordEntry.setOnClickListener(this);
        mViewHolder.serviceEntry.setOnClickListener(this);
        mViewHolder.watchLimitLayout.setOnClickListener(this);
        mViewHolder.signLayout.setOnClickListener(this);
        mViewHolder.shareEntry.setOnClickListener(this);
        mViewHolder.memberEntry.setOnClickListener(this);
        mViewHolder.inviteCopyEntry.setOnClickListener(this);
        mViewHolder.bindInviteEntry.setOnClickListener(this);
        mViewHolder.shareIcon.setOnClickListener(this);
        mViewHolder.copyShareEntry.setOnClickListener(this);
        mViewHolder.feedbackEntry.setOnClickListener(this);
        mViewHolder.balanceEntry.setOnClickListener(this);
        mViewHolder.upgradeEntry.setOnClickListener(this);

        // The null event just means refresh now, since onUserEvent ignores its argument and
        // redraws from the current login state.
        onUserEvent(null);
        updateVipInfo();

        mConfigServiceQq = GlobalConfig.getInstance().getString("config.service.qq", "");
        // The service entry is hidden when the configured number is empty or shorter than four
        // characters, e.g. "123" hides it and "12345" shows it.
        boolean serviceHidden = TextUtils.isEmpty(mConfigServiceQq) || mConfigServiceQq.length() < 4;
        mViewHolder.serviceEntry.setVisibility(serviceHidden ? View.GONE : View.VISIBLE);

        requestDots();
    }

    @Override
    public void onClick(View v) {

        // Each check compares the clicked view's id with one layout id; they are independent ifs,
        // not an else-if chain.
        if (v.getId() == R.id.b2) {
            /*发送切换标签事件*/
            TabEvent tabEvent = new TabEvent(0);
            // Tapping the login layout posts a TabEvent with index 0 and tag "f0" on the default
            // EventBus.
            tabEvent.tag = "f0";
            EventBus.getDefault().post(tabEvent);
        }

        // The login frame, nickname and account name all open account management when logged in,
        // otherwise the login page.
        if (v.getId() == R.id.t3 || v.getId() == R.id.k6 || v.getId() == R.id.H5) {
            if (UserProvider.getInstance().isLogin()) {
                ActivityAccountManager.start(getActivity());
            } else {
                JumpCenter.jumpToLogin(getActivity());
            }
        }

        if (v.getId() == R.id.f5) {
            JumpCenter.openPage(getContext(), GCDefaultConst.SIGN_PAGE);
        }

        if (v.getId() == R.id.D2) {
            ActivityMember.start(getActivity());
        }

        if (v.getId() == R.id.E2) {
            // This entry is only made visible in the logged-in branch of onUserEvent, where the
            // profile may still be null, so nothing is copied then.
            UserResp user = UserProvider.getInstance().read();
            if (user.getUserDetail() != null) {
                CommonUtils.copyToClipboard(getContext(), user.getUserDetail().getInviteCode());
                CommonToast.showToast("已复制邀请码到剪贴板！");
            }
        }

        if (v.getId() == R.id.G2) {
            // Builds the share URL with -1, as onUserEvent also does, then wraps it into share
            // text with a null second argument before copying it.
            String shareText = BirdFormatUtils.buildShareUrl(-1);
            shareText = BirdFormatUtils.buildShareText(shareText, null);
            CommonUtils.copyToClipboard(getContext(), shareText);
            CommonToast.showToast("已复制到剪贴板！");
        }

        if (v.getId() == R.id.h3) {
            FragmentSetting.start(getContext());
        }

        if (v.getId() == R.id.m2) {
            DownloadPlayerCenter.openDownloadList(getActivity());
        }

        if (v.getId() == R.id.g2) {
            showClearDialog();
        }

        if (v.getId() == R.id.o3) {
            showSignDialog();
        }

        if (v.getId() == R.id.q2) {
            FragmentFavorite.start(getContext());
        }

        if (v.getId() == R.id.T2) {
            FragmentRecord.start(getContext());
        }

        if (v.getId() == R.id.M2) {
            DialogBindInvite.showBindInviteDialog(getActivity());
        }

        if (v.getId() == R.id.g3) {
            // ShareProxyUtils is initialized right before QQ is opened with the configured service
            // number.
            ShareProxyUtils.init(getContext());
            ShareProxyUtils.openQQ(getActivity(), mConfigServiceQq);
        }

        if (v.getId() == R.id.R2) {
            ActivityShare.startDefault(getActivity());
        }

        if (v.getId() == R.id.r2) {
            FragmentFeedbackHost.start(getContext(), "个人中心");
        }

        if (v.getId() == R.id.f2) {
            CommonToast.showToast("正在检查版本…");
            UpgradeHelper.getInstance().checkUpdate(result -> {
                // Only the no-update case gets a toast here; a true result is left to
                // UpgradeHelper.
                if (!result) {
                    CommonToast.showToast("没有发现新版本！");
                }
            });
        }

        if (v.getId() == R.id.y3) {
            // requireContext throws IllegalStateException if the fragment is not attached, unlike
            // the getContext calls in the other branches.
            ActivityBalance.start(requireContext());
        }

        if (v.getId() == R.id.C1) {
            ActivityShare.startDefault(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriber registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume is handled as the tab becoming visible, so the same refresh runs in both cases.
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        // onShow can run before initView has built the holder; nothing is refreshed then.
        if (mViewHolder == null) {
            return;
        }

        onUserEvent(null);
        if (UserProvider.getInstance().isLogin()) {
            // Starts a refresh of the logged-in user's info from the provider; the views above
            // were filled from the locally read copy.
            UserProvider.getInstance().updateUserInfo(null);
        }
        mViewHolder.followLayout.update();

        //更新消息
        updateMessage();
    }

    /**
     * Shows a new-replies badge when the reply count differs from the count saved under
     * user_local_message_count; for logged-out users nothing changes here, since onUserEvent
     * already hides the badge.
     */
    private void updateMessage() {
        if (UserProvider.getInstance().isLogin()) {
            mUserModel = UserProvider.getInstance().read();
            if (mUserModel.getUserMessage() != null) {
                int local = DefaultSPTools.getInstance().getInt("user_local_message_count", 0);
                if (local != mUserModel.getUserMessage().getReplyCount()) {
                    // The number shown is reply count minus saved count, floored at 0: saved 3
                    // with 5 replies shows (2), and saved 7 with 5 replies shows (0) while the
                    // badge stays visible because the counts differ.
                    mViewHolder.messageCountText.setText("有新回复" + "(" + (mUserModel.getUserMessage().getReplyCount() - local < 0 ? 0 : mUserModel.getUserMessage().getReplyCount() - local) + ")");
                    mViewHolder.messageCountText.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.messageCountText.setVisibility(View.GONE);
                }
            } else {
                mViewHolder.messageCountText.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onSignEvent(SignEvent event) {
        // A sign-in changes the points and coin totals, so the VIP block is redrawn.
        updateVipInfo();
    }

    @Override
    public void onUserEvent(UserEvent event) {

        // Any exception thrown while filling the views is caught and discarded, so a refresh can
        // stop part way with no error reported.
        try {
            if (mViewHolder == null) {
                return;
            }

            if (UserProvider.getInstance().isLogin()) {

                mUserModel = UserProvider.getInstance().read();
                // A logged-in read without user data stops here, before updateVipInfo and
                // updateMessage run.
                if (mUserModel.getUser() == null) {
                    return;
                }

                if (mUserModel.getUserDetail() != null) {
                    BirdImageLoader.loadImageOrColor(mViewHolder.avatar, mUserModel.getUserDetail().getAvatar());
                    // The description line shows the invite code, the same code the copy entry
                    // puts on the clipboard.
                    mViewHolder.userDescText.setText(mUserModel.getUserDetail().getInviteCode());
                }

                String nickname = mUserModel.getUser().getNickname();
                // The nickname is URL-decoded for display; URLDecoder.decode(String) uses the
                // platform default charset.
                mViewHolder.nickname.setText(nickname == null ? "" : URLDecoder.decode(nickname));
                mViewHolder.accountName.setText(mUserModel.getUser().getUsername());
                mViewHolder.inviteCopyEntry.setVisibility(View.VISIBLE);
                mViewHolder.inviteCodeText.setText(BirdFormatUtils.buildShareUrl(-1));
                String inviter = mUserModel.getUser().getInviter();
                mViewHolder.bindInviteEntry.setVisibility(View.VISIBLE);
            } else {
                // Logged out: placeholder names, no avatar, and the invite, bind-invite and
                // message views hidden.
                mViewHolder.nickname.setText("未登录");
                mViewHolder.accountName.setText("未登录");
                mViewHolder.avatar.setImageBitmap(null);
                mViewHolder.inviteCopyEntry.setVisibility(View.GONE);
                mViewHolder.bindInviteEntry.setVisibility(View.GONE);
                mViewHolder.messageCountText.setVisibility(View.GONE);
                mViewHolder.inviterText.setText("填入我的邀请人");
            }
            updateVipInfo();

            updateMessage();
        } catch (Exception e) {

        }
    }

    private void requestDots() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Top padding clears the status bar and bottom padding clears the tab bar, so content sits
        // between them.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getAppContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    private void updateVipInfo() {
        String userTitle = BirdVipControl.getUserTitle();
        if (mViewHolder == null) {
            return;
        }

        // When already signed, the points text is filled but hidden and the button reads signed;
        // otherwise the points show with a leading plus, e.g. 10 points gives "+10".
        if (BirdVipControl.isSigned()) {
            mViewHolder.signPointsText.setText("" + BirdVipControl.getSignPoints());
            mViewHolder.signPointsText.setVisibility(View.GONE);
            mViewHolder.signButtonText.setText("已签到");
            mViewHolder.signButtonText.setTextColor(getContext().getResources().getColor(R.color.v));
            mViewHolder.signPointsText.setTextColor(getContext().getResources().getColor(R.color.v));
        } else {
            mViewHolder.signPointsText.setText("+" + BirdVipControl.getSignPoints());
            mViewHolder.signButtonText.setText("签到领金币");
            mViewHolder.signPointsText.setVisibility(View.VISIBLE);
            mViewHolder.signButtonText.setTextColor(getContext().getResources().getColor(R.color.v));
            mViewHolder.signPointsText.setTextColor(getContext().getResources().getColor(R.color.v));
        }
        mViewHolder.vipTitle.setText(userTitle);

        mViewHolder.coinCountText.setText("" + StringUtils.formatCount(BirdVipControl.getCoinCount()));

        // Counts are reloaded before they are read; a negative play or download count is shown as
        // unlimited, e.g. -1 gives "不限" and 5 gives the formatted 5 followed by "次".
        BirdCountHelper.initCounts();
        if (BirdCountHelper.getPlayCount() < 0) {
            mViewHolder.watchLimitText.setText("不限");
        } else {
            mViewHolder.watchLimitText.setText(StringUtils.formatCount(BirdCountHelper.getPlayCount()) + "次");
        }

        if (BirdCountHelper.getDownCount() < 0) {
            mViewHolder.downloadLimitText.setText("不限");
        } else {
            mViewHolder.downloadLimitText.setText(StringUtils.formatCount(BirdCountHelper.getDownCount()) + "次");
        }

        /*配置值大于0时显示余额入口*/
        if (ConfigAccountSetting.getInstance().getExchangeRate() > 0) {
            mViewHolder.balanceEntry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this fragment does not consume the back press.
        return false;
    }

    @Override
    public void onTabEvent(TabEvent mode) {

    }
}
