package com.galvivo.plugin.provider;

import android.app.Application;
import android.content.res.Configuration;
import android.view.View;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.replugin.PluginInstallTask;

/**
 * RePlugin host: forwards the application lifecycle and installs, loads and queries plugins.
 */
public interface IRepluginProvider extends IComponentProvider {

    void attachRePluginBaseContext(Application application);

    void onRePluginCreate();

    void onRePluginConfigurationChanged(Configuration config);

    void onRePluginLowMemory();

    void onRePluginTrimMemory(int level);

    /**
     * Starts installing the configured plugins.
     */
    void startTask();

    /**
     * Loads the plugins marked to load at startup.
     */
    void startPreload();

    boolean isPluginInstalled(String pluginName);

    boolean isPluginRunning(String pluginName);

    void loadPlugin(String pluginName);

    /**
     * @return the install entry whose key is pluginKey, or null
     */
    PluginInstallTask getPluginByKey(String pluginKey);

    /**
     * @return the view named viewName made by the plugin, or null
     */
    View getPluginView(String pluginName, String viewName);
}
