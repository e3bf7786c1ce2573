/*
 * Download-list card for an Aria download that belongs to a drama. bindData reads the
 * DownloadEntity from data.data and the DramaBean from data.extra, then fills the title, season
 * and episode text, status, cover and a circular progress control. A click either toggles the
 * checked state while the item is selectable, or starts playback, stops, restarts or starts the
 * task, or posts event 1 for the edit button. Playback goes through playVideo, which picks one of
 * two player activities. A long press posts EditEvent(0) on the EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressCircleView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class DownloadAriaMovieCardImpl extends AbsCardItemView
        implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener, View.OnLongClickListener {

    static class ViewHolder {

        SwitchImageView switcher;
        MovieImageView coverView;
        TextView titleText;
        TextView statusText;
        TextView infoText;
        TextView editButton;
        ImageView checkIcon;
        ProgressCircleView progressView;

        ViewHolder(View root) {
            switcher = root.findViewById(R.id.r4);
            coverView = root.findViewById(R.id.I1);
            titleText = root.findViewById(R.id.k6);
            statusText = root.findViewById(R.id.J5);
            infoText = root.findViewById(R.id.K5);
            editButton = root.findViewById(R.id.n5);
            checkIcon = root.findViewById(R.id.t1);
            progressView = root.findViewById(R.id.Y3);
        }
    }

    private DownloadEntity downloadEntity;
    private DramaBean dramaBean;

    private ViewHolder holder;
    private CardItemData cardData;

    public DownloadAriaMovieCardImpl(Context context) {
        super(context);
    }

    public DownloadAriaMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadAriaMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Storing the switch state in the CardItemData lets it survive rebinding when the view is
     * recycled.
     */
    @Override
    public void onSwitch(boolean checked) {
        if (cardData != null) {
            cardData.setChecked(checked);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.u0;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        holder.switcher.setOnSwitcherListener(this);
        holder.progressView.setOnClickListener(this);
        holder.editButton.setOnClickListener(this);
        holder.coverView.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        cardData = data;
        // extra may be null. In that case only the switcher is updated, and the text, cover and
        // progress keep whatever the previous binding set.
        dramaBean = (DramaBean) data.extra;
        downloadEntity = (DownloadEntity) data.data;
        holder.switcher.setSwitchStatus(data.isChecked());
        holder.switcher.setVisibility(data.isSelectable() ? View.VISIBLE : View.GONE);
        if (dramaBean == null) {
            return;
        }
        // Looks for the video whose path matches the download URL and falls back to the drama's
        // first video. videosBean stays null only when there is no match and no videos.
        DramaVideosBean videosBean = BirdFormatUtils.findVideoByPath(dramaBean, downloadEntity.getUrl());
        if (videosBean == null && !CollectionUtil.isEmpty(dramaBean.getVideos())) {
            videosBean = dramaBean.getVideos().get(0);
        }
        // Dramas of type 1, or downloads with no video found, show only the source. Example on a
        // TV with season 2, episode 5: the info reads "第2季  第5集" and the title is the bare name.
        // On other devices the info reads "第2季  source" and the title reads "name  第5集".
        if (videosBean != null && dramaBean.getType() != 1) {
            if (DeviceCompatHelper.getInstance().isTelevision()) {
                holder.infoText.setText(String.format("第%s季  第%s集", videosBean.getSeason(), videosBean.getEpisode()));
                holder.titleText.setText(dramaBean.getName());
            } else {
                holder.infoText.setText(String.format("第%s季  %s", videosBean.getSeason(), videosBean.getSource()));
                holder.titleText.setText(String.format("%s  第%s集", dramaBean.getName(), videosBean.getEpisode()));
            }
        } else {
            holder.infoText.setText(videosBean == null ? "" : videosBean.getSource());
            holder.titleText.setText(dramaBean.getName());
        }
        // The check icon is selected for any state other than failed, stopped, complete or
        // cancelled.
        holder.checkIcon.setSelected(downloadEntity.getState() != DownloadEntity.STATE_FAIL
                && downloadEntity.getState() != DownloadEntity.STATE_STOP
                && downloadEntity.getState() != DownloadEntity.STATE_COMPLETE
                && downloadEntity.getState() != DownloadEntity.STATE_CANCEL);
        holder.statusText.setText(BirdFormatUtils.getDownloadStatusText(downloadEntity));
        holder.coverView.setDramaBean(null);
        BirdImageLoader.loadImage(holder.coverView, dramaBean.getCoverImage().getThumbnailPath());
        // The progress control is hidden once the download is complete, so clicks on it can only
        // arrive for unfinished tasks.
        holder.progressView.setVisibility(downloadEntity.getState() == DownloadEntity.STATE_COMPLETE ? View.GONE : View.VISIBLE);
        // A failed task gets progress type -1; stopped and all other states get type 0.
        if (downloadEntity.getState() == DownloadEntity.STATE_FAIL) {
            holder.progressView.setProgressType(-1);
        } else if (downloadEntity.getState() == DownloadEntity.STATE_STOP) {
            holder.progressView.setProgressType(0);
        } else {
            holder.progressView.setProgressType(0);
        }
        holder.statusText.setTypeface(downloadEntity.getState() == DownloadEntity.STATE_RUNNING ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.statusText.setTextColor(getResources().getColor(downloadEntity.getState() == DownloadEntity.STATE_RUNNING ? R.color.h: R.color.j));
        // The entity's percent runs from 0 to 100 and is scaled to a fraction; for example, 45
        // becomes 0.45.
        holder.progressView.setPercent(downloadEntity.getPercent() / 100f);
    }

    /**
     * Uses the horizontal player with the given URL when player type 1 is configured or there is
     * no network. Otherwise it clears sShouldCheckNetwork and opens the detail player with the
     * drama id, the refer URL and the URL to play. title is used only by the horizontal player.
     */
    private void playVideo(String title, String url, String refer) {
        if (ConfigSystemCommon.read().getPlayerType() == 1) {
            ActivityHorizontalPlayer.start(getContext(), url, title);
        } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ActivityHorizontalPlayer.start(getContext(), url, title);
        } else {
            ActivityDetailPlayer.sShouldCheckNetwork = false;
            ActivityDetailPlayer.start(getContext(), dramaBean.getId(), refer, url);
        }
    }

    @Override
    public void onClick(View v) {
        if (cardData == null) {
            return;
        }
        // Selection mode takes priority: any click, on any view, only toggles the checked state.
        if (cardData.isSelectable()) {
            cardData.setChecked(!cardData.isChecked());
            holder.switcher.setSwitchStatus(cardData.isChecked());
        } else if (v.getId() == R.id.I1) {
            // On the cover, an unfinished download streams from its remote URL and a finished one
            // plays the local file path. The refer is always the remote URL.
            if (downloadEntity.getState() != DownloadEntity.STATE_COMPLETE) {
                // 未下载完成时允许在线播放
                playVideo(dramaBean.getName(), downloadEntity.getUrl(), downloadEntity.getUrl());
            } else {
                CommonToast.showToast("播放已下载文件");
                playVideo(dramaBean.getName(), downloadEntity.getFilePath(), downloadEntity.getUrl());
            }
        } else if (v.getId() == R.id.Y3) {
            if (downloadEntity == null) {
                return;
            }
            // The progress control works as play, stop, retry or start depending on the state. The
            // status text and check icon change at once, before the download handler reports back.
            if (downloadEntity.isComplete()) {
                playVideo(dramaBean.getName(), downloadEntity.getFilePath(), downloadEntity.getUrl());
            } else if (downloadEntity.getState() == DownloadEntity.STATE_RUNNING) {
                holder.statusText.setText("正在停止中…");
                holder.checkIcon.setSelected(false);
                AriaDownloadHandler.getInstance().stopTask(downloadEntity.getId());
            } else if (downloadEntity.getState() == DownloadEntity.STATE_FAIL) {
                holder.statusText.setText("重新开启任务…");
                holder.checkIcon.setSelected(true);
                AriaDownloadHandler.getInstance().restartTask(downloadEntity.getId());
            } else {
                holder.statusText.setText("正在开启任务…");
                holder.checkIcon.setSelected(true);
                AriaDownloadHandler.getInstance().startTask(downloadEntity.getId());
            }
        } else if (v.getId() == R.id.n5) {
            // The edit button passes the entity up as card event 1.
            postEvent(1, downloadEntity);
        } else if (downloadEntity != null && downloadEntity.isComplete()) {
            // 已下载完成直接打开播放器
            CommonToast.showToast("播放已下载文件");
            playVideo(dramaBean.getName(), downloadEntity.getFilePath(), downloadEntity.getUrl());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click fires after it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }
}
