package com.galvivo.views.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.CreateDownloadTaskEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks to download one episode of a drama with the app's own download engine (Aria); confirmed,
 * the episode is queued and the download list opens.
 */
public class DialogDownloadDetector extends SampleDialog implements SampleDialog.OnDialogListener {

    private DramaBean mDrama;
    private DramaVideosBean mVideo;
    private String mUrl;

    public DialogDownloadDetector(@NonNull Context context) {
        super(context);
    }

    /** The episode video of drama, to download from url; returns this, to be shown. */
    public DialogDownloadDetector setDramaInfo(DramaBean drama, DramaVideosBean video, String url) {
        mDrama = drama;
        mVideo = video;
        mUrl = url;
        setTitleText("下载提示");
        String episode = video == null ? "" : " " + video.getTitle();
        setContentText("下载《" + drama.getName() + "》" + episode + "？");
        setOnDialogListener(this);
        return this;
    }

    @Override
    public void onConfirm(boolean confirm) {
        dismiss();
        if (!confirm) {
            return;
        }
        if (!BirdFormatUtils.isValidPlayUrl(mUrl)) {
            CommonToast.showToast("未检测到下载地址！");
            return;
        }
        AriaDownloadHandler.getInstance().addDownloadTask(mUrl, mDrama.getName(),
                BirdFormatUtils.buildSingleEpisodeJson(mDrama, mVideo));
        EventBus.getDefault().post(new CreateDownloadTaskEvent());
        CommonToast.showToast("已加入下载列表");
        DownloadPlayerCenter.openDownloadList(getContext());
    }
}
