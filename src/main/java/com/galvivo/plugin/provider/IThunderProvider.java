package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.thunder.OnThunderListener;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;

import java.util.List;
import java.util.Map;

/**
 * Thunder (Xunlei) downloads of magnet, torrent, thunder, ed2k and plain links, with their stored
 * task records.
 */
public interface IThunderProvider extends IComponentProvider {

    /**
     * Stops every running task.
     */
    void release();

    /**
     * Starts a task that is not recorded, for playing while downloading.
     *
     * @return the engine task id
     */
    long startTempTask(String url);

    ThunderTaskModel startTask(String url);

    ThunderTaskModel startTask(String url, String originUrl);

    ThunderTaskModel startTask(String url, String originUrl, String name, String cover, String ext);

    /**
     * @param selectedIndexes torrent file indexes to download, or null for all
     */
    ThunderTaskModel startTask(String url, int[] selectedIndexes, String originUrl, String name, String cover, String ext);

    void stopTask(String url);

    void stopTask(long id);

    void stopAllTask();

    /**
     * Stops every task and removes all of them with their records.
     */
    void deleteAllTask();

    /**
     * @return how many records were deleted
     */
    int delete(List<String> urls);

    /**
     * @return local play URL of a downloading file
     */
    String getPlayUrl(String url);

    /**
     * @return play URL of the torrent file with the given index, or null
     */
    String getTorrentPlayUrl(String url, int index);

    /**
     * @return running task URLs by engine task id
     */
    Map<Long, String> getRunningTaskMap();

    /**
     * @return the engine task id of url, or -1 when it is not running
     */
    long getRunningTaskId(String url);

    ThunderTaskModel getRunningTaskModel(long taskId);

    /**
     * @return the running task of url, or null
     */
    ThunderTaskModel getRunningTaskModel(String url);

    void setThunderListener(OnThunderListener listener);

    List<ThunderTaskModel> queryTask();

    ThunderTaskModel queryTask(String url);

    List<ThunderTaskModel> queryTaskByStatus(int state);

    List<ThunderTaskModel> queryTaskByExceptStatus(int state);

    int queryDownloadCount(int state);

    String getDownloadSavePath(String url);

    /**
     * Decodes thunder:// links; other URLs come back unchanged and null becomes "".
     */
    String formatUrl(String url);

    /**
     * @return the file name the task of url is saved under
     */
    String getUrlName(String url);

    TorrentInfo getTorrentInfo(String url);

    /**
     * @return names of the media files in the torrent, one per line
     */
    String getTorrentName(String url);

    boolean isMediaFile(String name);
}
