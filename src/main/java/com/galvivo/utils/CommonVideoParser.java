/*
 * Resolves a video source address into something the player can open, waiting on thunder-provider
 * download tasks when the address type needs them. parse classifies the address with getUrlType
 * and decodes it with resolvePlayUrlByType. Magnet, web-torrent and thunder addresses go to
 * checkThunderTask; once the torrent is ready and fast mode is on, it hands over to checkBtTask.
 * Other addresses may go to checkNormalTask for pre-download. Each check either reports through
 * the current OnParserListener and calls resetState, or reposts itself one second later through
 * this Handler. While polling, it counts down the retry budgets that resetState loads from
 * ConfigDownloadBt.
 */
package com.galvivo.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.galvivo.cast.Utils.FileUtil;
import com.galvivo.db.service.DownloadService;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.NetHelper;
import com.galvivo.net.data.ConfigDownloadBt;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.debug.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影视频地址解析，播放需要的各种类型的地址解析、BT下载、磁力、迅雷、cvod解析等功能
 * 地址类型：0 本地，1 普通地址，2 FTP，3 迅雷，4 电驴，5 本地种子，6 网络种子，7 磁力，8 cvod
 */
public class CommonVideoParser extends Handler {

    /**
     * What codes of the delayed re-checks; handleMessage maps each to its check method and
     * resetState removes all three.
     */
    private static final int MSG_CHECK_BT = 1001;
    private static final int MSG_CHECK_ED2K_OR_THUNDER = 1000;
    private static final int MSG_CHECK_NORMAL = 1002;


    /**
     * Callbacks for one parse; each default only logs, so subclasses override what they need.
     * Calls come either directly inside parse or later from this Handler's looper for delayed
     * checks.
     */
    public abstract static class OnParserListener {

        //解析成功，返回可播放地址
        public void onSuccess(String url) {
            DLog.d("解析成功：" + url);
        }

        //解析失败，若有无法播放的资源，这里会回调
        public void onFailure(String url, String error) {
            DLog.d("解析失败：" + url);
        }

        //开始解析
        public void onStart(String url) {
            DLog.d("开始解析：" + url);
        }

        //种子文件已就绪，返回true时不再继续处理
        public boolean onPreparePlay(String playUrl) {
            DLog.d("解析成功：" + playUrl);
            // Returning true tells checkThunderTask that the caller takes over the ready torrent,
            // so neither the BT check nor onSuccess follows and the parser is not reset at that
            // point.
            return false;
        }
    }

    /**
     * Only paths ending in torrent are inspected: true if the torrent has no sub-file list or any
     * sub-file is a media file per the provider, false if none is; every other path counts as
     * playable.
     */
    public static boolean hasPlayableMedia(String playUrl) {
        IThunderProvider provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        if (playUrl.endsWith("torrent")) {
            TorrentInfo torrentInfo = provider.getTorrentInfo(playUrl);
            if (torrentInfo.subFileInfo == null) return true;
            for (int i = 0; i < torrentInfo.subFileInfo.length; i++) {
                if (provider.isMediaFile(torrentInfo.subFileInfo[i].fileName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Byte threshold a download must exceed before playback starts; it is static, so resetState
     * overwrites it for all instances with the configured value times 1024 (a configured 10240
     * gives 10485760, equal to this initial value).
     */
    public static long minPlayableSize = 10 * 1024 * 1024;

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so this must be
     * called on a thread that has one, and the delayed checks run on that thread.
     */
    public static CommonVideoParser newInstance() {
        return new CommonVideoParser();
    }

    /**
     * Task id from checkThunderTask, either an already running task for the source or a newly
     * started temporary one.
     */
    private long taskId;
    private OnParserListener listener;
    private String sourceUrl;
    /**
     * Set by checkBtTask and checkNormalTask and not cleared by resetState, so restartTask and
     * stopPendingTask act on the last address a check used.
     */
    private String playUrl;
    //为true时先检测种子内视频的下载情况再播放
    private boolean fastMode = true;
    //解析资源的日志标签
    private String logTag = "CommonVideoParser";
    private String savePath;
    //临时任务ID
    private long tempTaskId = -1;
    //迅雷解析时启动的临时任务地址，种子就绪前有效
    private String tempThunderUrl;

    //解析后的地址，普通下载时使用
    private String normalUrl;

    //解析时的配置，重试次数、文件最小大小
    private ConfigDownloadBt btDownloadConfig = ConfigDownloadBt.getInstance();
    /**
     * Both config fields hold the same ConfigDownloadBt instance; this one supplies the
     * pre-download switch.
     */
    private ConfigDownloadBt downloadConfig = ConfigDownloadBt.getInstance();

    private IThunderProvider thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
    /**
     * Remaining polls: parseRetries for the wait until the torrent is ready, downloadRetries for
     * the wait until enough bytes have downloaded; each counts down once per check.
     */
    private int parseRetries;
    private int downloadRetries;

    /**
     * Returns the parser to idle: stops any temporary thunder task, reloads fast mode, retry
     * counts and minPlayableSize from config, drops the listener and cancels pending checks. parse
     * calls this first so checks from an earlier parse cannot reach the new listener.
     */
    private void resetState() {
        stopTempThunderTask();
        savePath = null;
        tempTaskId = -1;
        fastMode = btDownloadConfig.isFastMode();
        parseRetries = btDownloadConfig.getParseRetryCount();
        downloadRetries = btDownloadConfig.getDownloadRetryCount();
        minPlayableSize = btDownloadConfig.getMinPlayableSize() * 1024;
        listener = null;
        removeMessages(MSG_CHECK_BT);
        removeMessages(MSG_CHECK_ED2K_OR_THUNDER);
        removeMessages(MSG_CHECK_NORMAL);
    }

    /**
     * Stops the task behind playUrl when stopPendingTask allows it, then resets; call when the
     * parse result is no longer needed.
     */
    public void release() {
        stopPendingTask();
        resetState();
    }

    /**
     * tempThunderUrl is non-null only while a task started by checkThunderTask has not produced
     * its torrent, so only such a temporary task is stopped here.
     */
    private void stopTempThunderTask() {
        if (tempThunderUrl != null) {
            thunderProvider.stopTask(tempThunderUrl);
            tempThunderUrl = null;
        }
    }

    /**
     * 检测迅雷离线下载
     */
    private void checkThunderTask() {
        // Reuses a task already running for the source; -1 means none, so a temporary one is
        // started and remembered for stopping on reset.
        taskId = thunderProvider.getRunningTaskId(sourceUrl);
        if (taskId == -1) {
            taskId = thunderProvider.startTempTask(sourceUrl);
            tempThunderUrl = sourceUrl;
        }
        // Decremented before the readiness test, so a budget of 3 allows three polls: the third,
        // if still not ready, leaves 0 and fails.
        parseRetries--;
        if (listener == null  ) {
            resetState();
            return;
        }
        ThunderTaskModel taskModel = thunderProvider.getRunningTaskModel(taskId);
        // Ready when the task status is 2 or the file at the task's save path exists; that path
        // becomes savePath, the torrent checked by hasPlayableMedia and checkBtTask.
        if (taskModel.getTaskStatus() == 2 || FileUtil.fileExists(taskModel.getSavePath())) {
            // From here the task backs playback, so resetState no longer stops it.
            tempThunderUrl = null;
            if (hasPlayableMedia(taskModel.getSavePath())) {
                savePath = taskModel.getSavePath();
                if (!listener.onPreparePlay(savePath)) {
                    // Fast mode calls checkBtTask right away and keeps polling until enough of the
                    // first media file is downloaded; otherwise the torrent path is converted by
                    // the P2P provider as a local torrent (type 5) and reported at once.
                    if (fastMode) {
                        checkBtTask();
                    } else {
                        String resolvedUrl = resolvePlayUrlByType(5, savePath);
                        listener.onSuccess(resolvedUrl);
                        resetState();
                    }
                }
            } else {
                listener.onFailure(sourceUrl, "没有可播放文件");
                resetState();
            }
        } else {
            if (parseRetries <= 0) {
                listener.onFailure(sourceUrl, "解析超时啦");
                resetState();
                return;
            }
            // Not ready and budget left: poll again in one second.
            scheduleCheck(MSG_CHECK_ED2K_OR_THUNDER);
        }
    }

    /**
     * Type 1 is formatted by NetHelper, 3 is Base64-decoded, 5 and 6 go through the P2P provider
     * when present, 8 is cvod-decoded and others return unchanged. Any exception, such as bad
     * Base64 or a decoded thunder string shorter than four characters, yields an empty string,
     * which parse reports as a failure.
     */
    private String resolvePlayUrlByType(int urlType, String url) {
        try {
            IP2pProvider p2pProvider = (IP2pProvider) ComponentManager.getInstance().getProvider(IP2pProvider.class);
            switch (urlType) {
                case 1:
                    //普通网络地址
                    return NetHelper.formatUrl(url);
                case 3:
                    //迅雷下载地址
                    String toUrl = new String(Base64.decode(url.replace("thunder://", ""), Base64.DEFAULT));
                    // Drops the first two and last two characters of the decoded text, so a
                    // decoded string of length 10 yields the 6 characters at indices 2 to 7.
                    return toUrl.substring(2, toUrl.length() - 2);
                case 5:
                case 6:
                    //BT下载地址
                    if (p2pProvider != null) {
                        return p2pProvider.getPlayUrlNoServer(url);
                    }
                    return url;
                case 8:
                    // Decoded cvod addresses are played through the P2P provider's getPlayUrl;
                    // without a provider the raw cvod address is returned.
                    String btUrl = decodeCvodUrl(url);
                    if (!url.startsWith("http")) {
                        if (p2pProvider != null) {
                            DLog.d("播放方式:BT url=" + btUrl);
                            return p2pProvider.getPlayUrl(btUrl);
                        }
                    }
                    return url;
                default:
                    return url;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * cvod地址解码后返回播放地址，种子地址原样返回，其他返回null
     */
    public static String resolveCvodUrl(String cvodUrl) {
        // Empty input gives null; cvod addresses are decoded into a full address, any other
        // address containing torrent is returned as is, and anything else gives null. Unlike
        // resolvePlayUrlByType, decoding errors are not caught here and reach the caller.
        if (TextUtils.isEmpty(cvodUrl)) return null;
        if (cvodUrl.startsWith("cvod")) {
            //解码后拼接出最终的下载地址
            return decodeCvodUrl(cvodUrl);
        } else if (cvodUrl.contains("torrent")) {
            return cvodUrl;
        }
        return null;
    }

    /**
     * After stripping the scheme and Base64-decoding, the text is split on ||; when the first
     * field parses to 1, &priv=1 is appended to the second field, and the configured P2P domain is
     * prefixed. A decoded 1||abc gives domain + abc&priv=1; a single numeric field leaves the
     * whole decoded text after the domain, and a non-numeric first field throws
     * NumberFormatException.
     */
    private static String decodeCvodUrl(String cvodUrl) {
        cvodUrl = cvodUrl.replace("cvod://", "");
        cvodUrl = new String(Base64.decode(cvodUrl, Base64.DEFAULT));
        String[] parts = cvodUrl.split("\\|\\|");
        boolean priv = parts.length > 0 && Integer.parseInt(parts[0]) == 1;
        if (parts.length > 1) {
            cvodUrl = parts[1] + (priv ? "&priv=1" : "");
        }
        String domain = GlobalConfig.getInstance().getString("config.p2p.domain", GCDefaultConst.DEFAULT_P2P_DOMAIN);
        String url = domain + cvodUrl;
        return url;
    }

    /**
     * 设定默认播放的视频，配置允许时优先选择磁力、BT、电驴、迅雷或cvod地址，否则直接提供第一个
     */
    public static DramaVideosBean selectDefaultVideo(List<DramaVideosBean> videos) {
        // Download mode 0 prefers the first entry whose type is magnet, web torrent, ed2k, thunder
        // or cvod (7, 6, 4, 3, 8); otherwise, or when none matches, the first entry is chosen, so
        // an empty list throws IndexOutOfBoundsException.
        if (ConfigDownloadBt.getInstance().getDownloadMode() == 0) {
            for (int i = 0; i < videos.size(); i++) {
                int urlType = getUrlType(videos.get(i).getPath());
                if (urlType == 7
                        || urlType == 6
                        || urlType == 4
                        || urlType == 3 || urlType == 8) {
                    return videos.get(i);
                }
            }
        }
        return videos.get(0);
    }

    /**
     * Short label for an address type, falling back to the generic video label for empty input or
     * unlisted types.
     */
    public static String getFileTypeLabel(String url) {
        if (TextUtils.isEmpty(url)) {
            return "视频";
        }
        switch (getUrlType(url)) {
            case 2:
                return "FTP";
            case 5:
            case 6:
                return "BT";
            case 4:
                return "电驴";
            case 7:
                return "磁力";
            case 3:
                return "迅雷";
            case 0:
            case 1:
                // Local and plain web addresses are labelled by their file extension in upper
                // case.
                return FileUtil.getFileExtension(url).toUpperCase();
            case 8:
                return "CVOD";
            default:
                return "视频";
        }
    }

    public static int getUrlType(String sourceUrl) {
        if (sourceUrl.startsWith("magnet")) {
            //磁力链接
            return 7;
        } else if (sourceUrl.startsWith("cvod")) {
            //cvod地址
            return 8;
        } else if (sourceUrl.startsWith("http") && sourceUrl.contains("torrent")) {
            //网络种子地址
            return 6;
        } else if (sourceUrl.startsWith("ftp")) {
            //ftp下载
            return 2;
        } else if (sourceUrl.startsWith("ed2k://")) {
            //电驴下载
            return 4;
        } else if (sourceUrl.startsWith("thunder")) {
            //迅雷下载
            return 3;
        } else if (sourceUrl.contains(BaseConst.getLocalRootPath()) && sourceUrl.contains("torrent")) {
            //本地种子
            return 5;
        } else if (sourceUrl.contains(BaseConst.getLocalRootPath())) {
            //本地
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Case-insensitive match on a fixed set of eight video extensions; empty or null names are not
     * video.
     */
    public static boolean isVideoFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        fileName = fileName.toLowerCase();
        return fileName.endsWith(".mp4") || fileName.endsWith(".rmvb") || fileName.endsWith(".rm") || fileName.endsWith(".avi") ||
                fileName.endsWith(".mkv") || fileName.endsWith(".3gp") || fileName.endsWith(".flv") || fileName.endsWith(".wmv");
    }


    /**
     * 检测BT文件的下载情况
     */
    public void checkBtTask() {
        // Polls the torrent at savePath until its task has downloaded more than minPlayableSize,
        // then reports a play address. downloadRetries is decremented first and checked before the
        // task is read, so a budget of 3 gives two size checks and fails on the third call.
        downloadRetries--;
        List<TorrentSubInfo> torrentInfoModels = getMediaSubFiles(savePath);
        if (listener == null) {
            resetState();
            return;
        }

        // A missing or empty torrent path fails at once.
        if (!TextUtils.isEmpty(savePath) && FileUtil.fileExists(savePath)) {
            if (downloadRetries <= 0) {
                listener.onFailure(savePath, "下载视频超时啦");
                resetState();
                return;
            }
            if (torrentInfoModels.isEmpty()) {
                listener.onFailure(savePath, "没有可播放文件啦");
                resetState();
                return;
            } else {
                // Uses the task already running for the torrent, or starts a temporary one and
                // reads its model by the new id.
                ThunderTaskModel taskModel = thunderProvider.getRunningTaskModel(savePath);
                if (taskModel == null) {
                    tempTaskId = thunderProvider.startTempTask(savePath);
                    taskModel = thunderProvider.getRunningTaskModel(tempTaskId);
                }
                playUrl = savePath;
                DLog.e(logTag, "downloadAndCheckBT download size=" + taskModel.getCurSize() + " playUrl=" + playUrl);
                // Status 1 or 2 with more than minPlayableSize bytes counts as playable; with a
                // 10485760 threshold, 12000000 bytes succeeds while 8000000 schedules another
                // poll.
                if ((taskModel.getTaskStatus() == 1 || taskModel.getTaskStatus() == 2) && taskModel.getCurSize() > minPlayableSize) {
                    // Only the first media sub-file in torrent order is played.
                    String torrentPlayUrl = thunderProvider.getTorrentPlayUrl(savePath, torrentInfoModels.get(0).fileIndex);
                    DLog.e(logTag, "downloadAndCheckBT download size=" + taskModel.getCurSize() + " playUrl=" + torrentPlayUrl);
                    listener.onSuccess(torrentPlayUrl);
                    resetState();
                } else {
                    scheduleCheck(MSG_CHECK_BT);
                }
            }
        } else {
            listener.onFailure(savePath, "检测到种子为空");
            resetState();
            return;
        }
    }

    /**
     * Same polling as checkBtTask but for the plain address in normalUrl, with the play address
     * taken from the task's save path; the budget is tested before any work, so 3 again gives two
     * size checks.
     */
    public void checkNormalTask() {
        downloadRetries--;
        if (downloadRetries <= 0) {
            listener.onFailure(sourceUrl, "下载视频超时啦");
            resetState();
            return;
        }
        ThunderTaskModel taskModel = thunderProvider.getRunningTaskModel(normalUrl);
        if (taskModel == null) {
            tempTaskId = thunderProvider.startTempTask(normalUrl);
            taskModel = thunderProvider.getRunningTaskModel(tempTaskId);
        }
        DLog.e(logTag, "downloadAndCheckNormal download size=" + taskModel.getCurSize() + " =" + normalUrl);
        playUrl = normalUrl;
        // Same playable rule and threshold as in checkBtTask.
        if ((taskModel.getTaskStatus() == 1 || taskModel.getTaskStatus() == 2) && taskModel.getCurSize() > minPlayableSize) {
            String taskPlayUrl = thunderProvider.getPlayUrl(taskModel.getSavePath());
            DLog.e(logTag, "downloadAndCheckNormal download size=" + taskModel.getCurSize() + " playUrl=" + taskPlayUrl);
            listener.onSuccess(taskPlayUrl);
            resetState();
        } else {
            scheduleCheck(MSG_CHECK_NORMAL);
        }
    }

    /**
     * Runs the delayed check named by what on this Handler's looper; other codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_BT:
                checkBtTask();
                break;
            case MSG_CHECK_ED2K_OR_THUNDER:
                checkThunderTask();
                break;
            case MSG_CHECK_NORMAL:
                checkNormalTask();
                break;
        }
    }

    /**
     * Media sub-files of the torrent at path, in torrent order; a null info or sub-file list
     * yields an empty list, which checkBtTask reports as having no playable file.
     */
    public List<TorrentSubInfo> getMediaSubFiles(String path) {
        TorrentInfo torrentInfo = thunderProvider.getTorrentInfo(path);
        List<TorrentSubInfo> torrentInfoModels = new ArrayList<>();
        if (torrentInfo != null && torrentInfo.subFileInfo != null) {
            for (int i = 0; i < torrentInfo.subFileInfo.length; i++) {
                if (thunderProvider.isMediaFile(torrentInfo.subFileInfo[i].fileName)) {
                    torrentInfoModels.add(torrentInfo.subFileInfo[i]);
                }
            }
        }
        return torrentInfoModels;
    }

    /**
     * Removing first keeps at most one pending message per check type, so repeated scheduling
     * cannot start parallel poll chains.
     */
    private void scheduleCheck(int checkType) {
        removeMessages(checkType);
        sendEmptyMessageDelayed(checkType, 1000);
    }

    /**
     * Starts one parse, replacing any earlier one. Magnet, web-torrent and thunder addresses wait
     * for a thunder task. Other addresses fail if decoding gave nothing. They pre-download through
     * checkNormalTask when forceStop is false, pre-download is enabled and the address is neither
     * local nor m3u8; otherwise they succeed at once with the decoded address.
     */
    public void parse(boolean forceStop, String sourceUrl, OnParserListener listener) {
        //未开启，直接返回给外部
        if (!SPConst.enableThunder) {
            // With thunder disabled the source is reported unchanged and parser state is left
            // untouched.
            listener.onSuccess(sourceUrl);
            return;
        }
        resetState();
        this.sourceUrl = sourceUrl;
        this.listener = listener;
        int urlType = getUrlType(sourceUrl);
        // normalUrl keeps the decoded address for checkNormalTask; for thunder addresses
        // checkThunderTask still works on sourceUrl.
        normalUrl = resolvePlayUrlByType(urlType, sourceUrl);
        if (urlType == 7 || urlType == 6 || urlType == 3) {
            this.listener.onStart(normalUrl);
            checkThunderTask();
        } else {
            if (TextUtils.isEmpty(normalUrl)) {
                this.listener.onFailure(sourceUrl, "地址解析失败");
                resetState();
                return;
            }
            if (!forceStop && downloadConfig.isPreDownloadEnabled() && urlType != 0 && !sourceUrl.contains("m3u8")) {
                this.listener.onStart(normalUrl);
                checkNormalTask();
            } else {
                this.listener.onSuccess(normalUrl);
            }
        }
    }

    /**
     * Restarts a task for playUrl when it is a web torrent or pre-download is on; an empty playUrl
     * does nothing.
     */
    public void restartTask() {
        if (!TextUtils.isEmpty(playUrl)) {
            int urlType = getUrlType(playUrl);
            //网络种子或开启预下载时，重新启动任务
            if (urlType == 6 || downloadConfig.isPreDownloadEnabled()) {
                thunderProvider.startTempTask(playUrl);
            }
        }
    }

    /**
     * Stops the task for playUrl only for web or local torrents or when pre-download is on, and
     * never when the download list holds a record for it.
     */
    public void stopPendingTask() {
        if (!TextUtils.isEmpty(playUrl)) {
            int urlType = getUrlType(playUrl);
            //映射到列表中的任务不需要停止，其他情况都需要，包括列表删除了得任务
            if (DownloadService.findRecord(playUrl) == null
                    && (urlType == 6 || urlType == 5 || downloadConfig.isPreDownloadEnabled())) {
                thunderProvider.stopTask(playUrl);
            }
        }
    }
}
