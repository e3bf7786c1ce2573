/*
 * Download-list card for an Aria download with no drama attached. The title is the file name, the
 * cover is loaded from the local file path, and all playback goes through the horizontal player
 * with the file name as the title. As in the drama card, a click toggles selection, drives the
 * progress control, or posts event 1 from the edit button. A long press posts EditEvent(0).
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
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.ProgressCircleView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class DownloadAriaOtherCardImpl extends AbsCardItemView
        implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener, View.OnLongClickListener {

    // 视图参数
    static class ViewHolder {
        SwitchImageView switcher;
        MovieImageView coverView;
        TextView titleText;
        TextView statusText;
        ImageView checkIcon;
        TextView editButton;
        ProgressCircleView progressView;

        ViewHolder(View root) {
            switcher = root.findViewById(R.id.r4);
            coverView = root.findViewById(R.id.I1);
            titleText = root.findViewById(R.id.k6);
            statusText = root.findViewById(R.id.J5);
            ImageView coverShadow = root.findViewById(R.id.v1);
            checkIcon = root.findViewById(R.id.t1);
            editButton = root.findViewById(R.id.n5);
            progressView = root.findViewById(R.id.Y3);
        }
    }

    private ViewHolder holder;
    private CardItemData cardData;
    private DownloadEntity downloadEntity;

    public DownloadAriaOtherCardImpl(Context context) {
        super(context);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the checked state in the CardItemData so it survives rebinding.
     */
    @Override
    public void onSwitch(boolean checked) {
        if (cardData != null) {
            cardData.setChecked(checked);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.y0;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        holder.progressView.setOnClickListener(this);
        holder.coverView.setOnClickListener(this);
        holder.editButton.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        cardData = data;
        downloadEntity = (DownloadEntity) data.data;
        holder.switcher.setSwitchStatus(data.isChecked());
        holder.switcher.setVisibility(data.isSelectable() ? View.VISIBLE : View.GONE);
        // The switch listener is attached on every bind, not in initView.
        holder.switcher.setOnSwitcherListener(this);
        holder.titleText.setText(downloadEntity.getFileName());
        holder.statusText.setText(BirdFormatUtils.getDownloadStatusText(downloadEntity));
        holder.progressView.setPercent(downloadEntity.getPercent());
        // A failed task gets progress type -1; stopped and all other states get type 0.
        if (downloadEntity.getState() == DownloadEntity.STATE_FAIL) {
            holder.progressView.setProgressType(-1);
        } else if (downloadEntity.getState() == DownloadEntity.STATE_STOP) {
            holder.progressView.setProgressType(0);
        } else {
            holder.progressView.setProgressType(0);
        }
        // Hidden once complete, so progress clicks only come from unfinished tasks.
        holder.progressView.setVisibility(downloadEntity.getState() == DownloadEntity.STATE_COMPLETE ? View.GONE : View.VISIBLE);
        // The entity's percent runs from 0 to 100 and is scaled to a fraction; for example, 80
        // becomes 0.8.
        holder.progressView.setPercent(downloadEntity.getPercent() / 100f);
        holder.coverView.setDramaBean(null);
        holder.statusText.setTypeface(downloadEntity.getState() == DownloadEntity.STATE_RUNNING ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.statusText.setTextColor(getResources().getColor(downloadEntity.getState() == DownloadEntity.STATE_RUNNING ? R.color.h: R.color.j));
        // The cover image is loaded from the download's local file path.
        BirdImageLoader.loadImage(holder.coverView, downloadEntity.getFilePath());
    }

    @Override
    public void onClick(View v) {
        if (cardData == null) {
            return;
        }
        // Both checks come before any branch, so without an entity even the selection toggle does
        // nothing.
        if (downloadEntity == null) {
            return;
        }
        // In selection mode a click anywhere only toggles the checked state.
        if (cardData.isSelectable()) {
            cardData.setChecked(!cardData.isChecked());
            holder.switcher.setSwitchStatus(cardData.isChecked());
        } else if (v.getId() == R.id.I1) {
            // An unfinished download streams from its remote URL; a finished one plays the local
            // file.
            if (downloadEntity.getState() != DownloadEntity.STATE_COMPLETE) {
                // 未下载完成时允许在线播放
                ActivityHorizontalPlayer.start(getContext(), downloadEntity.getUrl(), downloadEntity.getFileName());
            } else {
                ActivityHorizontalPlayer.start(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
            }
        } else if (v.getId() == R.id.Y3) {
            if (downloadEntity == null) {
                return;
            }
            // A complete download plays; a running one is stopped; a failed one is restarted; any
            // other state is started. The status text and check icon update before the handler
            // responds.
            if (downloadEntity.isComplete()) {
                ActivityHorizontalPlayer.start(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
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
        } else if (downloadEntity.isComplete()) {
            // 已下载完成直接打开播放器
            ActivityHorizontalPlayer.start(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }
}
