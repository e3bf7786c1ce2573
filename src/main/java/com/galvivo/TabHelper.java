/*
 * Maps tab ids to the fragments and icons of a bottom tab bar and builds that bar from the list
 * returned by GCDefaultConst.getHomeTabs. The ids "f0" to "f13" are built in: createFragment gives
 * each one a fixed fragment and getCheckedIconRes gives it a bundled icon. Any other id is treated
 * as a plugin tab, which is shown only when its plugin is installed. populateTabs turns each
 * enabled entry into a button through createTabButton, getDefaultTabId picks the tab to open
 * first, and postTabEvent announces a tab on the EventBus. The static tabHeight is set to 48 dp in
 * pixels when the class loads and is overwritten by every populateTabs call.
 */
package com.galvivo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.FragmentForum;
import com.galvivo.module.FragmentHome;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.FragmentMember;
import com.galvivo.module.FragmentPersonal;
import com.galvivo.module.FragmentPlanet;
import com.galvivo.module.FragmentPlugin;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.FragmentVips;
import com.galvivo.module.FragmentWebHome;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.find.FragmentFindHost;
import com.galvivo.module.shortvideo.FragmentPagePlayer;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.system.UIUtils;
import com.galvivo.views.TabButtonLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab工具帮助类
 */

public class TabHelper {

    //tab高度
    private static int tabHeight = UIUtils.dpToPx(GlobalApp.getAppContext(), 48);

    /**
     * create fragment by tab id
     *
     * @param fragmentName  插件名字
     * @param fragmentClass 插件容器名字
     */
    public static BaseFragment createFragment(String id, String fragmentName, String fragmentClass) {
        // Built-in ids are checked first and always win, so fragmentName and fragmentClass are
        // ignored for them. Example: createFragment("f12", "n", "V") returns a FragmentFilterAll,
        // while ("p1", "n", "V") falls through to the plugin branch below.
        if (id.equals("f0")) {//首页
            return new FragmentHome();
        }
        if (id.equals("f2")) {//星球
            return new FragmentPlanet();
        }
        if (id.equals("f5")) {//追剧列表
            return new FragmentListPlayer();
        }
        if (id.equals("f1")) {//个人
            return new FragmentPersonal();
        }
        if (id.equals("f6")) {//会员
            return new FragmentMember();
        }
        if (id.equals("f3")) {
            return new FragmentVips();
        }
        if (id.equals("f4")) {//web网页浏览器
            return new FragmentWebHome();
        }
        if (id.equals("f7")) {//发现
            return new FragmentFindHost();
        }
        if (id.equals("f8")) {//live
            return new FragmentLiveHost();
        }
        if (id.equals("f9")) {
            return new FragmentTaskCenter();
        }
        if (id.equals("f10")) {//forum
            return new FragmentForum();
        }
        if (id.equals("f11")) {//download
            return new FragmentThunder();
        }
        if (id.equals("f12")) {//全部影视
            return new FragmentFilterAll();
        }
        if (id.equals("f13")) {//短视频
            return new FragmentPagePlayer();
        }
        // Any other id becomes a FragmentPlugin when both id and fragmentClass are non-empty.
        // fragmentClass is stored under "fragment_plugin_view_name" and fragmentName, which may be
        // empty, under "fragment_plugin_name". An empty fragmentClass gives null, so callers must
        // handle a missing fragment.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(fragmentClass)) {
            FragmentPlugin fragment = new FragmentPlugin();
            Bundle args = new Bundle();
            args.putString("fragment_plugin_view_name", fragmentClass);
            args.putString("fragment_plugin_name", fragmentName);
            fragment.setArguments(args);
            return fragment;
        }

        return null;
    }

    //创建tabButton
    private static TabButtonLayout createTabButton(Context context, HomeTabs mDefaultTabs) {
        // Every button starts unchecked with the same label for both states. Its tag carries the
        // tab id, and it also stores getExtra() as the plugin view class name and getValue() as
        // the plugin name.
        TabButtonLayout mTabButton = new TabButtonLayout(context);
        mTabButton.setGravity(Gravity.CENTER);
        mTabButton.setColorChecked(context.getResources().getColor(R.color.a));
        mTabButton.setColorUnchecked(context.getResources().getColor(R.color.b));
        mTabButton.setTag(mDefaultTabs.getType());
        mTabButton.setPluginViewClassName(mDefaultTabs.getExtra());
        mTabButton.setPluginName(mDefaultTabs.getValue());
        mTabButton.setChecked(false);
        mTabButton.setNameChecked(mDefaultTabs.getName());
        mTabButton.setNameUnchecked(mDefaultTabs.getName());

        // This check must run before getCheckedIconRes, which calls equals on the key and would
        // throw on a null type. TextUtils.isEmpty treats null and "" alike, and the partly
        // configured button is discarded.
        if (TextUtils.isEmpty(mDefaultTabs.getType())) {
            return null;
        }

        // -1 marks an id outside the built-in set, which sends the tab down the plugin path below.
        int imageRes = getCheckedIconRes(mDefaultTabs.getType());
        if (imageRes != -1) {
            // A built-in tab uses its bundled icons unless getIconUrl() is non-empty. In that case the
            // remote icon replaces both.
            if (TextUtils.isEmpty(mDefaultTabs.getIconUrl())) {
                mTabButton.setDrawableChecked(imageRes);
                mTabButton.setDrawableUnchecked(getUncheckedIconRes(mDefaultTabs.getType()));
            } else {
                mTabButton.setNetDrawable(mDefaultTabs.getIconUrl());
            }

        } else {
            // A non-built-in tab is shown only when SPConst.enablePluginTabs is set and the named plugin is
            // installed and can be fetched by key. Otherwise no button is made.
            if (SPConst.enablePluginTabs) {
                if (TextUtils.isEmpty(mDefaultTabs.getType())) {
                    return null;
                }
                // plugin tabs are only shown when the plugin is installed and loadable
                IRepluginProvider provider = (IRepluginProvider) ComponentManager.getInstance().getProvider(IRepluginProvider.class);
                String pluginName = mDefaultTabs.getValue();
                // A missing provider counts the same as an uninstalled plugin, and an installed
                // plugin that getPluginByKey cannot return is rejected as well.
                if (provider != null && provider.isPluginInstalled(pluginName)) {
                    if (provider.getPluginByKey(pluginName) != null) {
                        // Plugin tabs always use the remote icon from getIconUrl().
                        mTabButton.setNetDrawable(mDefaultTabs.getIconUrl());
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        return mTabButton;
    }


    /**
     * get default tab id
     */
    public static String getDefaultTabId() {
        // The provider may be null; it is then treated as having no plugin installed.
        IRepluginProvider provider = (IRepluginProvider) ComponentManager.getInstance().getProvider(IRepluginProvider.class);

        List<HomeTabs> mTabs = GCDefaultConst.getHomeTabs();
        for (int i = 0; i < mTabs.size(); i++) {
            // The first tab whose isDefaultTab() is true decides the default. Later flagged tabs are ignored.
            if (mTabs.get(i).isDefaultTab()) {
                // A flagged plugin tab, one with a non-empty getExtra(), is used only when its plugin is
                // installed. Otherwise the first tab without a plugin class is chosen, whether or
                // not it is flagged.
                if (!TextUtils.isEmpty(mTabs.get(i).getExtra())) {
                    String pluginName = mTabs.get(i).getValue();
                    if (provider != null && provider.isPluginInstalled(pluginName)) {
                        return mTabs.get(i).getType();
                    } else {
                        //找到第一个没有的
                        for (int j = 0; j < mTabs.size(); j++) {
                            // Example: with tabs f0 (empty extra) and p1 (extra set, flagged,
                            // plugin absent), this loop returns "f0".
                            if (TextUtils.isEmpty(mTabs.get(j).getExtra())) {
                                return mTabs.get(j).getType();
                            }
                        }
                    }
                }

                // Reached for a flagged built-in tab. It is also reached for a flagged plugin tab
                // when every tab has a non-empty getExtra(), and then the uninstalled plugin tab
                // is returned anyway. isEnabled() is not consulted, so a disabled tab can still be
                // chosen.
                return mTabs.get(i).getType();
            }
        }
        // When no tab is flagged the first entry wins, and an empty list gives "" rather than
        // null.
        if (mTabs.isEmpty()) {
            return "";
        } else {
            return mTabs.get(0).getType();
        }
    }

    /**
     * Returns the first tab whose type equals id. TextUtils.equals is null-tolerant, so a null id
     * matches only a null type; null means no such tab.
     */
    public static HomeTabs findTab(String id) {
        List<HomeTabs> mTabs = GCDefaultConst.getHomeTabs();
        for (int i = 0; i < mTabs.size(); i++) {
            if (TextUtils.equals(mTabs.get(i).getType(), id)) {
                return mTabs.get(i);
            }
        }
        return null;
    }

    //获取选中的icon资源
    public static int getCheckedIconRes(String key) {
        // Only the exact ids "f0" to "f13" are recognized, and key must not be null. The -1 result
        // is the sentinel createTabButton uses to tell built-in tabs from plugin tabs.
        if (key.equals("f0")) {
            return R.mipmap.s;
        }
        if (key.equals("f1")) {
            return R.mipmap.A;
        }
        if (key.equals("f2")) {
            return R.mipmap.y;
        }
        if (key.equals("f3")) {
            return R.mipmap.z;
        }
        if (key.equals("f4")) {
            return R.mipmap.B;
        }
        if (key.equals("f5")) {
            return R.mipmap.C;
        }
        if (key.equals("f6")) {
            return R.mipmap.D;
        }
        if (key.equals("f7")) {
            return R.mipmap.E;
        }
        if (key.equals("f8")) {
            return R.mipmap.F;
        }
        if (key.equals("f9")) {
            return R.mipmap.t;
        }
        if (key.equals("f10")) {
            return R.mipmap.u;
        }
        if (key.equals("f11")) {
            return R.mipmap.v;
        }
        if (key.equals("f12")) {
            return R.mipmap.w;
        }
        if (key.equals("f13")) {
            return R.mipmap.x;
        }
        return -1;
    }

    //获取非选中的icon资源
    public static int getUncheckedIconRes(String key) {
        // Returns the same resource as getCheckedIconRes for every built-in key, so both states
        // show one icon. Unlike that method it never returns -1: unknown keys get R.mipmap.s, the
        // same icon as "f0".
        if (key.equals("f0")) {
            return R.mipmap.s;
        }
        if (key.equals("f1")) {
            return R.mipmap.A;
        }
        if (key.equals("f2")) {
            return R.mipmap.y;
        }
        if (key.equals("f3")) {
            return R.mipmap.z;
        }
        if (key.equals("f4")) {
            return R.mipmap.B;
        }
        if (key.equals("f5")) {
            return R.mipmap.C;
        }
        if (key.equals("f6")) {
            return R.mipmap.D;
        }
        if (key.equals("f7")) {
            return R.mipmap.E;
        }
        if (key.equals("f8")) {
            return R.mipmap.F;
        }
        if (key.equals("f9")) {
            return R.mipmap.t;
        }
        if (key.equals("f10")) {
            return R.mipmap.u;
        }
        if (key.equals("f11")) {
            return R.mipmap.v;
        }
        if (key.equals("f12")) {
            return R.mipmap.w;
        }
        if (key.equals("f13")) {
            return R.mipmap.x;
        }
        return R.mipmap.s;
    }

    /**
     * Either the 48 dp default or the height copied from the bar's layout params by the most
     * recent populateTabs call.
     */
    public static int getTabHeight() {
        return tabHeight;
    }

    /**
     * Activities other than ActivityTab get 0 instead of the bar height.
     */
    public static int getTabHeightFor(FragmentActivity activity) {
        return activity instanceof ActivityTab ? getTabHeight() : 0;
    }

    /**
     * The config default is an empty list, so the result is never null. Only tabs whose isEnabled() is
     * true are kept, in config order.
     */
    public static List<HomeTabs> loadFunctionTabs() {
        List<HomeTabs> mTabs = GlobalConfig.getInstance().getConfigList("config.function.list", HomeTabs.class, new ArrayList<HomeTabs>());
        List<HomeTabs> functionTabs = new ArrayList<>();
        if (mTabs != null) {
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i).isEnabled()) {
                    functionTabs.add(mTabs.get(i));
                }
            }
        }
        return functionTabs;
    }

    public static void postTabEvent(String tabId) {
        // The tab id travels in field tag of a type-0 event on the default bus.
        TabEvent event = new TabEvent(0);
        event.tag = tabId;
        EventBus.getDefault().post(event);
    }

    /**
     * Rebuilds the bar from scratch: existing children are removed first, so calling it again does
     * not duplicate buttons. Only tabs whose isEnabled() is true are considered.
     */
    public static void populateTabs(LinearLayout linearLayout) {
        // Clears the bar before adding, so repeated calls start from empty. After the loop it
        // copies the bar's layout-params height into tabHeight, so the layout must already carry
        // layout params when this runs.
        List<HomeTabs> mTabs = GCDefaultConst.getHomeTabs();
        linearLayout.removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).isEnabled()) {
                // MATCH_PARENT height makes each button as tall as the bar, and weight 1 on every
                // button gives each an equal share of the extra space along it.
                LinearLayout.LayoutParams mButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mButtonParams.weight = 1;

                TabButtonLayout mTabButton = createTabButton(linearLayout.getContext(), mTabs.get(i));
                // createTabButton returns null for an empty type or an unavailable plugin tab.
                // Those entries are skipped and leave no gap in the bar.
                if (mTabButton != null) {
                    linearLayout.addView(mTabButton, mButtonParams);
                }
            }
        }
        //update tabHeight
        tabHeight = linearLayout.getLayoutParams().height;
    }

}
