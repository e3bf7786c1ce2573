/*
 * Shows one download task as a card that uses a type label and icon instead of a poster. Torrent
 * links get a cover badge and a cover tap that opens the thunder selector. Finished tasks whose
 * save path is a torrent file open a dialog that lists the torrent's media files and, on confirm,
 * starts a BT download and posts a BtDownloadEvent. Selection, edit mode and long press behave as
 * on the other download cards, and bindData must come before any click.
 */
package com.galvivo.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.event.BtDownloadEvent;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.download.DialogThunderSelector;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("SetTextI18n")
public class ThunderUnkownCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener, View.OnLongClickListener {
    private ThunderTaskModel taskModel;
    private ViewHolder holder;
    private IThunderProvider provider;
    private CardItemData itemData;

    /**
     * Attached only to the cover, and only for torrent links. bindData clears it on every bind, so
     * a recycled card never keeps it for a different task.
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemData == null)
                return;
            if (itemData.isEditMode()) {
                itemData.setSelected(!itemData.isSelected());
                holder.switcher.setSwitchStatus(itemData.isSelected());
            } else {
                //下载内容点击事件
                AnimUtils.playClickAnim(view);
                startOrPlay();
            }
        }
    };

    public ThunderUnkownCardImpl(Context context) {
        super(context);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.w0;
    }

    @Override
    protected void initView(View view) {
        provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        holder = new ViewHolder(view);
        holder.cover.setNewTagTextEnable(false);
        holder.switcher.setOnSwitcherListener(this);
        holder.actionButton.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        this.itemData = data;
        this.taskModel = (ThunderTaskModel) data.data;
        holder.switcher.setSwitchStatus(data.isSelected());
        holder.switcher.setVisibility(data.isEditMode() ? View.VISIBLE : View.GONE);

        holder.title.setText(taskModel.getName());
        holder.status.setText(BirdFormatUtils.getThunderStatusText(taskModel));
        // Reset first, so the cover is clickable only when the torrent-link branch below sets the
        // listener again.
        holder.cover.setOnClickListener(null);
        // The file type label plus the suffix "下载". Both branches after the first one overwrite
        // this text.
        holder.typeLabel.setText(CommonVideoParser.getFileTypeLabel(taskModel.getUrl()) +
                "下载");
        holder.cover.setDownloadTextEnable(false);

        if (taskModel.getTotalSize() == 0) {
            holder.progress.setPercent(taskModel.getTaskStatus() == 2 ? 1.f : 0.f);
        } else {
            holder.progress.setPercent((float) taskModel.getCurSize() / (float) taskModel.getTotalSize());
        }

        // The order of checks matters: any URL that isTorrentLink accepts takes this branch, even
        // if it also ends with "torrent" or starts with "magnet". Only this branch turns on the
        // cover badge, which reads "下载完成" when the task status is 2 and "边下边播" otherwise.
        if (BirdFormatUtils.isTorrentLink(taskModel.getUrl())) {
            holder.cover.setDownloadTextEnable(true);
            holder.cover.setDownloadText(taskModel.getTaskStatus() == 2 ? "下载完成" : "边下边播");
            holder.icon.setImageResource(R.mipmap.c);
            holder.cover.setOnClickListener(downloadClickListener);
        } else if (taskModel.getUrl().endsWith("torrent") || taskModel.getUrl().startsWith("magnet")) {
            holder.typeLabel.setText("种子文件");
            holder.icon.setImageResource(R.mipmap.l);
        } else {
            holder.typeLabel.setText("视频文件");
            holder.icon.setImageResource(R.mipmap.l);
        }
    }

    @Override
    public void onSwitch(boolean isSelect) {
        if (itemData != null) {
            itemData.setSelected(isSelect);
        }
    }

    @Override
    public void onClick(View view) {
        if (itemData == null)
            return;

        if (itemData.isEditMode()) {
            itemData.setSelected(!itemData.isSelected());
            holder.switcher.setSwitchStatus(itemData.isSelected());
        } else {
            if (view.getId() == R.id.n5) {
                postEvent(0, taskModel);
            } else {
                if (taskModel == null)
                    return;
                // task status: 2 finished, 1 running
                if (taskModel.getTaskStatus() == 2) {
                    // A finished task whose save path ends with "torrent" is itself a torrent
                    // file. It opens the file-list dialog instead of being played.
                    if (taskModel.getSavePath().endsWith("torrent")) {
                        showTorrentDialog(taskModel.getSavePath());
                    } else {
                        startOrPlay();
                    }
                } else if (taskModel.getTaskStatus() == 1) {
                    // The status text changes right away, before the provider reports the new
                    // state.
                    holder.status.setText("正在停止中…");
                    provider.stopTask(taskModel.getUrl());
                } else {
                    holder.status.setText("正在开启任务…");
                    provider.startTask(taskModel.getUrl());
                }
            }
        }
    }

    /**
     * The route depends on the task. A finished task with a save path ending in "torrent" opens
     * the file-list dialog. A finished task whose URL isTorrentPath accepts opens the selector.
     * Any other finished task plays its save path in the horizontal player. An unfinished task
     * always opens the selector.
     */
    private void startOrPlay() {
        if (taskModel.getTaskStatus() == 2) {
            if (taskModel.getSavePath().endsWith("torrent")) {
                showTorrentDialog(taskModel.getSavePath());
            } else {
                if (BirdFormatUtils.isTorrentPath(taskModel.getUrl())) {
                    showThunderSelector();
                } else {
                    ActivityHorizontalPlayer.start(getContext(),
                            taskModel.getSavePath(), taskModel.getName());
                }
            }
        } else {
            showThunderSelector();
        }
    }

    private void showThunderSelector() {
        // Passes whether the task is finished (status 2), along with the URL and save path. No
        // callback is given, so what happens after a pick is left to the dialog.
        DialogThunderSelector.showSelector(getContext(),
                taskModel.getTaskStatus() == 2, taskModel.getUrl(), taskModel.getSavePath());
    }

    @Override
    public boolean onLongClick(View view) {
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    static class ViewHolder {
        TextView title;
        TextView typeLabel;
        ImageView icon;
        RoundCoverLayout cover;
        ProgressView progress;
        TextView status;
        TextView actionButton;
        SwitchImageView switcher;

        ViewHolder(View view) {
            switcher = (SwitchImageView) view.findViewById(R.id.r4);
            icon = (ImageView) view.findViewById(R.id.v1);
            typeLabel = (TextView) view.findViewById(R.id.X6);
            cover = (RoundCoverLayout) view.findViewById(R.id.t3);
            title = (TextView) view.findViewById(R.id.k6);
            progress = (ProgressView) view.findViewById(R.id.Y3);
            status = (TextView) view.findViewById(R.id.J5);
            actionButton = (TextView) view.findViewById(R.id.n5);
        }
    }

    /**
     * Lists the name of each sub-file that isMediaFile accepts, one per line; other files are left
     * out. The same url is passed on to the confirm handler.
     */
    private void showTorrentDialog(final String url) {
        final SampleDialog dialog = new SampleDialog(getContext());
        dialog.setTitleText("BT下载提示");
        // Left-aligned because the content is a list of file names, not a sentence.
        dialog.holder.contentView.setGravity(Gravity.LEFT);
        StringBuilder builder = new StringBuilder();
        TorrentInfo torrentInfo = provider.getTorrentInfo(url);
        for (int i = 0; i < torrentInfo.subFileInfo.length; i++) {
            if (provider.isMediaFile(torrentInfo.subFileInfo[i].fileName)) {
                builder.append(torrentInfo.subFileInfo[i].fileName);
                builder.append("\n");
            }
        }
        dialog.setContentText(builder.toString());
        dialog.setOnDialogListener(confirm -> onDownloadConfirm(url, dialog, confirm));
        dialog.show();
    }

    /**
     * Confirming starts a new task for the torrent file under the provider's torrent name, shows a
     * toast and posts BtDownloadEvent. The dialog is dismissed whether or not the user confirmed.
     */
    private void onDownloadConfirm(String url, SampleDialog dialog, boolean confirm) {
        if (confirm) {
            provider.startTask(url, provider.getTorrentName(url));
            CommonToast.showToast("开始下载！");

            EventBus.getDefault().post(new BtDownloadEvent());
        }
        dialog.dismiss();
    }
}
