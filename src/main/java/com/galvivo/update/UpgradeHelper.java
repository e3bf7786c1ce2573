package com.galvivo.update;

import android.widget.Toast;

import com.galvivo.net.BaseHttpService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetConfig;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.GlobalApp;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the data server for the newest version of the app and, when it is newer than this build,
 * has the application show its upgrade dialog.
 */
public class UpgradeHelper {

    /** Upgrade dialog type of an upgrade the user may skip. */
    public static final int TYPE_OPTIONAL = 1;
    /** Upgrade dialog type of a required upgrade. */
    public static final int TYPE_FORCE = 2;

    /** Hears whether a newer version was found; a failed check counts as none. */
    public interface OnCheckListener {
        void onChecked(boolean hasUpdate);
    }

    /** Shows the upgrade dialog of the given type. */
    public interface UpgradeDialogHandler {
        boolean showUpgradeDialog(int type, VersionInfoResp info);
    }

    interface VersionApi {
        /** The newest version for the app's version code and channel. */
        @GET("api/app/getVersion")
        Flowable<BaseResult<VersionInfoResp>> getVersionInfo(@Query("versionCode") int versionCode,
                                                            @Query("channel") String channel);
    }

    private static UpgradeHelper sInstance;

    private UpgradeDialogHandler dialogHandler;

    public static synchronized UpgradeHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UpgradeHelper();
        }
        return sInstance;
    }

    public void setDialogHandler(UpgradeDialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    /**
     * Checks for a newer version, showing the upgrade dialog if there is one; when there is none,
     * showNoUpdateTip toasts that the app is up to date.
     */
    public void checkUpgrade(boolean showNoUpdateTip) {
        checkUpdate(hasUpdate -> {
            if (!hasUpdate && showNoUpdateTip) {
                Toast.makeText(GlobalApp.getAppContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Checks for a newer version, shows the upgrade dialog if there is one, then tells the listener. */
    public void checkUpdate(OnCheckListener listener) {
        BaseHttpService.getService(VersionApi.class, NetConfig.baseUrlData)
                .getVersionInfo(BaseConfig.versionCode, BaseConfig.channelName)
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<VersionInfoResp>() {
                    @Override
                    public void onSuccess(VersionInfoResp info) {
                        boolean hasUpdate = info.getVersionCode() > BaseConfig.versionCode;
                        if (hasUpdate && dialogHandler != null) {
                            dialogHandler.showUpgradeDialog(info.isForce() ? TYPE_FORCE : TYPE_OPTIONAL, info);
                        }
                        listener.onChecked(hasUpdate);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        listener.onChecked(false);
                        return true;
                    }
                });
    }
}
