/*
 * Hosts a drama detail page with an embedded player. The page is filled in and playback started
 * from the loaded data. loadMovie fetches the drama and puts locally downloaded copies at the
 * front of its video list. updateMovieInfo then binds the cards and calls pickVideoToPlay, which
 * runs setVideoPathAndTryToPlay, setVideoPath and PlayerExtraView.consumeAndPlay before doRealPlay
 * finally starts or casts the video. EventBus events, registered in onCreate and unregistered in
 * onDestroy, open drawers and menus, switch episodes, and handle casting and free-time unlocking.
 * These paths share mDramaBean, mCurrVideosBean, mVideoPath and the share flags. setupPlayer and
 * setupPlayerExtra need to run before a load succeeds or the fragment resumes, because those paths
 * use the player, the error buttons and the overlay without checking for null.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.CommentDetailLayout;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.config.ConfigAppBaseV2;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.event.DramaDownloadEvent;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.MovieFreeEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.event.VideoSourceChangedEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.module.player.menus.EpisodeMenuListDialog;
import com.galvivo.module.player.menus.EpisodeSourceMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SourceMenuView;
import com.galvivo.module.player.player.BirdVideoPlayer;
import com.galvivo.module.player.player.ControllerListenerImpl;
import com.galvivo.module.player.player.PlayerControllerLayoutForHor;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigDrama;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.ShareHelper;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.DanmuCommentView;
import com.galvivo.views.DialogCastTips;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.IPagerLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also receives the player's status callbacks once setupFailureLayout registers this fragment on
 * the player.
 */
public class PlayerDetailFragment extends BaseFragment implements PlayerAdapter.OnPlayerStatusListener {
    private ViewHolder mViewHolder;
    private HiveVideoPlayer mVideoPlayer;

    //内容数据
    private int mMovieId = -1;
    /**
     * Path of the selected episode, used as the key for play records and to ignore re-selecting
     * the same episode; while it is empty, saveRecord does nothing.
     */
    private String mVideoPath = "";
    /**
     * Overwritten unconditionally in doRealPlay from the stored play record, so a value from
     * setSeekProgress is replaced before it is read there.
     */
    private int mCurrVideoSeek;
    /**
     * Null until the first successful load; several handlers return early or skip work while it is
     * null.
     */
    private DramaBean mDramaBean;
    private DramaVideosBean mCurrVideosBean;
    /**
     * The three error buttons are looked up inside the player view by setupFailureLayout, which
     * runs again after each orientation change rebuilds the controller.
     */
    private TextView mErrorRetryBtn;
    private TextView mErrorDownloadBtn;
    private FeedbackTextButton mErrorFeedbackBtn;
    /**
     * Overlay view set through setupPlayerExtra; onResume reads its advert view directly, so it
     * must be set before the fragment resumes.
     */
    private PlayerExtraView mPlayerExtra;

    //标记true自动进入播放状态false只展示UI
    private boolean mInstantPlayEnable = true;

    private boolean isShareDialogShow = false;//是否正展示分享对话框
    //横屏播放器控制器
    private PlayerControllerLayoutForHor mPlayerControllerLayoutForHor;
    //播放器下载按钮
    private View mPlayerImageDownload;
    /**
     * Installed on the player in setupFailureLayout; it handles the end of the free-watch time,
     * cast clicks and progress updates.
     */
    public ControllerListenerImpl mControllerListenerImpl = new ControllerListenerImpl() {
        @Override
        public void onFreeTimeEnd(int leftTime) {
            //是否处于分享弹窗展示中
            if (!isShareDialogShow) {
                // The pause and share prompt apply only when this drama has not been shared yet;
                // once shared, the free time can end without interruption.
                if (!ShareHelper.isShared(mDramaBean)) {
                    mVideoPlayer.pause();
                    // Code 1 is posted when the free time runs out, and code 2 is posted when
                    // watching is unlocked, in onMovieFreeEvent and checkFreeWatchShareState.
                    PlayerExtraView.postEvent(mPlayerExtra, 1, mDramaBean);
                    // Set only with the share prompt shown, so later calls skip the pause and
                    // overlay. While it is set, onResume runs checkFreeWatchShareState, which
                    // pauses unless the share flag is consumed; a share or a free event clears it.
                    isShareDialogShow = true;
                }
            }
        }

        // Returns true only when it has shown the cast tips itself; false means no share gate
        // applies, or the drama is already shared.
        @Override
        public boolean onCastClick(View clickView) {
            //是否需要分享后才能投屏
            if (!BirdVipControl.needShareForCast()) {
                return false;
            }
            //展示投屏分享
            if (!ShareHelper.isShared(mDramaBean)) {
                DialogCastTips.showCastTips(getActivity(), mDramaBean, mVideoPlayer);
                return true;
            }
            return false;
        }

        /**
         * 处理播放进度变化
         */
        @Override
        public void onProgressChanged(float progress) {
            // The base implementation runs before the null check, so it is reached even when no
            // player is attached.
            super.onProgressChanged(progress);
            //播放器空
            if (mVideoPlayer == null) {
                return;
            }
            //更新视频当前播放进度
            if (mCurrVideosBean != null) {
                // Stores the live position on the current bean, so that readers of
                // getCurrentVideoBean see up-to-date progress.
                if (mVideoPlayer.getPlayerAdapter() != null) {
                    mCurrVideosBean.setCurTime(mVideoPlayer.getPlayerAdapter().getCurrentPlayProgress());
                }
            }
            //播放结束
            if (progress >= 0.9995F) {
                mVideoPlayer.stop();
                onPlayFinished();
            }
        }
    };
    //是否处于暂停状态
    private boolean mPausedState = false;

    public DramaVideosBean getCurrentVideoBean() {
        return mCurrVideosBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.E1;
    }

    public HiveVideoPlayer getPlayer() {
        return mVideoPlayer;
    }

    @Override
    protected void initView() {
        // Binds all views and builds the pager list; the pagers are attached to the host layout
        // later, through a posted task.
        mViewHolder = new ViewHolder(this, getCurrentView());
        mViewHolder.statefulLayout.setProgressFadeOutEnable(true);
    }

    /**
     * Shows the loading state, then stores the id and path so that a retry reloads the same drama.
     * The detail request and the detail pager refresh start together; the pager does not wait for
     * the response.
     */
    public void loadMovie(int id, String source) {
        mViewHolder.statefulLayout.showLoading();
        mMovieId = id;
        mVideoPath = source;
        BirdApiService.getInstance().getDramaDetail("" + mMovieId, BirdFormatUtils.buildCacheHeaders())
                .map(result -> {
                    // Any failure while merging downloads is only logged, so the detail still
                    // loads with just the online videos.
                    try {
                        //查找已下载剧集
                        List<DownloadEntity> allDownloadEntity = AriaDownloadHandler.getInstance().getDownloadEntities();
                        List<DramaVideosBean> downloadVideos = new ArrayList<>();
                        // Each online video is matched to a download entity whose URL equals the
                        // video's path; videos that were never downloaded are skipped.
                        for (DramaVideosBean videosBean: result.getData().getVideos()) {
                            //寻找videoBean对应的downloadEntity
                            DownloadEntity entity = CollectionUtil.find(allDownloadEntity,
                                    videosBean.getPath(), entity1 -> entity1.getUrl());
                            //校验失败
                            if (entity == null) {
                                continue;
                            }
                            // The local copy points at the downloaded file but keeps the drama id,
                            // episode, title and season, so it is grouped with the online entry of
                            // the same episode.
                            DramaVideosBean dramaVideosBean = new DramaVideosBean();
                            dramaVideosBean.setSource("本地文件");
                            dramaVideosBean.setTitleOld("已下载");
                            dramaVideosBean.setPath(entity.getFilePath());
                            dramaVideosBean.setHasDownload(true);
                            dramaVideosBean.setDramaId(videosBean.getDramaId());
                            dramaVideosBean.setEpisode(videosBean.getEpisode());
                            dramaVideosBean.setTitle(videosBean.getTitle());
                            dramaVideosBean.setSeason(videosBean.getSeason());
                            // Inserting at index 0 reverses the order: if online videos A then B
                            // are both downloaded, downloadVideos ends up as B, A.
                            downloadVideos.add(0, dramaVideosBean);
                        }
                        // Local copies are placed ahead of every online entry.
                        result.getData().getVideos().addAll(0, downloadVideos);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // The tree is parsed after the merge, so local copies are part of it.
                    result.getData().parseVideoTree();
                    checkDramaBeanIegal(result.getData());
                    return result;
                })
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<DramaBean>() {
                    @Override
                    public boolean onFailure(Throwable throwable) {
                        // On failure, the network error page is shown and its retry button reloads
                        // with the stored id and path.
                        throwable.printStackTrace();
                        //展示网络错误页
                        mViewHolder.statefulLayout.showNetError(null);
                        //设置重试按钮
                        mViewHolder.statefulLayout.findViewById(R.id.t)
                                .setOnClickListener(v -> retryLoad(v));
                        return super.onFailure(throwable);
                    }

                    @Override
                    public void onSuccess(DramaBean bean) throws Throwable {
                        //校验数据是否正确
                        if (bean == null) {
                            throw new BaseException("获取影片详情出错！");
                        } else {
                            // chatPager is created in ViewHolder only under this same condition,
                            // so this check also keeps a null chatPager from being used.
                            if (ConfigAppBaseV2.read().isChatEnable()
                                    && ComponentManager.getInstance().getProvider(IChatProvider.class) != null) {
                                mViewHolder.chatPager.setRoomInfo(bean.getId(), bean.getName());
                            }
                            //更新剧集信息
                            updateMovieInfo(bean);
                            mViewHolder.statefulLayout.showContent();
                        }
                    }

                    private void retryLoad(View v) {
                        loadMovie(mMovieId, mVideoPath);
                    }
                });

        // The detail pager is refreshed from the id alone, independently of the detail request
        // above.
        CardItemData detailPagerData = new CardItemData();
        detailPagerData.setId(id);
        mViewHolder.detailPager.requestRefresh(detailPagerData);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onBackPressed() {
        //如果图片预览展示中
        if (PreviewImageView.Companion.isShowing()) {
            PreviewImageView.Companion.dismiss();
            return true;
        }
        //处理抽屉关闭
        if (mViewHolder.drawerContainer.getVisibility() == View.VISIBLE) {
            if (mViewHolder.movieDrawer.getState() == DrawerView.STATE.UP) {
                // The drawer container is hidden only in the close callback, after the drawer has
                // finished closing, not right away.
                mViewHolder.movieDrawer.closeDrawer(new DrawerListener() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        mViewHolder.drawerContainer.setVisibility(View.GONE);
                    }
                });
                return true;
            }
            if (mViewHolder.commentDrawer.getState() == DrawerView.STATE.UP) {
                mViewHolder.commentDrawer.closeDrawer(new DrawerListener() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        mViewHolder.drawerContainer.setVisibility(View.GONE);
                    }
                });
                return true;
            }
        }
        //处理横屏-》竖屏
        if (mVideoPlayer != null && mVideoPlayer.getController().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The activity orientation and the controller's own orientation record are both set
            // back to portrait, so the next back press falls through to false.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoPlayer.getController().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return false;
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onCommentDetailEvent(CommentDetailEvent event) {
        // The comment is bound before the drawer opens, so the drawer shows the new content as
        // soon as it appears.
        if (event.isShow) {
            mViewHolder.drawerContainer.setVisibility(View.VISIBLE);
            mViewHolder.commentDetailLayout.bindData(new CardItemData(event.comment));
            mViewHolder.commentDrawer.openDrawer(null);
        } else {
            mViewHolder.commentDrawer.closeDrawer(new DrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    mViewHolder.drawerContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayer == null) {
            return;
        }
        onConfigureChanged(mVideoPlayer);
        mViewHolder.danmuCommentView.refreshSwitchStatus();
        if (mPlayerControllerLayoutForHor != null) {
            mPlayerControllerLayoutForHor.clearDanmu();
        }
        //横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changePlayerControllerView(4);
            updateControllerMovieInfo();
            // In landscape, the overlay's back button is hidden, and it is shown again in
            // portrait.
            if (mPlayerExtra != null) mPlayerExtra.setBackButtonVisibly(false);
            //竖屏
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            changePlayerControllerView(0);
            if (mPlayerExtra != null) mPlayerExtra.setBackButtonVisibly(true);
        }
        setupFailureLayout();
    }

    /**
     * 屏幕改变时，对播放器的布局进行调整
     */
    public void onConfigureChanged(View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
            //竖屏
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams.height = (int) getResources().getDimension(R.dimen.k);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; every @Subscribe handler here runs on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(DLNAEvent event) {
        if (event.type == 0) {
            pauseVideo();
            PlayerExtraView.setTipsVisible(mPlayerExtra, false);
            getPlayer().setDlnaVisibility(true);
            TaskHelper.getInstance().execute(TaskHelper.TaskType.MOVIE_CAST);
            //上报投屏事件
            if (mDramaBean != null) {
                StatisticsHelper.INSTANCE.logCastEvent("投屏", mDramaBean.getName());
            }
        }
        if (event.type == 2) {
            getPlayer().setDlnaVisibility(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps events from arriving while the player is being stopped and
        // destroyed.
        EventBus.getDefault().unregister(this);
        stopVideo();
        mVideoPlayer.destroy();
        FloatPlayerHandler.getInstance().dismiss();
        super.onDestroy();
    }

    /**
     * 执行下载任务
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onDramaDownloadEvent(DramaDownloadEvent event) {
        // Passes the current drama, episode and path; either bean may still be null if nothing has
        // loaded yet.
        DownloadPlayerCenter.showDownloadDetector(getContext(), mDramaBean, mCurrVideosBean, mVideoPath);
    }

    /**
     * 显示影片详情抽屉
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(MovieDetailEvent event) {
        // Opening makes the container visible before the drawer opens; closing hides it only after
        // the close finishes.
        if (event.isShow) {
            mViewHolder.drawerContainer.setVisibility(View.VISIBLE);
            mViewHolder.movieDrawer.openDrawer(null);
        } else {
            mViewHolder.movieDrawer.closeDrawer(new DrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    mViewHolder.drawerContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMovieFreeEvent(MovieFreeEvent event) {
        // Type 3 unlocks watching: a free time of -1 clears the limit, and playback resumes. The
        // share flag is cleared so onResume no longer re-pauses, and the drama is marked as shared
        // so future limits are skipped.
        if (event.type == 3) {
            mVideoPlayer.setFreeTime(-1);
            mVideoPlayer.resume();
            PlayerExtraView.postEvent(mPlayerExtra, 2, mDramaBean);
            isShareDialogShow = false;
            ShareHelper.markShared(mDramaBean);
            CommonToast.showToast("您可以继续观看啦");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses here; the play record is saved in onStop.
        mVideoPlayer.pause();
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onPlayerEpisodeSelectedEvent(PlayerEpisodeSelectedEvent event) {
        // pickVideoToPlay looks the bean up again by path in mDramaBean, so mCurrVideosBean is
        // replaced by the matching entry when one exists.
        mVideoPath = event.videosBean.getPath();
        mCurrVideosBean = event.videosBean;
        pickVideoToPlay(mVideoPath);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onPlayerSpeedSelectedEvent(PlayerSpeedSelectedEvent event) {
        getPlayer().getPlayer().setSpeed(event.speed);
    }

    @Override
    public void onPlayerStatusChanged(int status, Object extra) {
        //播放源出错了
        if (status == -1) {
            StatisticsHelper.INSTANCE.logPlaySourceError(mCurrVideosBean);
            //若存在可播放源，则自动选择可播放源
            if (mViewHolder.episodeCard.selectNextPlayable()) {
                CommonToast.showToast("播放源出错，自动选择其他播放源…");
            }
            //暂停
        } else if (status == 4) {
            ((BirdVideoPlayer) mVideoPlayer).resumeParser();
        }
        DLog.d("onPlayerStatusChanged status=" + status);
        //投屏中状态
        if (mVideoPlayer.isCasting()) {
            return;
        }
        //若状态不同则展示tips
        if (mPausedState != (status == 4)) {
            // The assignment inside the call updates the stored state. For example: playing, then
            // status 4, shows the tips; a second status 4 does nothing; any other status hides
            // them.
            PlayerExtraView.setTipsVisible(mPlayerExtra, mPausedState = (status == 4));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //若附加层未显示，则继续播放
        if (mPlayerExtra.viewHolder.advPlayView.getVisibility() == View.GONE) {
            mVideoPlayer.resume();
            //处理分享结果
            DialogCastTips.handleShareResult(getActivity());
            //校验分享免费时长是否已用完
            checkFreeWatchShareState();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onShowDanmuInputViewEvent(ShowDanmuInputViewEvent event) {
        // Danmu input needs both a loaded drama and a selected episode.
        if (mDramaBean == null || mCurrVideosBean == null) {
            return;
        }
        CommentInputDialog.showDialog(getContext(), 1,
                mCurrVideosBean, (type, extra) -> {
                    // The comment type from the dialog is forwarded to the comment pager so it can
                    // react to the new input.
                    if (mViewHolder.commentPager != null) {
                        mViewHolder.commentPager.onCommentEvent(type);
                    }
                });
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onShowImagePreviewsEvent(ShowImagePreviewsEvent event) {
        // The preview is attached over the stateful layout, and the context is cast to Activity.
        PreviewImageView.Companion.showIn((Activity) getContext(), event.images, mViewHolder.statefulLayout);
    }

    /**
     * 显示底部Menu选项
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onShowPlayerMenuEvent(ShowPlayerMenuEvent event) {
        // Menu types outside 0 to 2 are ignored.
        switch (event.menuType) {
            //展示选集列表
            case 0:
                EpisodeMenuListDialog.show(getFragmentManager(), mDramaBean, mCurrVideosBean);
                break;
            //展示播放源列表
            case 1:
                EpisodeSourceMenuListDialog.show(getFragmentManager(), mDramaBean, mCurrVideosBean);
                break;
            //展示播放速度选择
            case 2:
                PlaySpeedMenuDialog.show(getFragmentManager());
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVideoPlayer == null) {
            return;
        }
        // Unlike onPause, this also saves the current position and duration as the play record.
        mVideoPlayer.pause();
        saveRecord();
    }

    public void pauseVideo() {
        if (mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.pause();
    }

    /**
     * Returns to the detail tab and clears the cards, ready for a different drama to be loaded.
     */
    public void resetLayout() {
        if (mViewHolder != null) {
            mViewHolder.hostLayout.selectFragment(mViewHolder.detailPager.getLayoutTag());
            mViewHolder.episodeCard.clearEpisodes();
            mViewHolder.infoCard.resetViews();
            mViewHolder.movieDetailCard.clearDetails();
            mViewHolder.extraCard.reset();
        }
    }

    /**
     * The parameter shadows the field of the same name. A per-drama config takes priority over the
     * global share config, even when its value is zero or less. For example, global 300 with a
     * drama value of 0 gives a freeTime of 0, so setFreeTime is not called for this drama.
     */
    public void setFreeWatchConfigs(DramaBean mDramaBean) {
        ConfigDrama dramaConfig = mDramaBean.getConfigDrama();
        //判断是否限制免费观看时长
        if (BirdVipControl.needFreeWatchLimit()) {
            //获取分享配置
            ConfigSystemCommon config = ConfigSystemCommon.read();
            // The limit applies only when the share config exists and is enabled.
            if (config != null && config.getShareConfig() != null && config.getShareConfig().isEnable()) {
                long freeTime = config.getShareConfig().getFreeTime();
                //校验影片是否有单独配置
                if (dramaConfig != null) {
                    freeTime = dramaConfig.getFreeTime();
                }
                //免费时长大于0时有效
                if (freeTime > 0) {
                    mVideoPlayer.setFreeTime(freeTime);
                }
            }
        }
    }

    public void setInstantPlayEnable(boolean enable) {
        // This only has an effect if it is set before a load succeeds, because updateMovieInfo
        // reads it there.
        this.mInstantPlayEnable = enable;
    }

    public void setSeekProgress(int seekTo) {
        this.mCurrVideoSeek = seekTo;
    }

    /**
     * Syncs the source menu, comments and extra card, then sets the path, which pauses the player.
     * The actual start is handed to PlayerExtraView through the doRealPlay callback. After that it
     * updates the landscape title and broadcasts the source change.
     */
    public void setVideoPathAndTryToPlay(DramaVideosBean videosBean) {
        mCurrVideosBean = videosBean;
        mViewHolder.sourceMenuView.selectSource(videosBean);
        mViewHolder.commentPager.bindData(mDramaBean, videosBean);
        mViewHolder.extraCard.setVideo(videosBean);
        setVideoPath(videosBean);
        PlayerExtraView.consumeAndPlay(mPlayerExtra, mDramaBean, bean -> doRealPlay());
        updateControllerMovieInfo();
        EventBus.getDefault().post(new VideoSourceChangedEvent(mCurrVideosBean));
    }

    public void setupPlayer(HiveVideoPlayer player) {
        mVideoPlayer = player;
        // The portrait controller (0) is installed first; the error buttons and listeners are
        // wired only when a player was given.
        changePlayerControllerView(0);
        if (mVideoPlayer != null) {
            setupFailureLayout();
        }
    }

    public void setupPlayerExtra(PlayerExtraView playerView) {
        // A null view is ignored, so any earlier overlay stays in place.
        if (playerView == null) {
            return;
        }
        mPlayerExtra = playerView;
    }

    public void stopVideo() {
        if (mVideoPlayer == null) {
            return;
        }
        // Pauses before stopping, which matches the order used by the progress-end path.
        pauseVideo();
        mVideoPlayer.stop();
    }

    public void adjustVideoSize() {
        // Both drawers are resized, so their sizes follow the new video size.
        mViewHolder.movieDrawer.resize();
        mViewHolder.commentDrawer.resize();
    }

    /**
     * 真正启动播放
     */
    public void doRealPlay() {
        if (mDramaBean != null) {
            StatisticsHelper.INSTANCE.logPlayEvent("播放事件", mDramaBean.getName());
        }
        //获取当前影片播放记录
        mCurrVideoSeek = VideoRecordService.getPlayPosition(mMovieId, mVideoPath);
        if (mVideoPlayer.isCasting()) {
            ICastProvider provider = ComponentManager.getInstance().getProvider(ICastProvider.class);
            if (provider != null) {
                provider.play(mVideoPlayer.getCurrentPlayUrl(), mDramaBean.getName(), null);
                provider.seek(mCurrVideoSeek, null);
            }
            return;
        }
        mVideoPlayer.startPlay();
        //跳转
        if (mCurrVideoSeek > 0) {
            CommonToast.showToast("上次播放到" + StringUtils.formatDuration(mCurrVideoSeek));
            if (mCurrVideosBean != null) {
                mCurrVideosBean.setCurTime(mCurrVideoSeek);
            }
            mVideoPlayer.seekTo(mCurrVideoSeek);
        } else {
            saveRecord();
        }
    }

    /**
     * 展示自定义功能布局
     */
    private void changePlayerControllerView(int navCustomController) {
        // Only code 4 installs the landscape controller. It is created once and reused on later
        // switches, so its title stays available for updateControllerMovieInfo.
        if (navCustomController == 4) {
            if (mPlayerControllerLayoutForHor == null) {
                mPlayerControllerLayoutForHor = new PlayerControllerLayoutForHor(getContext());
            }
            mVideoPlayer.setCustomController(mPlayerControllerLayoutForHor);
        }
        mVideoPlayer.setupController(navCustomController);
        //为下载按钮绑定监听器
        mPlayerImageDownload = mVideoPlayer.findViewById(R.id.L0);
        // The download button is looked up again and rebound after every controller change.
        mPlayerImageDownload.setOnClickListener(v -> mViewHolder.detailPager.startDownload());
    }

    /**
     * 校验影片数据，为空地址填充默认值
     */
    private void checkDramaBeanIegal(DramaBean bean) {
        //校验视频链接的合法性
        CollectionUtil.forEach(bean.getVideos(), bean1 -> {
            if (TextUtils.isEmpty(bean1.getPath())) {
                bean1.setPath("http://");
            }
        });
        //校验下载地址的合法性
        CollectionUtil.forEach(bean.getDownloads(), bean1 -> {
            if (TextUtils.isEmpty(bean1.getPath())) {
                bean1.setPath("http://");
            }
        });
    }

    /**
     * 受分享影响的免费播放流程
     */
    private void checkFreeWatchShareState() {
        //展示过分享弹窗
        if (isShareDialogShow) {
            if (ActivityShare.consumeSharedFlag()) {
                mVideoPlayer.setFreeTime(-1);
                PlayerExtraView.postEvent(mPlayerExtra, 2, mDramaBean);
                CommonToast.showToast("您可以继续观看啦");
                ShareHelper.markShared(mDramaBean); //记录已分享
                isShareDialogShow = false;
            } else {
                mVideoPlayer.pause();
            }
        }
    }

    /**
     * Returns the tag of the first pager tagged "main", or null if there is none; ViewHolder
     * always adds detailPager with that tag.
     */
    private static PagerTag findMainTitleView(List<IPagerLayout> pagerLayouts) {
        for (int i = 0; i < pagerLayouts.size(); i++) {
            IPagerLayout layout = pagerLayouts.get(i);
            Object tagObject = layout.getLayoutTag().tag;
            if (tagObject instanceof String && TextUtils.equals((String) tagObject, "main")) {
                return layout.getLayoutTag();
            }
        }
        return null;
    }

    /**
     * The toast is shown only when the episode card actually moved to a next item; at the last
     * episode nothing happens.
     */
    private void onPlayFinished() {
        if (!mViewHolder.episodeCard.selectNextItem())
            return;

        CommonToast.showToast("开始播放下一集");
    }

    private void pickVideoToPlay(String path) {
        // The path is stored even before the drama has loaded, so updateMovieInfo later plays the
        // requested path.
        mVideoPath = path;
        if (mDramaBean == null) {
            return;
        }
        //先在数据里面找吧
        for (int i = 0; i < mDramaBean.getVideos().size(); i++) {
            // An exact path match wins. Because local copies carry file paths, an online path
            // matches its online entry rather than the downloaded copy.
            if (TextUtils.equals(mDramaBean.getVideos().get(i).getPath(), path)) {
                mViewHolder.episodeCard.syncSelectedVideo(path);
                setVideoPathAndTryToPlay(mDramaBean.getVideos().get(i));
                return;
            }
        }
        //找不到再选合适一些的。
        DramaVideosBean shouldPlayVideo = CommonVideoParser.selectDefaultVideo(mDramaBean.getVideos());
        mVideoPath = shouldPlayVideo.getPath();
        mViewHolder.infoCard.setVideoPath(mVideoPath);
        mViewHolder.episodeCard.syncSelectedVideo(mVideoPath);
        mVideoPlayer.pause();
        setVideoPathAndTryToPlay(shouldPlayVideo);
    }

    /**
     * Saves nothing unless there is a core player, a loaded drama and a non-empty path. A followed
     * drama also gets its follow record updated. The record itself stores the position and
     * duration read from the core player.
     */
    private void saveRecord() {
        CoreVideoPlayer player = mVideoPlayer.getPlayer();
        if (player == null)
            return;
        if (mDramaBean == null)
            return;
        if (TextUtils.isEmpty(mVideoPath))
            return;
        //如果是收藏就同步更新追番数据
        if (VideoFollowService.getFollow(mDramaBean.getId()) != null) {
            VideoFollowService.updateDrama(mDramaBean, mVideoPath, 0, 0);
        }
        //保存播放记录
        VideoRecordService.saveDrama(mDramaBean, mVideoPath,
                player.getCurrentPosition(), player.getDuration());
    }

    private void setVideoBeanForDanmu(DramaVideosBean videosBean) {
        mCurrVideosBean = videosBean;
        // The position is reset to zero for the new episode; the progress callback and doRealPlay
        // fill it in again.
        mCurrVideosBean.setCurTime(0);
        //获取弹幕插件提供的接口
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        // Danmu config is keyed by the episode's drama id and title, and is only set when the
        // danmu provider is present.
        if (provider != null) {
            DanmuConfig config = provider.getConfig();
            config.mMovieId = videosBean.getDramaId();
            config.mMovieKey = videosBean.getTitle();
        }
    }

    private void setVideoPath(DramaVideosBean dramaVideosBean) {
        if (mVideoPlayer == null) return;
        //保存当前剧集的ID和视频ID
        setVideoBeanForDanmu(dramaVideosBean);

        //隐藏继播提示功能
        PlayerExtraView.setTipsVisible(mPlayerExtra, false);

        // The player is paused before the new URI is set, so the old video does not keep playing
        // while the source changes.
        mVideoPlayer.pause();
        //设置播放uri
        mVideoPlayer.setVideoPath(dramaVideosBean.getPath());
    }

    private void setupFailureLayout() {
        // These buttons live inside the player view, so they are looked up there and not in the
        // fragment layout.
        mErrorFeedbackBtn = mVideoPlayer.findViewById(R.id.m0);
        mErrorDownloadBtn = mVideoPlayer.findViewById(R.id.U);
        mErrorRetryBtn = mVideoPlayer.findViewById(R.id.h4);
        mErrorRetryBtn.setOnClickListener(v -> {
            ((BirdVideoPlayer) mVideoPlayer).reloadVideo();
            StatisticsHelper.INSTANCE.logPlayEvent("播放重试", mDramaBean.getName());
        });

        mErrorDownloadBtn.setOnClickListener(v -> {
            ActivitySearch.start(getContext(), mDramaBean.getName());
            StatisticsHelper.INSTANCE.logPlayEvent("播放搜索", mDramaBean.getName());
        });

        // Both listeners are attached here, and this method runs from setupPlayer and from every
        // orientation change.
        mVideoPlayer.setOnPlayerStatusListener(this);
        mVideoPlayer.setOnControllerListener(mControllerListenerImpl);
    }

    private void updateControllerMovieInfo() {
        // The landscape controller exists only after the first switch to landscape, so the title
        // is skipped before that.
        if (mDramaBean != null && mPlayerControllerLayoutForHor != null &&
                mCurrVideosBean != null) {
            mPlayerControllerLayoutForHor.updateVideoName(mDramaBean, mCurrVideosBean);
        }
    }

    /**
     * Stores the drama and applies the free-time config first, then binds all the cards. It throws
     * when there are no videos, but only after the cards are bound. It then picks a video if
     * instant play is enabled, and finally sets up feedback and a delayed episode selection.
     */
    private void updateMovieInfo(DramaBean dramaBean) throws BaseException {
        mDramaBean = dramaBean;
        setFreeWatchConfigs(mDramaBean);

        mViewHolder.sourceMenuView.setDramaBean(mDramaBean);
        mViewHolder.episodeCard.setOnEpisodeItemListener(videosBean -> {
            // Tapping the episode that is already playing is ignored, so playback does not
            // restart.
            if (videosBean.getPath().equals(mVideoPath))
                return;

            pickVideoToPlay(videosBean.getPath());
        });
        mViewHolder.movieDetailCard.bindData(new CardItemData(mDramaBean));
        mViewHolder.infoCard.bindData(new CardItemData(mDramaBean));
        mViewHolder.episodeCard.bindData(new CardItemData(mDramaBean));
        mViewHolder.extraCard.bindData(new CardItemData(mDramaBean));
        mViewHolder.tagsCard.bindData(new CardItemData(mDramaBean));
        //开始进入播放逻辑
        if (dramaBean == null || dramaBean.getVideos() == null || dramaBean.getVideos().isEmpty()) {
            throw new BaseException("该影片暂无播放地址!");
        }

        if (mInstantPlayEnable) {
            pickVideoToPlay(mVideoPath);
        }
        mErrorFeedbackBtn.setMovie(mDramaBean.getId(), mDramaBean.getName());
        mViewHolder.episodeCard.selectCurrentDelayed();
    }

    /**
     * Holds the views and pagers. The detail and comment pagers are created in code, and the cards
     * are found inside the detail pager's header.
     */
    static class ViewHolder {
        MovieDetailPager detailPager;
        MovieCommentPager commentPager;
        MovieChatPager chatPager;
        MovieHostLayout hostLayout;

        MovieInfoCardImpl infoCard;
        MovieEpisodeCardImpl episodeCard;
        MovieExtraCardImpl extraCard;
        MovieTagsCardImpl tagsCard;
        SourceMenuView sourceMenuView;
        MovieDetailCardImpl movieDetailCard;

        StatefulLayout statefulLayout;

        //抽屉布局
        DrawerView movieDrawer;
        FrameLayout drawerContainer;
        DrawerView commentDrawer;

        DanmuCommentView danmuCommentView;
        CommentDetailLayout commentDetailLayout;

        ViewHolder(BaseFragment fragment, View view) {
            movieDetailCard = view.findViewById(R.id.H3);
            movieDrawer = view.findViewById(R.id.X);
            drawerContainer = view.findViewById(R.id.n2);
            statefulLayout = view.findViewById(R.id.j2);
            commentDrawer = view.findViewById(R.id.V);
            commentDetailLayout = view.findViewById(R.id.E);
            danmuCommentView = view.findViewById(R.id.K);
            hostLayout = view.findViewById(R.id.K3);

            detailPager = new MovieDetailPager(fragment.getContext());
            commentPager = new MovieCommentPager(fragment.getContext());
            infoCard = detailPager.getHeaderLayout().findViewById(R.id.L3);
            episodeCard = detailPager.getHeaderLayout().findViewById(R.id.I3);
            extraCard = detailPager.getHeaderLayout().findViewById(R.id.J3);
            tagsCard = detailPager.getHeaderLayout().findViewById(R.id.M3);
            sourceMenuView = detailPager.getHeaderLayout().findViewById(R.id.q4);

            // Pager order is chat (when enabled), then detail, then comments (when enabled);
            // detail is always added.
            List<IPagerLayout> pagerLayouts = new ArrayList<>();
            if (ConfigAppBaseV2.read().isChatEnable()
                    && ComponentManager.getInstance().getProvider(IChatProvider.class) != null) {
                chatPager = new MovieChatPager(fragment.getContext());
                chatPager.setPagerTag(new PagerTag("聊天", 0, false, "chat"));
                chatPager.setHostLayout(hostLayout);
                pagerLayouts.add(chatPager);
            }

            detailPager.setPagerTag(new PagerTag("简介", 0, 0, "main"));
            commentPager.setPagerTag(new PagerTag("评论", 0, 0, "comment"));
            commentPager.setHostLayout(hostLayout);
            pagerLayouts.add(detailPager);

            if (ConfigAppBaseV2.read().isCommentEnable()) {
                pagerLayouts.add(commentPager);
            }

            // The tab titles are hidden when detail is the only pager.
            if (pagerLayouts.size() == 1) {
                hostLayout.setHostTitleVisible(false);
            }

            // Posting defers filling the host layout until the view's message queue runs, after
            // construction has finished.
            view.post(() -> {
                populatePagers(pagerLayouts);
            });
        }

        /**
         * Fills the host layout, then selects the "main" detail pager as the starting tab.
         */
        private void populatePagers(List<IPagerLayout> pagerLayouts) {
            hostLayout.notifyDataSetChanged(pagerLayouts);
            hostLayout.selectFragment(findMainTitleView(pagerLayouts));
        }
    }
}
