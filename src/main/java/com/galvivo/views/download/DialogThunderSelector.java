/*
 * Lists the media files of a download so the user can pick one to play. Rows come either from a
 * recursive scan of a local save folder or from a torrent's sub-file list supplied by the
 * provider. Each row is an ItemViewHolder whose view is added to the container.
 * showSelectorWithListener builds the dialog and loads the rows. It then plays directly when
 * exactly one row is a video, shows a toast when there are none, and otherwise shows the list. A
 * pick goes to the optional listener or, without one, straight to the horizontal player. loadItems
 * stores sourceUrl and savePath, and each row's play reads them later.
 */
package com.galvivo.views.download;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表
 * - 在这个弹窗中，用户可以选择要播放的视频文件
 */
public class DialogThunderSelector extends Dialog implements View.OnClickListener {

    private View rootView;
    public ViewHolder viewHolder;
    /**
     * Current rows, cleared on every load and read by countVideoItems.
     */
    private List<ItemViewHolder> itemHolders;
    private OnSelectedDataSourceListener listener;
    private IThunderProvider thunderProvider;
    /**
     * Captured by loadItems so that rows can start the torrent task or check the save folder when
     * played.
     */
    private String sourceUrl, savePath;


    /**
     * Passes no listener, so a selection opens the horizontal player.
     */
    public static void showSelector(Context context, boolean isLocalFile, String url, String saveFile) {
        showSelectorWithListener(context, isLocalFile, url, saveFile, null);
    }

    /**
     * 创建新的弹窗；只有一个视频时直接播放，否则显示列表
     *
     * @param context     要创建播放器的页面上下文或者 application context
     * @param isLocalFile 列表来源：
     *                    true: 本地下载 false：P2P服务器
     * @param saveFile    保存的文件夹，用于扫描并展示文件夹中的视频文件列表
     */
    public static void showSelectorWithListener(Context context, boolean isLocalFile, String url, String saveFile, OnSelectedDataSourceListener l) {
        DialogThunderSelector dialogThunderSelector = new DialogThunderSelector(context);
        dialogThunderSelector.setListener(l);
        // Must run before countVideoItems, which counts the rows this call fills in.
        List<ItemViewHolder> items = dialogThunderSelector.loadItems(isLocalFile, url, saveFile);
        // Counting uses isVideoFile while loading uses the provider's isMediaFile, so the list may
        // hold rows that are not counted. Example: with two rows of which only one passes
        // isVideoFile, that row plays at once and the list is never shown.
        if (dialogThunderSelector.countVideoItems() == 1) {
            for (ItemViewHolder item : items) {
                if (CommonVideoParser.isVideoFile(item.filePath)) {
                    item.play();
                }
            }
        } else if (items.isEmpty()) {
            CommonToast.showToast("未检测到视频文件");
        } else {
            dialogThunderSelector.show();
        }
    }

    public DialogThunderSelector(@NonNull Context context) {
        this(context, R.style.f);
    }

    public DialogThunderSelector(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    protected void initDialog() {
        // The provider and an empty row list are both ready before any load, so loadItems can
        // clear and fill them.
        thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.k3, null, false);
        setContentView(rootView);
        viewHolder = new ViewHolder(rootView);
        viewHolder.closeButton.setOnClickListener(this);
        itemHolders = new ArrayList<>();

    }

    public void setListener(OnSelectedDataSourceListener listener) {
        this.listener = listener;
    }

    /**
     * Walks the tree depth first and returns full paths of the files whose names the provider
     * accepts. The order follows File.list, which is not sorted.
     */
    private List<String> collectMediaFiles(File file) {

        List<String> filePaths = new ArrayList<String>();


        String[] childFilePaths = file.list();

        for (int i = 0; i < childFilePaths.length; i++) {
            // The child path is built by joining with "/", not with File's parent-child
            // constructor.
            File childFile = new File(file.getPath() + "/" + childFilePaths[i]);
            if (childFile.isDirectory()) {
                filePaths.addAll(collectMediaFiles(childFile));
            } else if (childFile.exists()) {
                if (thunderProvider.isMediaFile(childFile.getName())) {
                    filePaths.add(childFile.getPath());
                }
            }
        }
        return filePaths;
    }

    private List<ItemViewHolder> loadItems(boolean isLocalFile, String url, String saveFile) {
        // Resets the rows, stored arguments and views so a repeated load replaces the list instead
        // of appending to it.
        itemHolders.clear();
        sourceUrl = url;
        savePath = saveFile;
        viewHolder.container.removeAllViews();

        if (isLocalFile) {

            // Open the directory
            File folder = new File(saveFile);
            // A missing folder yields an empty list, which the caller turns into a toast.
            if (!folder.exists()) {
                return itemHolders;
            }

            // Collect the media files in the folder
            List<String> files = collectMediaFiles(folder);
            for (int i = 0; i < files.size(); i++) {
                File mediaFile = new File(files.get(i));
                ItemViewHolder item = new ItemViewHolder();

                item.bindLocalFile(mediaFile.getName(), mediaFile.getPath());
                itemHolders.add(item);

                viewHolder.container.addView(item.itemView);
            }
        } else {
            TorrentInfo torrentInfo = thunderProvider.getTorrentInfo(url);
            List<TorrentSubInfo> torrentSubInfos = new ArrayList<>();
            // Missing torrent info or sub-files quietly yields an empty list.
            if (torrentInfo == null || torrentInfo.subFileInfo == null) {
                return itemHolders;
            }
            for (int i = 0; i < torrentInfo.subFileInfo.length; i++) {
                if (thunderProvider.isMediaFile(torrentInfo.subFileInfo[i].fileName)) {
                    torrentSubInfos.add(torrentInfo.subFileInfo[i]);
                }
            }
            // When no sub-file passes isMediaFile, a toast is shown here and an empty list is
            // returned.
            if (torrentSubInfos.size() == 0) {
                CommonToast.showToast("未检测到视频文件");
                return itemHolders;
            }
            for (int i = 0; i < torrentSubInfos.size(); i++) {
                ItemViewHolder item = new ItemViewHolder();
                item.bindTorrent(torrentSubInfos.get(i));
                itemHolders.add(item);

                viewHolder.container.addView(item.itemView);
            }
        }
        return itemHolders;
    }

    /**
     * Counts by filePath, which only bindLocalFile sets, so torrent rows keep a null path.
     */
    private int countVideoItems() {
        if (itemHolders == null) {
            return 0;
        }
        int videoCount = 0;
        for (int i = 0; i < itemHolders.size(); ++i) {
            ItemViewHolder viewHolder = itemHolders.get(i);
            if (CommonVideoParser.isVideoFile(viewHolder.filePath)) {
                videoCount++;
            }
        }
        return videoCount;
    }

    /**
     * Registered only on the close button, and any click closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.W4) {
            dismiss();
        }
        dismiss();
    }

    /**
     * A set listener takes priority over opening the player.
     */
    private void dispatchSelection(String path, String displayName) {
        if (this.listener != null) this.listener.onSelected(path, displayName);
        else ActivityHorizontalPlayer.start(getContext(), path, displayName);
    }

    /**
     * Inner class, so each row uses the dialog's context, provider, sourceUrl, savePath and
     * dismiss.
     */
    public class ItemViewHolder implements View.OnClickListener {

        public View itemView;
        private TextView titleView;
        /**
         * subInfo marks a torrent row, and filePath with fileName marks a local row. play branches
         * on which of them is set.
         */
        private TorrentSubInfo subInfo;
        private String filePath, fileName;

        public ItemViewHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.n0, null);
            titleView = itemView.findViewById(R.id.k6);
            itemView.setOnClickListener(this);
        }

        public void bindTorrent(TorrentSubInfo subInfo) {
            titleView.setText(subInfo.fileName);
            this.subInfo = subInfo;
        }

        public void bindLocalFile(String name, String filePath) {
            this.titleView.setText(name);
            this.fileName = name;
            this.filePath = filePath;
        }


        /**
         * Closes only on success. On failure play has called show(), so the list stays visible.
         */
        @Override
        public void onClick(View v) {
            boolean success = play();
            if (success) {
                dismiss();
            }
        }

        /**
         * A torrent row starts the task for sourceUrl. It streams the sub-file only when the task
         * model exists, its status is neither 0 nor 3, and curSize is at least minPlayableSize.
         * Example: a status of 1 with curSize below minPlayableSize falls through to the toast and
         * returns false. A local row dispatches its path only when savePath is non-empty;
         * otherwise nothing is dispatched and it still returns true.
         */
        public boolean play() {
            if (this.subInfo != null) {
                String source = sourceUrl;
                ThunderTaskModel thunderTaskModel = thunderProvider.startTask(sourceUrl);
                if (thunderTaskModel != null) {
                    if (!(thunderTaskModel.getTaskStatus() == 0
                            || thunderTaskModel.getTaskStatus() == 3
                            || thunderTaskModel.getCurSize() < CommonVideoParser.minPlayableSize)) {
                        source = thunderProvider.getTorrentPlayUrl(sourceUrl, this.subInfo.fileIndex);
                        dispatchSelection(source, this.subInfo.fileName);
                        return true;
                    }
                }
                // Makes the list visible, which matters when play was called directly from
                // showSelectorWithListener before the dialog was shown.
                show();
                CommonToast.showToast("下载量还不够播放，建议加入下载再看吧！");
                return false;
            } else if (!TextUtils.isEmpty(savePath)) {
                dispatchSelection(filePath, fileName);
                return true;
            }
            return true;
        }
    }

    /**
     * Holds the row container and the close button found in the dialog layout.
     */
    public static class ViewHolder {
        LinearLayout container;
        TextView closeButton;

        ViewHolder(View view) {
            TextView titleView = view.findViewById(R.id.d7);
            container = view.findViewById(R.id.i2);
            closeButton = view.findViewById(R.id.W4);
        }
    }

    /**
     * Receives the play source, either a local file path or a torrent play URL, together with its
     * display name.
     */
    public interface OnSelectedDataSourceListener {
        void onSelected(String path, String title);
    }
}
