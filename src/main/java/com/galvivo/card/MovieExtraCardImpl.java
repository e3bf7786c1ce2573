/*
 * Drives a drama's action row: favorite, share, download and play. bindData stores the drama and
 * derives the favorite state from its user favorites. toggleFavorite calls the add or remove API
 * and updates the button only when the call succeeds, keeping the id returned by add for later
 * removal. setVideo records the current episode and its download path, which sets the download
 * button's alpha. A download click chooses between a download-type dialog and a source selector,
 * and a chosen source is charged through BirdVipControl before it is handed to
 * DownloadPlayerCenter.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaUserFavoriteBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.DialogDownloadEpisodeSelector;
import com.galvivo.views.DialogDownloadSelector;
import com.galvivo.views.DialogDownloadTypeSelector;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

import kotlin.Unit;

public class MovieExtraCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    
    static class ViewHolder {
        TextDrawableView favoriteButton;
        TextDrawableView shareButton;
        TextDrawableView downloadButton;
        TextDrawableView playButton;
        ViewHolder(View itemView) {
            favoriteButton = itemView.findViewById(R.id.C5);
            shareButton = itemView.findViewById(R.id.L6);
            downloadButton = itemView.findViewById(R.id.t5);
            playButton = itemView.findViewById(R.id.i5);
            LinearLayout actionMenuContainer = itemView.findViewById(R.id.A2);
        }
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reset() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.S2;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.favoriteButton.setOnClickListener(this);
        viewHolder.downloadButton.setOnClickListener(this);
        viewHolder.favoriteButton.setOnClickListener(this);
        viewHolder.playButton.setOnClickListener(this);
        viewHolder.shareButton.setOnClickListener(this);
    }

    /**
     * Id of the user's favorite record. bindData sets it from the first user favorite, or a
     * successful add sets it, and the remove call sends it.
     */
    private String favoriteId;
    private void toggleFavorite() {
        // A logged-out user gets a toast asking them to log in, and no request is made.
        if (!UserProvider.getInstance().isLogin()) {
            CommonToast.showToast("请登录后再操作！");
            return;
        }
        // The selected state means favorited and changes only in the success callbacks, so a
        // failed request leaves the button as it was.
        if (!viewHolder.favoriteButton.isSelected()) {
            BirdApiService.getInstance().addFavorite("" + drama.getId()).compose(RxTransformer.applySchedulers()).subscribe(new OnHttpListener<String>() {
                @Override
                public void onSuccess(String favoriteId) throws Throwable {
                    MovieExtraCardImpl.this.favoriteId = favoriteId;
                    viewHolder.favoriteButton.setSelected(true);
                    refreshFavoriteState();
                }
            });
        }
        if (viewHolder.favoriteButton.isSelected()) {
            BirdApiService.getInstance().removeFavorite("" + favoriteId).compose(RxTransformer.defaultTransformer()).subscribe(new OnHttpListener() {
                @Override
                public void onSuccess(Object o) throws Throwable {
                    viewHolder.favoriteButton.setSelected(false);
                    refreshFavoriteState();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.p7) {
            FragmentTaskCenter.start(getContext());
        }
        if (v.getId() == R.id.C5 || v.getId() == R.id.q2) {
            AnimUtils.playClickAnim(v);
            toggleFavorite();
        }
        if (v.getId() == R.id.L6) {
            AnimUtils.playClickAnim(v);
            if (drama != null) {
                ActivityShare.startWithMovie(getContext(), drama.getName(), drama.getId());
            }
        }
        if (v.getId() == R.id.t5) {
            AnimUtils.playClickAnim(v);
            onDownloadClick();
        }
        if (v.getId() == R.id.i5) {
            AnimUtils.playClickAnim(v);
            // Play works only when the context is an ActivityDetailPlayer that already has a video
            // player; otherwise the click only plays the animation.
            if (getContext() instanceof ActivityDetailPlayer) {
                ActivityDetailPlayer activityDetailPlayer = (ActivityDetailPlayer) getContext();
                if (activityDetailPlayer.getVideoPlayer() != null) {
                    activityDetailPlayer.getVideoPlayer().play(false);
                }
            }
        }
    }

    /**
     * The path starts empty, so the download button is dimmed until setVideo supplies a non-empty
     * path.
     */
    private String videoPath = "";
    private DramaVideosBean currentVideo;

    /**
     * The path is derived from the bound drama and the given video; the source selector and the
     * season toast also use currentVideo.
     */
    public void setVideo(DramaVideosBean video) {
        videoPath = BirdFormatUtils.getDownloadPath(drama, video);
        currentVideo = video;
        refreshDownloadAlpha();
        DLog.e("MovieExtraCardImpl", "videoPath=" + videoPath);
    }

    public void onDownloadClick() {
        if (drama == null) {
            return;
        }
        // With more than one episode group, the user is first asked whether to download normal
        // episodes or a collection; otherwise the code goes straight to the source selector.
        if (BirdFormatUtils.getEpisodeGroupCount(drama) > 1) {
            DialogDownloadTypeSelector.showSelector(getContext(), (dialog, type) -> onDownloadTypeSelected(dialog, type));
        } else {
            scheduleDownload();
        }
    }

    private void scheduleDownload() {
        // View.postDelayed runs the selector on the UI thread after 100 ms.
        postDelayed(this::showDownloadSelector, 100);
    }

    private void downloadEpisode(DialogDownloadSelector dialogDownloadSelector, DramaVideosBean dramaVideosBean) {
        // The selector closes before the charge, so a failed charge only shows the
        // insufficient-points toast.
        dialogDownloadSelector.dismiss();
        BirdVipControl.consume(drama, new BirdVipControl.OnConsumeListener() {
            @Override
            public void onConsumeFailed(String msg) {
                CommonToast.showToast("积分不足！");
            }

            @Override
            public void onConsumeSuccess() {
                // The detector gets the chosen video's own path, while the season toast below
                // names currentVideo's episode number.
                DownloadPlayerCenter.showDownloadDetector(getContext(), drama, dramaVideosBean, dramaVideosBean.getPath());
                String msg =  drama.getName() + " 已加入下载！";
                if (drama.isSeason()) {
                    msg = drama.getName() + " 第" + currentVideo.getEpisode() + "集 已加入下载！";
                }
                CommonToast.showToast(msg);
            }
        });
    }

    private void showDownloadSelector() {
        // When the current video has no sources, the user gets a no-download-address toast and no
        // dialog opens.
        if (CollectionUtil.isEmpty(BirdFormatUtils.getEpisodeSources(drama, currentVideo))) {
            CommonToast.showToast("暂无下载地址!");
            return;
        }
        DialogDownloadSelector.showSelector(getContext(), drama, currentVideo, (selector, video) -> downloadEpisode(selector, video));
    }

    private Unit onDownloadTypeSelected(DialogDownloadTypeSelector dialog, Integer type) {
        // Type 0 leads to the delayed source selector, type 1 opens the collection episode
        // selector, and any other value only dismisses the dialog.
        if (type == 0) {
            //下载普通剧集
            scheduleDownload();
        } else if (type == 1) {
            //下载合集剧集
            DialogDownloadEpisodeSelector.start(getContext(), drama);
        }
        dialog.dismiss();
        // The Kotlin callback type expects a Unit result; null is returned here from Java.
        return null;
    }

    public void refreshDownloadAlpha() {
        // An empty path gives half alpha, so an episode without a download path looks disabled but
        // is still clickable.
        viewHolder.downloadButton.setAlpha(TextUtils.isEmpty(videoPath) ? 0.5f : 1f);
    }

    private void refreshFavoriteState() {
        // When selected, the button uses colour q and the label meaning favorited; otherwise it
        // uses colour j and the plain favorite label. The text and the drawable always share the
        // same colour.
        viewHolder.favoriteButton.setTextColor(getResources().getColor(viewHolder.favoriteButton.isSelected() ? R.color.q : R.color.j));
        viewHolder.favoriteButton.setDrawableColor(getResources().getColor(viewHolder.favoriteButton.isSelected() ? R.color.q : R.color.j));
        viewHolder.favoriteButton.setText(viewHolder.favoriteButton.isSelected() ? "已收藏" : "收藏");
    }

    private DramaBean drama;
    @Override
    public void bindData(CardItemData cardItemData) {
        drama = (DramaBean) cardItemData.data;
        // Any entry in the user favorite list counts as favorited, and the first entry's id is
        // kept for removal; with no entries, favoriteId keeps its earlier value.
        boolean hasCollected = drama.getUserFavorite() != null && !drama.getUserFavorite().isEmpty();
        if (hasCollected) {
            favoriteId = "" + ((DramaUserFavoriteBean) drama.getUserFavorite().get(0)).getId();
        }
        viewHolder.favoriteButton.setSelected(hasCollected);
        refreshDownloadAlpha();
        refreshFavoriteState();
    }
}
