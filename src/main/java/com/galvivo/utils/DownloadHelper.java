/*
 * Downloads an APK from a URL into a cache folder and installs it, showing a progress notification
 * per file. startDownload formats the URL and runs download on a new thread. SimpleDownloader
 * reports progress to onDownloadProgress, which forwards whole-percent changes to workHandler.
 * handleMessage then updates the notification, installs on success or toasts on failure. The
 * notificationHelpers map, keyed by target path, doubles as the set of downloads in progress.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.os.Message;
import android.util.Pair;

import com.galvivo.cast.Utils.FileUtil;
import com.galvivo.net.NetHelper;
import com.galvivo.net.download.sample.SimpleDownloader;
import com.galvivo.update.UpgradeEvent;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper implements SimpleDownloader.OnDownloadListener, Runnable, WorkHandler.IWorkHandler {

    public static class SingletonHolder {
        public static DownloadHelper instance = new DownloadHelper();
    }

    /**
     * Files land here named by the MD5 of the URL, so the same URL always maps to the same file.
     */
    private static String adCacheDir = GlobalApp.getApplication().getCacheDir() + "/ad_download/";

    private Activity activity;
    private Map<String, ProgressNotificationHelper> notificationHelpers;
    /**
     * Last progress per path, used to send a message only when the whole percent changes.
     */
    private Map<String, Float> progressMap;
    private WorkHandler workHandler;
    //通知ID起始值，每个下载任务递增
    private int notificationId = 8000;
    /**
     * Set by startDownload and read by run.
     */
    private String downloadUrl;

    private DownloadHelper() {
        this.notificationHelpers = Collections.synchronizedMap(new HashMap<>());
        this.progressMap = new HashMap<>();
        this.workHandler = new WorkHandler(this);
    }

    public static DownloadHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Creates and registers the notification on first use of a path, taking the next id from
     * notificationId (8000, then 8001, and so on).
     */
    private ProgressNotificationHelper getNotificationHelper(String filepath) {
        if (notificationHelpers.get(filepath) == null) {
            ProgressNotificationHelper notificationHelper = ProgressNotificationHelper.create(notificationId++);
            notificationHelper.setTitle("正在下载文件……");
            notificationHelper.setContent(GlobalApp.getApplication().getString(com.galvivo.base.R.string.P1) + filepath);
            notificationHelper.setCompleteText(GlobalApp.getApplication().getString(com.galvivo.base.R.string.N1));
            notificationHelper.setFailedText(GlobalApp.getApplication().getString(com.galvivo.base.R.string.O1));
            notificationHelper.build();
            notificationHelpers.put(filepath, notificationHelper);
        }
        return notificationHelpers.get(filepath);
    }

    /**
     * Creates the cache folder if needed before building the path.
     */
    public static String getApkPath(String url) {
        if (!new File(adCacheDir).exists()) {
            FileUtils.createDir(adCacheDir);
        }
        return adCacheDir + Md5Utils.getMd5String(url) + ".apk";
    }

    /**
     * Needs activity set by startDownload; the toast is posted to the UI thread because download
     * runs on a worker thread.
     */
    private void showToast(String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonToast.showToast(message);
            }
        });
    }

    @Override
    public void onDownloadProgress(String path, long curSize, long totalSize) {
        // 512 of 1024 bytes gives 0.5, that is 50 percent. The first report for a path is stored
        // before the comparison, so it is sent only at 0 or 100 percent; later reports are sent
        // when the whole percent differs from the stored one or is 0 or 100.
        float progress = curSize / (float) totalSize;
        Pair pair = new Pair<>(path, progress);
        if (progressMap.get(path) == null) progressMap.put(path, progress);
        if ((int) (progress * 100) != (int) (progressMap.get(path) * 100) || (int) (progress * 100) == 100 || (int) (progress * 100) == 0) {
            Message message = Message.obtain();
            //进度更新
            message.what = 2;
            message.obj = pair;
            workHandler.sendMessage(message);
        }
        progressMap.put(path, progress);
    }

    @Override
    public boolean onDownloadFinished(String path, boolean isSuccess) {
        // Installs only on success and passes the result back to the downloader.
        if (isSuccess) {
            InstallHelper.install(activity, path);
        }
        return isSuccess;
    }

    /**
     * Keeps the activity for toasts and installs, and the formatted URL for run.
     */
    public void startDownload(Activity activity, String url) {
        this.activity = activity;
        final String formattedUrl = NetHelper.formatUrl(url);
        this.downloadUrl = formattedUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(formattedUrl);
            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg) {
        // what 2 carries (path, progress) and becomes an update of type 1; what 1 carries (path,
        // path), installs the file and removes that path's notification entry so the same URL can
        // be downloaded again; -1 and unknown codes toast a failure.
        UpgradeEvent event = new UpgradeEvent();
        switch (msg.what) {
            case 2:
                event.type = 1;
                Pair pair = (Pair) msg.obj;
                event.data = pair.second;
                getNotificationHelper((String) pair.first).update(event);
                break;
            case 1:
                Pair obj = (Pair) msg.obj;
                event.type = 5;
                event.data = obj.second;
                InstallHelper.install(activity, (String) event.data);
                getNotificationHelper((String) obj.first).update(event);
                notificationHelpers.remove(obj.first);
                break;
            case -1:
            default:
                CommonToast.showToast("下载失败");
                break;
        }
    }


    @Override
    public void run() {
        download(downloadUrl);
    }

    /**
     * An existing notification entry means the path is already downloading; an existing file is
     * installed without downloading. A downloader result other than 1 becomes an exception, so the
     * catch handles it like any error: failure message, partial file deleted and the path's entry
     * removed.
     */
    private void download(String downloadUrl) {
        String path = getApkPath(downloadUrl);
        try {
            if (notificationHelpers.get(path) != null) {
                showToast("任务已存在！");
                return;
            }
            if (FileUtil.fileExists(path)) {
                onDownloadFinished(path, true);
            } else {
                showToast("开始下载");
                if (SimpleDownloader.getInstance().download(downloadUrl, path, this) == 1) {
                    Message message = Message.obtain();
                    //下载成功
                    message.what = 1;
                    message.obj = new Pair(path, path);
                    workHandler.sendMessage(message);
                } else {
                    throw new RuntimeException("下载失败");
                }
            }
        } catch (Exception e) {
            workHandler.sendEmptyMessage(-1);
            FileUtils.deleteFile(new File(path));
            notificationHelpers.remove(path);
        }
    }

}
