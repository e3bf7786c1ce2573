/*
 * Shows one download task as a card with cover, title, progress bar, status text and an episode
 * label built from the task's JSON extra. initView wires the listeners and looks up the download
 * provider once; bindData must run before any click, because onClick reads itemData and taskModel.
 * Outside edit mode, a click starts or stops the task, hands it to postEvent, or opens a player.
 * In edit mode, every click only toggles selection. A long press posts an EditEvent on the
 * EventBus.
 */
package com.galvivo.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.download.DialogThunderSelector;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class ThunderMovieCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener, View.OnLongClickListener {
    private ViewHolder holder;
    /**
     * Re-parsed from the task's ext JSON on every bind. When it is null, the episode label keeps
     * the status text and playback falls back to the horizontal player.
     */
    private DramaBean drama;
    private CardItemData itemData;
    private ThunderTaskModel taskModel;
    /**
     * Looked up once in initView and may be null, so every call made through it in this class
     * checks it first.
     */
    private IThunderProvider provider;

    static class ViewHolder {
        TextView title;
        ImageView cover;
        RoundCoverLayout coverLayout;
        ProgressView progress;
        TextView status;
        TextView actionButton;
        SwitchImageView switcher;

        TextView episodeLabel;

        ViewHolder(View view) {
            switcher = (SwitchImageView) view.findViewById(R.id.r4);
            cover = (ImageView) view.findViewById(R.id.I1);
            coverLayout = (RoundCoverLayout) view.findViewById(R.id.t3);
            title = (TextView) view.findViewById(R.id.k6);
            actionButton = (TextView) view.findViewById(R.id.n5);
            progress = (ProgressView) view.findViewById(R.id.Y3);
            status = (TextView) view.findViewById(R.id.J5);
            episodeLabel = view.findViewById(R.id.K5);
        }
    }

    public ThunderMovieCardImpl(Context context) {
        super(context);
    }

    public ThunderMovieCardImpl(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThunderMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t0;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        holder.switcher.setOnSwitcherListener(this);
        holder.coverLayout.setOnClickListener(this);
        holder.coverLayout.setNewTagTextEnable(false);
        holder.actionButton.setOnClickListener(this);
        // The card itself also takes clicks. onClick tells it apart from the cover and action
        // button by id, and sends it to the start/stop/play branch.
        setOnClickListener(this);
        setOnLongClickListener(this);
        provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(CardItemData data) {
        this.itemData = data;
        // The cast assumes the bound item always carries a ThunderTaskModel.
        this.taskModel = (ThunderTaskModel) data.data;
        holder.switcher.setSwitchStatus(data.isSelected());
        holder.switcher.setVisibility(data.isEditMode() ? View.VISIBLE : View.GONE);
        holder.coverLayout.setDownloadTextEnable(true);
        holder.coverLayout.setDownloadText(CommonVideoParser.getFileTypeLabel(taskModel.getUrl()));

        drama = GsonHelper.getInstance().fromJson(taskModel.getExt(), DramaBean.class);
        // Both labels start as the status text. The episode label is replaced below only when the
        // ext JSON parsed into a drama.
        holder.episodeLabel.setText(BirdFormatUtils.getThunderStatusText(taskModel));
        holder.status.setText(BirdFormatUtils.getThunderStatusText(taskModel));
        if (drama != null) {
            // The video is looked up by the task's origin URL. A match in a drama of type 2 gives
            // a season/episode label, for example "第1季  第3集" for season 1, episode 3. A match in
            // any other type, or no match, clears the label.
            if (BirdFormatUtils.findVideoByPath(drama, taskModel.getOriginUrl()) != null) {
                DramaVideosBean bean = BirdFormatUtils.findVideoByPath(drama, taskModel.getOriginUrl());
                if (drama.getType() == 2) {
                    holder.episodeLabel.setText(String.format("第%s季  第%s集", bean.getSeason(), bean.getEpisode()));
                } else {
                    holder.episodeLabel.setText("");
                }
            } else {
                holder.episodeLabel.setText("");
            }
        }

        BirdImageLoader.loadImageOrColor(holder.cover, taskModel.getCover());

        holder.title.setText(taskModel.getName());

        // A zero total size would divide by zero, so the bar is set directly: full if the task
        // status is 2 (finished), empty otherwise. With a known size, 50 of 200 bytes gives 0.25.
        if (taskModel.getTotalSize() == 0) {
            holder.progress.setPercent(taskModel.getTaskStatus() == 2 ? 1.f : 0.f);
        } else {
            holder.progress.setPercent((float) taskModel.getCurSize() / (float) taskModel.getTotalSize());
        }
    }

    @Override
    public void onSwitch(boolean isSelect) {
        // Guards against switch events that arrive before the first bind.
        if (itemData != null) {
            itemData.setSelected(isSelect);
        }
    }

    @Override
    public void onClick(View view) {
        if (itemData == null)
            return;

        // In edit mode a click on any view only flips selection and syncs the switcher. No task
        // action runs.
        if (itemData.isEditMode()) {
            itemData.setSelected(!itemData.isSelected());
            holder.switcher.setSwitchStatus(itemData.isSelected());
        } else {
            if (view.getId() == R.id.n5) {
                postEvent(0, taskModel);
            } else if (view.getId() == R.id.t3) {
                // A tap on the cover restarts an unfinished task before opening the player, so the
                // download keeps running during playback.
                if (provider != null && taskModel.getTaskStatus() != 2) {
                    provider.startTask(taskModel.getUrl());
                }
                openPlayer();
            } else {
                if (taskModel == null)
                    return;
                // task status: 2 finished, 1 running
                if (taskModel.getTaskStatus() == 2) {
                    openPlayer();
                } else if (taskModel.getTaskStatus() == 1) {
                    // The status text changes right away, before the provider reports the new
                    // state. The next bind replaces it with the real status.
                    holder.status.setText("正在停止中…");
                    if (provider != null) {
                        provider.stopTask(taskModel.getUrl());
                    }
                } else {
                    holder.status.setText("正在开启任务…");
                    if (provider != null) {
                        provider.startTask(taskModel.getUrl());
                    }
                }
            }
        }
    }

    /**
     * Torrent paths go through the selector dialog, which calls playDetail with the chosen source.
     * Otherwise the local save path plays offline, and the detail player opens when a network is
     * available. Both the detail-player route and the selector callback read drama.getId(), so
     * without a drama parsed in bindData they fall back to the horizontal player.
     */
    private void openPlayer() {
        if (BirdFormatUtils.isTorrentPath(taskModel.getUrl())) {
            DialogThunderSelector.showSelectorWithListener(getContext(), taskModel.getTaskStatus() == 2,
                    taskModel.getUrl(), taskModel.getSavePath(), this::playDetail);
        } else {
            if (!NetworkUtils.isNetworkAvailable(getContext()) || drama == null) {
                ActivityHorizontalPlayer.start(getContext(), taskModel.getSavePath(), taskModel.getName());
            } else {
                ActivityDetailPlayer.start(getContext(), drama.getId(), taskModel.getOriginUrl(), taskModel.getSavePath());
            }
        }
    }

    /**
     * Callback for the selector dialog, where url is the chosen source. The path argument is not
     * read here.
     */
    private void playDetail(String url, String path) {
        if (drama == null) {
            ActivityHorizontalPlayer.start(getContext(), url, taskModel.getName());
            return;
        }
        ActivityDetailPlayer.start(getContext(), drama.getId(), taskModel.getOriginUrl(), url);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the normal click does not also fire.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }
}
