package com.galvivo.base;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.galvivo.global.GlobalConfig;
import com.galvivo.global.IGlobalConfigListener;
import com.galvivo.net.INetInterface;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.update.UpgradeHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.GlobalApp;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The app's start: hands the application to GlobalApp, opens the database, registers the user
 * provider, asks the data server for the cloud config, then runs the subclass's start hooks:
 * onProcessInit in every process and onAppInit in the main process. It is the INetInterface that
 * the share links ask for the channel.
 */
public abstract class BaseApplication extends Application implements IGlobalConfigListener, INetInterface {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GlobalApp.setApplication(this);
        GlobalApp.setDebugMode(isDebugMode());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
        UserProvider.getInstance().init(this);
        ComponentManager.getInstance().register(UserProvider.getInstance());
        UpgradeHelper.getInstance().setDialogHandler(this::showUpgradeDialog);
        GlobalConfig.getInstance().addConfigListener(this);
        GlobalConfig.getInstance().requestConfig();

        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (processName == null) {
            processName = getApplicationInfo().processName;
        }
        onProcessInit(processName);
        if (processName.equals(getPackageName())) {
            onAppInit();
        }
    }

    public abstract boolean isDebugMode();

    public abstract String getChannelName();

    @Override
    public String getChannel() {
        return getChannelName();
    }

    /** Starts the app's modules; runs once, in the main process. */
    public void onAppInit() {
    }

    /** Starts what each process of the app needs, given the process's name. */
    public abstract void onProcessInit(String processName);

    /** The cloud config has arrived from the data server. */
    @Override
    public void onAcquireConfigSuccess() {
    }

    /** Shows the upgrade dialog for a newer version; true when it is shown. */
    protected abstract boolean showUpgradeDialog(int type, VersionInfoResp info);

    /** The intent that opens the app's main screen, e.g. from a notification. */
    protected abstract PendingIntent createLaunchPendingIntent();
}
