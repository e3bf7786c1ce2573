package com.galvivo.thunder;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.annotation.NotProguard;
import com.galvivo.db.DownloadRecord;
import com.galvivo.db.service.DownloadService;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.OnThunderListener;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.encrypt.Md5Utils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.thunderGeneratedDatabaseHolder;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.util.List;
import java.util.Map;

/**
 * Instances come from ComponentManager rather than a constructor; getInstance casts the registered
 * IThunderProvider, so it works only when this class is the registered implementation.
 */
@NotProguard
public class ThunderProvider implements IThunderProvider {
    public static ThunderProvider getInstance() {
        return (ThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public void init(Context context) {
        // The library is initialized with the global application context rather than the context
        // passed in. resetStatus runs after FlowManager.initModule so that the database module is
        // ready.
        FlowManager.initModule(thunderGeneratedDatabaseHolder.class);
        XLTaskHelper.init(GlobalApp.getAppContext());
        DownloadService.resetStatus();
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public void release() {
        // Stops running tasks but leaves records in place; deleteAllTask also clears them.
        DownloadManager.getInstance().stopAllTasks();
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public long startTempTask(String url) {
        // Temporary tasks create no record and return only the library id, so their progress has
        // to be read through getRunningTaskModel.
        String url2 = formatUrl(url);
        return DownloadManager.getInstance().addTask(url2, true, null, null, null, null, null);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public ThunderTaskModel startTask(String url) {
        return startTask(url, null, null, null, null, null);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public ThunderTaskModel startTask(String url, String originUrl, String name, String cover, String ext) {
        return startTask(url, null, originUrl, name, cover, ext);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public ThunderTaskModel startTask(String url, String originUrl) {
        return startTask(url, null, originUrl, null, null, null);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public ThunderTaskModel startTask(String url, int[] selectedIndexes, String originUrl, String name, String cover, String ext) {
        String url2 = formatUrl(url);
        DownloadManager.getInstance().addTask(url2, false, selectedIndexes, originUrl, name, cover, ext);
        return queryTask(url2);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public String getPlayUrl(String url) {
        // Passes the URL to the library unchanged, without formatUrl.
        return XLTaskHelper.instance().getLoclUrl(url);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public void setThunderListener(OnThunderListener listener) {
        DownloadManager.getInstance().setThunderListener(listener);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public Map<Long, String> getRunningTaskMap() {
        return XLTaskHelper.instance().getRunningTaskMap();
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public ThunderTaskModel getRunningTaskModel(long taskId) {
        // Builds a model only from library state, with the save path derived from the URL the
        // library reports for the task; fields that only a record holds, such as name, cover and
        // id, stay unset.
        XLTaskInfo info = XLTaskHelper.instance().getTaskInfo(taskId);
        ThunderTaskModel model = new ThunderTaskModel();
        model.setTaskStatus(info.mTaskStatus);
        model.setSavePath(info.mFileName);
        model.setCurSize(info.mDownloadSize);
        model.setSpeed(info.mDownloadSpeed);
        model.setUrl(XLTaskHelper.instance().getRunningUrlByTaskId(taskId));
        model.setSavePath(ThunderUtils.getSavePath(model.getUrl()));
        model.setTotalSize(info.mFileSize);
        return model;
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public ThunderTaskModel getRunningTaskModel(String url) {
        // Searches the running map linearly for an exact URL match and returns null when no
        // running task matches.
        Map<Long, String> taskMap = getRunningTaskMap();
        for (Long taskId : taskMap.keySet()) {
            if (TextUtils.equals(url, taskMap.get(taskId))) {
                return getRunningTaskModel(taskId.longValue());
            }
        }
        return null;
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public ThunderTaskModel queryTask(String url) {
        // Checks the stored record first, then a running task with the same URL, and finally
        // returns the empty model from toTaskModel(null), so this method never returns null.
        String url2 = formatUrl(url);
        DownloadRecord record = DownloadService.findRecord(url2);
        if (record == null) {
            Map<Long, String> taskMap = getRunningTaskMap();
            for (Long taskId : taskMap.keySet()) {
                if (TextUtils.equals(url2, taskMap.get(taskId))) {
                    return getRunningTaskModel(taskId.longValue());
                }
            }
        }
        return ThunderUtils.toTaskModel(record);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public void stopTask(String url) {
        String url2 = formatUrl(url);
        // Stops through the record's stored URL when a record exists and through the formatted URL
        // otherwise; either way DownloadManager posts an update.
        DownloadRecord record = DownloadService.findRecord(url2);
        if (record != null) {
            DownloadManager.getInstance().stopTask(record.getUrl());
        } else {
            DownloadManager.getInstance().stopTask(url2);
        }
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public String getDownloadSavePath(String url) {
        return ThunderUtils.getSavePath(formatUrl(url));
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public int queryDownloadCount(int state) {
        return DownloadService.countByState(state);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public void stopAllTask() {
        DownloadManager.getInstance().stopAllTasks();
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public void deleteAllTask() {
        // Stops the tasks, clears the map returned by getRunningTaskMap, then deletes every
        // record.
        stopAllTask();
        XLTaskHelper.instance().getRunningTaskMap().clear();
        DownloadService.clearRecords();
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("thunder://")) {
            return XLDownloadManager.getInstance().parserThunderUrl(url);
        }
        return url;
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public String getUrlName(String url) {
        String url2 = formatUrl(url);
        // For magnets the name is the hash part plus .torrent, e.g. "magnet:?xt=urn:btih:ABC"
        // gives "ABC.torrent".
        if (ThunderUtils.getUrlType(url2) == 1) {
            return ThunderUtils.getTaskNameFromUrl(url2) + ".torrent";
        }
        return ThunderUtils.getFileNameFromUrl(url2);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public List<ThunderTaskModel> queryTask() {
        // Returns every record, converted in list order; the running map is not consulted.
        return ThunderUtils.toTaskModels(DownloadService.listRecords());
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public List<ThunderTaskModel> queryTaskByExceptStatus(int state) {
        return ThunderUtils.toTaskModels(DownloadService.listRecordsExcludingState(state));
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public List<ThunderTaskModel> queryTaskByStatus(int state) {
        return ThunderUtils.toTaskModels(DownloadService.listRecordsByState(state));
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public TorrentInfo getTorrentInfo(String url) {
        // Fetches the torrent's info from the library and converts it to the plugin's TorrentInfo
        // type.
        return ThunderUtils.toTorrentInfo(DownloadManager.getInstance().getTorrentInfo(url));
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public String getTorrentName(String url) {
        // Lists the torrent's media sub-files, each followed by a newline. The fixed placeholder
        // text is returned when there is no sub-file info, and an empty string when none of the
        // sub-files are media.
        TorrentInfo info = getTorrentInfo(url);
        StringBuilder sb = new StringBuilder();
        if (info.subFileInfo == null) {
            return "未知影片";
        }
        for (int i = 0; i < info.subFileInfo.length; i++) {
            if (getInstance().isMediaFile(info.subFileInfo[i].fileName)) {
                sb.append(info.subFileInfo[i].fileName);
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public String getTorrentPlayUrl(String url, int index) {
        try {
            TorrentInfo info = getTorrentInfo(url);
            if (info == null || info.subFileInfo == null) {
                return null;
            }
            for (int i = 0; i < info.subFileInfo.length; i++) {
                if (info.subFileInfo[i].fileIndex == index) {
                    String torrentFolder = BaseConst.getDownloadDir() + "/" + Md5Utils.getMd5String(url) + "/";
                    String torrentPath = torrentFolder + info.subFileInfo[i].subPath + "/" + info.subFileInfo[i].fileName;
                    return XLTaskHelper.instance().getLoclUrl(torrentPath);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public boolean isMediaFile(String name) {
        return ThunderUtils.isMediaFile(name);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public long getRunningTaskId(String url) {
        // Returns -1 when no running task has exactly this URL; the URL is not formatted first.
        Map<Long, String> taskMap = getRunningTaskMap();
        for (Long taskId : taskMap.keySet()) {
            if (taskMap.get(taskId).equals(url)) {
                return taskId.longValue();
            }
        }
        return -1;
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public int delete(List<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            urls.set(i, formatUrl(urls.get(i)));
        }
        for (int i2 = 0; i2 < urls.size(); i2++) {
            DownloadRecord record = DownloadService.findRecord(urls.get(i2));
            if (record != null) {
                XLTaskHelper.instance().deleteTask(record.getUrl(), record.getSavePath());
            }
        }
        return DownloadService.deleteRecords(urls);
    }

    @Override // com.galvivo.plugin.provider.IThunderProvider
    public void stopTask(long id) {
        // Stops by library id directly and, unlike stopTask(String), posts no update.
        XLTaskHelper.instance().stopTask(id);
    }
}
