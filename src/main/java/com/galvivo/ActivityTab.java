/*
 * Hosts the main tabbed screen. Tab buttons are filled into the tab bar, one fragment is created
 * for each TabButtonLayout and keyed by its view tag, and selectFragment adds, shows and hides
 * those fragments in the frame container while marking the matching button selected. Tags added to
 * the FragmentManager are kept in mFragmentTags and saved with the instance state; on recreation
 * they are used to remove the restored fragments so that fresh ones are built. EventBus tab and
 * user events are relayed to every ITabFragment, and download events go to SchemaCenter. Back
 * presses go to the current fragment before the double-press exit check.
 */
package com.galvivo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.adv.views.AdvNotificationHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.TabColorChangeEvent;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.ActivityScreenLock;
import com.galvivo.module.BirdActivityCallbacks;
import com.galvivo.module.ITabFragment;
import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.third.screen_lock.ScreenLockService;
import com.galvivo.update.UpgradeHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.bar.ImmersionBar;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.TabButtonLayout;
import com.galvivo.views.TipsDialog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.guide.GuideBuilder;
import com.galvivo.views.widgets.guide.GuideManager;
import com.galvivo.views.widgets.guide.IGuideView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 类说明：首页
 */
public class ActivityTab extends BaseFragmentActivity implements TabButtonLayout.OnTabSelectedListener {
    private ViewHolder mViewHolder;

    private long mExitTime;
    /**
     * Tags of fragments that addFragment gave to the FragmentManager. onSaveInstanceState saves
     * them so that removeSavedState can find and remove those fragments after recreation.
     */
    private HashSet<String> mFragmentTags = new HashSet<>();
    /**
     * Holds one fragment per tab, keyed by the tab view's tag. createAllFragments fills it once
     * and selectFragment looks fragments up in it; every ITabFragment in it receives tab and user
     * events.
     */
    private Map<String, BaseFragment> mFragmentMap = new HashMap<>();

    /**
     * Placeholder key; doOnCreate replaces it with TabHelper's default tab id before the first
     * selection.
     */
    private String mCurrentTag = "f0";
    /**
     * The fragment being shown. It gets onHidden when another tab is selected, and it receives
     * forwarded activity results and back presses.
     */
    private BaseFragment mCurrentFragment;
    private ImmersionBar mImmersionBar;
    /**
     * Kept so that onDestroy can remove this same listener instance from the clipboard service.
     */
    private ClipboardManager.OnPrimaryClipChangedListener mClipListener;

    public static void start(Context c) {
        Intent intent = new Intent(c, ActivityTab.class);
        c.startActivity(intent);
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        return false;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Set as the global reference first; onDestroy clears it only if it still points to this
        // instance.
        GlobalApp.mainActivity = this;
        // Must run before createAllFragments. Fragments that the FragmentManager restored from an
        // earlier instance are removed, so only the fragments created below stay attached.
        removeSavedState(savedInstanceState);
        DownloadPlayerCenter.resumeIfNetworkAvailable();
        EventBus.getDefault().register(this);
        mViewHolder = new ViewHolder(this);
        UpgradeHelper.getInstance().checkUpgrade(false);

        if (GlobalConfig.getInstance().getBoolean("config.app.screenlock", false)) {
            ScreenLockService.enable(ActivityScreenLock.class);
        }

        TipsDialog.showIfNeeded(this);

        // The tab buttons must exist before createAllFragments, which builds fragments from the
        // tab container's children.
        TabHelper.populateTabs(mViewHolder.tabContainer);
        createAllFragments();
        mCurrentTag = TabHelper.getDefaultTabId();
        // This is set to the target before the first selection. As a result, selectFragment hides
        // and then shows the same fragment in one transaction, calling onHidden on it just before
        // onShow.
        mCurrentFragment = mFragmentMap.get(mCurrentTag);
        selectFragment(mCurrentTag);
        DialogDailySign.showDailySignDialog(this);
        BirdFormatUtils.fetchInviteCode();

        AdvNotificationHelper.getInstance().init(this);
        SchemaCenter.handleIntent(this, getIntent());
        // The listener is added on the application context's clipboard service, which is the same
        // service onDestroy removes it from.
        ClipboardManager cm = (ClipboardManager) GlobalApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        mClipListener = new BirdActivityCallbacks();
        cm.addPrimaryClipChangedListener(mClipListener);

        // The flag defaults to true, so onFirstIn runs only until the next line stores false.
        // ActivityWelcome reads the same key earlier in the launch.
        if (DefaultSPTools.getInstance().getBoolean("first_in_mark", true)) {
            onFirstIn();
        }
        DefaultSPTools.getInstance().putBoolean("first_in_mark", false);

        // Builds a guide tip under the show-once key long_press_card_tips, with a bottom margin of
        // DP * 100. Its callback takes no action on click or on dismiss.
        new GuideBuilder().setTipsText("\u957f\u6309\u5361\u7247\u53ef\u5feb\u901f\u9884\u89c8\u5f71\u7247\u8be6\u60c5")
                .setButtonText("\u6211\u77e5\u9053\u5566")
                .setDirection(0)
                .setTextSize(12)
                .setOffset(0)
                .setShowOnceKey("long_press_card_tips")
                .setMargins(0, 0, 0, DP * 100)
                .setCallbackListener(new IGuideView.ICallbackListener() {
                    @Override
                    public boolean onActionClick(@Nullable GuideManager guideManager) {
                        return false;
                    }

                    @Override
                    public void onDismiss() {
                    }
                })
                .build(this)
                .show();
    }

    private void onFirstIn() {

    }

    public void exit() {
        // Double-press exit: the first press shows a toast and records the time, and a second
        // press within 2000 ms finishes. Example: a press at 10000 ms shows the toast; a press at
        // 11500 ms gives 1500, which is not over 2000, so finish runs. mExitTime starts at 0, so
        // the first press always shows the toast.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            CommonToast.showToast(getString(R.string.z));
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.A;
    }

    @Override
    public void initSystemBar(Context context) {
        super.initSystemBar(context);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment being shown, not to hidden tabs.
        if (mCurrentFragment != null)
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and portrait restores it. Any other orientation value
        // leaves the flags unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewHolder.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mViewHolder.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in doOnCreate; without it, EventBus would keep delivering
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
        mImmersionBar.destroy();
        if (mClipListener != null) {
            ClipboardManager cm = (ClipboardManager) GlobalApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.removePrimaryClipChangedListener(mClipListener);
            mClipListener = null;
        }
        // A newer ActivityTab may already have replaced the global reference in its own
        // doOnCreate, so the reference is cleared only when it is still this instance.
        if (GlobalApp.mainActivity == this) {
            GlobalApp.mainActivity = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent downloadEvent) {
        SchemaCenter.handleDownload(this, downloadEvent.data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats from a held key fall through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // When the current tab consumes back, false is returned at once, skipping the
            // tips-dialog check and the exit prompt.
            if (mCurrentFragment instanceof ITabFragment && ((ITabFragment) mCurrentFragment).onBackPressed()) {
                return false;
            }
            // While TipsDialog reports state 1, back is swallowed without showing the exit prompt.
            if (TipsDialog.getState() == 1)
                return true;
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This subscriber has no thread mode, so EventBus delivers it on the posting thread. A 401
     * code starts a login with the stored or newly created unicode.
     */
    @Subscribe
    public void onNetExceptionEvent(NetExceptionEvent netExceptionEvent) {
        if (netExceptionEvent.getCode() == 401) {
            UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SchemaCenter.handleIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvInterstitialDialog.show(this, GlobalApp.getInteger(R.integer.c));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // destroyTag tells removeSavedState that the restored bundle contains fragmentTags.
        outState.putBoolean("destroyTag", true);
        outState.putSerializable("fragmentTags", mFragmentTags);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(TabEvent tabEvent) {
        // Type 0 switches the visible tab to tabEvent.tag. Events of every type are then passed to
        // each ITabFragment, hidden ones included.
        if (tabEvent.type == 0) {
            selectFragment(tabEvent.tag);
        }
        Set<String> keys = mFragmentMap.keySet();
        for (String k : keys) {
            BaseFragment fragment = mFragmentMap.get(k);
            if (fragment instanceof ITabFragment) {
                ((ITabFragment) fragment).onTabEvent(tabEvent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabColorChangeEvent(TabColorChangeEvent tabEvent) {
    }

    @Override
    public boolean onTabSelected(TabButtonLayout view) {
        // Each tab button's view tag is the key of its fragment in mFragmentMap.
        selectFragment((String) view.getTag());
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent userEvent) {
        // Every ITabFragment sees the event before the type-specific work below runs.
        Set<String> keys = mFragmentMap.keySet();
        for (String k : keys) {
            BaseFragment fragment = mFragmentMap.get(k);
            if (fragment instanceof ITabFragment) {
                ((ITabFragment) fragment).onUserEvent(userEvent);
            }
        }
        // Type 1 fetches the invite code again and resets counts. Types 3 and 5 blank the stored
        // user info before resetting counts.
        if (userEvent.type == 1) {
            BirdFormatUtils.fetchInviteCode();
            BirdCountHelper.initCounts();
        }
        if (userEvent.type == 5 || userEvent.type == 3) {
            DefaultSPTools.getInstance().putString(SPConst.USER_INFO, "");
            BirdCountHelper.initCounts();
        }
    }

    protected void removeSavedState(Bundle savedInstanceState) {
        DLog.d("removeSavedState=1");
        // On a first launch the bundle is null, so only the clear below runs.
        if (savedInstanceState != null) {
            boolean isDestroy = savedInstanceState.getBoolean("destroyTag", false);
            if (isDestroy) {
                DLog.d("removeSavedState=2");
                // Replaces the field with the saved set, then removes each restored fragment in
                // its own committed transaction. Tags that match no fragment are only logged.
                mFragmentTags = (HashSet<String>) savedInstanceState.getSerializable("fragmentTags");
                for (String tag : mFragmentTags) {
                    DLog.d("removeSavedState tag=" + tag);
                    Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragmentByTag != null) {
                        getSupportFragmentManager().beginTransaction().remove(fragmentByTag).commit();
                    } else {
                        DLog.d(tag + " fragment is null!");
                    }
                }
            }
        }
        // Emptied in every case, so the set lists only fragments added by this instance.
        mFragmentTags.clear();
    }

    /**
     * Expects a tag that createAllFragments put into mFragmentMap. It updates the tab buttons,
     * attaches the fragment if needed in its own transaction, then hides the old fragment and
     * shows the new one in a second transaction.
     */
    public void selectFragment(String tag) {
        clearTabView();
        selectTabView(tag);

        addFragment(tag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
            mCurrentFragment.onHidden();
        }
        // A tag with no fragment returns here before the commit, and mCurrentFragment keeps its
        // old value.
        if (mFragmentMap.get(tag) == null) return;
        ft.show(mFragmentMap.get(tag));
        ft.commit();
        mCurrentFragment = mFragmentMap.get(tag);
        if (mCurrentFragment != null)
            mCurrentFragment.onShow();
    }

    private void addFragment(String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // An unknown tag returns before the commit, so nothing is added.
        if (mFragmentMap.get(tag) == null) return;
        // Adding only when the fragment is not yet added avoids attaching the same instance twice.
        // The tag is passed to the FragmentManager so that removeSavedState can look the fragment
        // up with findFragmentByTag.
        if (!mFragmentMap.get(tag).isAdded()) {
            if (!mFragmentTags.contains(tag)) {
                mFragmentTags.add(tag);
            }
            ft.add(R.id.i2, mFragmentMap.get(tag), tag);
        }
        ft.commit();
    }

    private void clearTabView() {
        for (int i = 0; i < mViewHolder.tabContainer.getChildCount(); i++) {
            View view = mViewHolder.tabContainer.getChildAt(i);
            // Only TabButtonLayout children are cleared; any other children of the container keep
            // their state.
            if (view instanceof TabButtonLayout) {
                view.setSelected(false);
            }
        }
    }

    private void selectTabView(String tag) {
        for (int i = 0; i < mViewHolder.tabContainer.getChildCount(); i++) {
            View view = mViewHolder.tabContainer.getChildAt(i);
            // Matches any child by its view tag and stops at the first match; tag must be
            // non-null.
            if (tag.equals(view.getTag())) {
                view.setSelected(true);
                return;
            }
        }
    }

    private void createAllFragments() {
        for (int i = 0; i < mViewHolder.tabContainer.getChildCount(); i++) {
            View view = mViewHolder.tabContainer.getChildAt(i);
            if (view instanceof TabButtonLayout) {
                String tag = (String) view.getTag();
                // With duplicate tags, the first fragment created is kept, but the listener is
                // still set on every button.
                if (mFragmentMap.get(tag) == null) {
                    mFragmentMap.put(tag, TabHelper.createFragment((String) view.getTag(), ((TabButtonLayout) view).getPluginName(), ((TabButtonLayout) view).getPluginViewClassName()));
                }
                ((TabButtonLayout) view).setOnTabSelectedListener(this);
            }
        }
    }


    /**
     * Views are looked up once by id. fragmentContainer uses the id R.id.i2, the same container
     * addFragment adds fragments into.
     */
    static class ViewHolder {
        FrameLayout fragmentContainer;
        LinearLayout tabContainer;
        RelativeLayout rootLayout;


        ViewHolder(ActivityTab _self) {
            fragmentContainer = _self.findViewById(R.id.i2);
            tabContainer = _self.findViewById(R.id.r3);
            rootLayout = _self.findViewById(R.id.Y2);
        }
    }
}
