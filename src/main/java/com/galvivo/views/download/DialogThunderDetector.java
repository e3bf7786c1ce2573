/*
 * Shows a waiting notice while a download link is resolved, then either starts a download task or
 * hands off to file selection for playback. downloadDrama validates the drama and URL and calls
 * startDownloadTask. startDownloadTask asks CommonVideoParser to parse the URL; its prepare or
 * success callback starts a task through the thunder provider and opens the download list screen.
 * playVideo parses the same way, and its prepare callback opens DialogThunderSelector for the
 * resolved path. The provider field is assigned in init, and every callback that uses it depends
 * on that having happened first.
 */
package com.galvivo.views.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

/**
 * 解析种子信息的提示弹窗
 *
 * 解析完成后：1、添加下载任务
 *             2、选择要播放的视频文件
 */
public class DialogThunderDetector extends SampleDialog implements SampleDialog.OnDialogListener {

    /**
     * Looked up from ComponentManager in init; it stays null before then.
     */
    private IThunderProvider thunderProvider;


    /**
     * Returns the name of the first sub-file that isVideoFile accepts. Otherwise it returns the
     * first sub-file's name. If the torrent info is missing or has no sub-files, it returns
     * taskUrl itself. Example: for sub-files [a.txt, b.mkv], where only the second passes
     * isVideoFile, the result is b.mkv.
     */
    private String findVideoFileName(String taskUrl) {
        TorrentInfo torrentInfo = thunderProvider.getTorrentInfo(taskUrl);
        if (torrentInfo != null && torrentInfo.subFileInfo != null && torrentInfo.subFileInfo.length != 0) {
            for (int i = 0; i < torrentInfo.subFileInfo.length; ++i) {
                if (CommonVideoParser.isVideoFile(torrentInfo.subFileInfo[i].fileName)) {
                    return torrentInfo.subFileInfo[i].fileName;
                }
            }
            // An empty string tells startDownloadTask to keep its original task name.
            if (TextUtils.isEmpty(torrentInfo.subFileInfo[0].fileName)) {
                return "";
            }
            return torrentInfo.subFileInfo[0].fileName;
        }
        return taskUrl;
    }

    /**
     * Either result only closes the dialog, and both buttons are hidden in init anyway.
     */
    @Override
    public void onDialogResult(boolean ok) {
        dismiss();
    }

    public DialogThunderDetector(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void init() {
        // Fetched before the base setup runs, so the provider exists before any listener is
        // attached.
        thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        super.init();
        setTitleText("下载提示");
        setContentText("正在获取下载信息…");
        setOnDialogListener(this);
        // With both buttons gone, the dialog acts as a progress notice that the parse callbacks
        // close.
        viewHolder.btnCancel.setVisibility(View.GONE);
        viewHolder.btnConfirm.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns this so a caller can chain showDialog. A null or empty video list only shows a toast
     * and leaves the dialog untouched. An invalid URL replaces the content text with a resource
     * message instead of starting a task.
     */
    public DialogThunderDetector downloadDrama(DramaBean drama, DramaVideosBean drama1VideosBean, String url) {
        if (drama == null || drama.getVideos() == null || drama.getVideos().isEmpty()) {
            CommonToast.showToast("未检测到下载地址！");
        } else {
            if (BirdFormatUtils.isValidPlayUrl(url)) {
                String jsonResult = BirdFormatUtils.buildSingleEpisodeJson(drama, drama1VideosBean);
                String coverPath = null;
                if (drama.getCoverImage() != null) {
                    coverPath = drama.getCoverImage().getThumbnailPath();
                }
                // The URL is passed twice, as the task source and as the saveFile argument.
                startDownloadTask(url, url, drama.getName(), coverPath, jsonResult);
            } else {
                setTitleText("下载提示");
                setContentText(GlobalApp.getResString(R.string.d));
            }
        }
        return this;
    }

    /**
     * Parses with the first flag false. onPreparePlay records the path so that onSuccess can title
     * the player from its file name. If onSuccess arrives without onPreparePlay, playPath is still
     * null.
     */
    public void playVideo(String url) {
        CommonVideoParser.newInstance().parse(false, url, new CommonVideoParser.OnParserListener() {
            private String playPath;
            @Override
            public void onSuccess(String downloadUrl) {
                super.onSuccess(downloadUrl);
                dismiss();
                ActivityHorizontalPlayer.start(getContext(), downloadUrl, FileUtils.getFileName(playPath));
            }

            @Override
            public void onFailure(String url, String message) {
                super.onFailure(url, message);
                dismiss();
            }

            @Override
            public boolean onPreparePlay(String PLAYPATH) {
                playPath = PLAYPATH;
                String path = thunderProvider.getDownloadSavePath(PLAYPATH);
                ThunderTaskModel thunderTaskModel = thunderProvider.queryTask(PLAYPATH);
                // The selector receives whether the task status equals 2. When it does, the
                // selector scans the local save folder; otherwise it lists the torrent's
                // sub-files.
                DialogThunderSelector.showSelector(getContext(),thunderTaskModel.getTaskStatus()==2,playPath,path);
                return true;
            }
        });
    }

    /**
     * Parses with the first flag true. A task can start from either onPreparePlay, which may
     * rename it, or onSuccess, which keeps taskName as given.
     */
    public void startDownloadTask(String url, String saveFile, String taskName, String coverPath, String infoJson) {
        CommonVideoParser.newInstance().parse(true, url, new CommonVideoParser.OnParserListener() {
            @Override
            public void onFailure(String url, String message) {
                super.onFailure(url, message);
                dismiss();
                CommonToast.showToast("下载种子出错！");
            }

            @Override
            public boolean onPreparePlay(String url) {
                // The toast is only a warning, and the task is still started below.
                if (!CommonVideoParser.hasPlayableMedia(url)) {
                    CommonToast.showToast("未检测到媒体文件！");
                }
                // Any task already running for this URL is stopped before it is started again with
                // the possibly new name.
                thunderProvider.stopTask(url);
                String newTaskName = taskName;
                // An empty or magnet-link name is replaced by a file name from the torrent.
                // Example: "magnet:?xt=…" becomes "ep1.mkv" when that is the first video sub-file.
                // If no torrent info exists, the name becomes the URL. If the chosen sub-file name
                // is empty, the magnet text stays.
                if (TextUtils.isEmpty(taskName) || taskName.startsWith("magnet:?")) {
                    newTaskName = findVideoFileName(url);
                    if (TextUtils.isEmpty(newTaskName)) {
                        newTaskName = taskName;
                    }
                }
                thunderProvider.startTask(url,saveFile,newTaskName,coverPath,infoJson);
                // The download list screen is opened before this dialog is dismissed.
                FragmentThunder.start(getContext());
                dismiss();
                return true;
            }

            @Override
            public void onSuccess(String url) {
                super.onSuccess(url);
                dismiss();
                thunderProvider.startTask(url,saveFile,taskName,coverPath, infoJson);
                FragmentThunder.start(getContext());
            }
        });
    }

    /**
     * Returns this so it can end a chain started with downloadDrama.
     */
    public DialogThunderDetector showDialog() {
        show();
        return this;
    }

}
