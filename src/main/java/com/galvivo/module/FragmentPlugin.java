/*
 * Shows a view supplied by a plugin. initView reads the plugin name and view name from the
 * arguments, shows the loading state and starts a background thread. run polls inflatePluginView
 * up to LOAD_PLUGIN_COUNT times, 500 ms apart, and then posts one message to mWorkHandler.
 * handleMessage then adds the view to the container, or shows the empty state if none was
 * obtained.
 */
package com.galvivo.module;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.StatefulLayout;

/**
 * 插件Fragment
 */
public class FragmentPlugin extends BaseFragment implements Runnable, WorkHandler.IWorkHandler {
    static class ViewHolder {

        FrameLayout pluginContainer;
        StatefulLayout statefulLayout;

        ViewHolder(View view) {
            pluginContainer = view.findViewById(R.id.i2);
            statefulLayout = view.findViewById(R.id.Q2);
        }
    }

    private View mPluginView;
    private String mPluginName;
    private String mPluginViewName;
    private WorkHandler mWorkHandler;
    private ViewHolder mViewHolder;
    /**
     * Poll limit. Ten attempts 500 ms apart means roughly five seconds pass before the empty state
     * appears.
     */
    private int LOAD_PLUGIN_COUNT = 10;


    /**
     * 加载插件view
     *
     * @return View
     */
    private View inflatePluginView() {

        IRepluginProvider pm = (IRepluginProvider) ComponentManager.getInstance().getProvider(IRepluginProvider.class);
        // Returns null when a view already exists or no provider is registered. With no provider,
        // every attempt fails and the empty state is shown.
        if (mPluginView != null || pm == null) {
            return null;
        }

        // loadPlugin is called on each attempt, but the view is requested only once the plugin
        // reports both installed and running.
        pm.loadPlugin(mPluginName);

        if (pm.isPluginInstalled(mPluginName) && pm.isPluginRunning(mPluginName)) {
            mPluginView = pm.getPluginView(mPluginName, mPluginViewName);
        }

        return mPluginView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.Y1;
    }

    @Override
    public void handleMessage(Message msg) {
        // The null-parent check keeps an already attached view from being added a second time;
        // otherwise the empty state is shown.
        if (mPluginView != null && mPluginView.getParent() == null) {
            mViewHolder.statefulLayout.showContent();
            // -1 is MATCH_PARENT, so the plugin view fills the container in both directions.
            mViewHolder.pluginContainer.addView(mPluginView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            mViewHolder.statefulLayout.showEmpty();
        }
    }

    @Override
    protected void initView() {
        mWorkHandler = new WorkHandler(this);
        mViewHolder = new ViewHolder(getView());

        // Both keys must be present in the arguments; a fragment started without arguments cannot
        // load a plugin.
        mPluginName = getArguments().getString("fragment_plugin_name");
        mPluginViewName = getArguments().getString("fragment_plugin_view_name");

        mViewHolder.statefulLayout.showLoading();
        // The plugin is polled off the main thread and the result is handed back through
        // mWorkHandler. If every attempt fails, a message is still sent and the empty state is shown.
        new Thread(this).start();

    }

    @Override
    public void run() {

        try {
            // Any exception, including an interrupted sleep, leaves the loop and falls through to
            // the final message, so the handler is always told the outcome.
            for (int i = 0; i < LOAD_PLUGIN_COUNT; i++) {
                if (mPluginView == null) {
                    mPluginView = inflatePluginView();
                    DLog.d("加载插件：" + mPluginName + " 第" + i + "次");
                    if (mPluginView == null) {
                        Thread.sleep(500);
                    } else {
                        // Returning right after posting means a successful load sends exactly one
                        // message.
                        mWorkHandler.sendEmptyMessage(-1);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWorkHandler.sendEmptyMessage(-1);


    }
}
