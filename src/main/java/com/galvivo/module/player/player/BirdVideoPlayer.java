/*
 * Extends HiveVideoPlayer so that each address given to setVideoPath is first resolved by a
 * CommonVideoParser before the base player sees it, with a BirdParseView overlay showing progress
 * or failure. A play address passed in the ActivityDetailPlayer intent skips resolution for one
 * call: it is played directly and then cleared in startPlayback. Resolved addresses reach the base
 * player 200 ms later through startPlayback, which also stops the previous address's P2P session
 * on a pool thread and wires the P2P info button. The started flag remembers a play request made
 * during resolution, and pause, resume and destroy leave the base player alone while it is parsing
 * or preparing.
 */
package com.galvivo.module.player.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.UrlUtils;

public class BirdVideoPlayer extends HiveVideoPlayer {
    private IP2pProvider p2pProvider;
    private P2pInfoPopupWindow p2pPopup;
    private CommonVideoParser videoParser;
    private BirdParseView parseView;
    /**
     * Set by play and cleared by setVideoPath; startPlayback checks it so that a play request made
     * during resolution starts playback once the address is ready.
     */
    private boolean started = false;
    /**
     * Address last given to setVideoPath, or the intent address once that is used; reloadVideo and
     * getCurrentPlayUrl both read it.
     */
    private String videoUrl;
    /**
     * Address last handed to the base player; releaseP2p takes its uri parameter to pick the P2P
     * session to stop.
     */
    private String lastPath = "";
    private String parsedUrl;
    //插播
    private String intentPlayUrl;

    public BirdVideoPlayer(Activity activity) {
        super(activity);
    }

    public BirdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirdVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Read once at setup, so the intent address affects only the setVideoPath calls made
        // before startPlayback clears it.
        intentPlayUrl = getIntentPlayParams();
        if (dlnaControllerView != null) {
            dlnaControllerView.setEnableDlna(true);
        }
    }


    /**
     * 获取Intent传入的播放地址
     */
    private String getIntentPlayParams() {
        String playUrl = null;
        // Only an ActivityDetailPlayer host supplies the address; any other context, or an intent
        // without the extra, yields null and so normal resolution.
        if (getContext() instanceof ActivityDetailPlayer) {
            Activity activity = (Activity) getContext();
            Intent intent = activity.getIntent();
            if (intent != null) {
                playUrl = intent.getStringExtra("playUrl");
            }
        }
        return playUrl;
    }

    private void onP2pClick(String url, View view) {
        showP2pInfoPopup(url);
    }

    private void showP2pInfoPopup(String url) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (p2pPopup == null) {
                // Created on first use, anchored to the first child of the activity's content
                // view, and reused afterwards so destroy can stop its timer.
                p2pPopup = new P2pInfoPopupWindow(activity,
                        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
            }
            // A second tap while the popup is visible does not show it again.
            if (!p2pPopup.isShowing()) {
                p2pPopup.show(url);
            }
        }
    }


    private void showParseView(int state, String title) {
        if (parseView == null) {
            parseView = new BirdParseView(getContext());
        }
        // Added to the front mask only while detached, so repeated calls rebind the same view
        // instead of stacking copies; -1, -1 fills the mask in both directions.
        if (parseView != null && parseView.getParent() == null) {
            getFrontMaskView().addView(parseView, new FrameLayout.LayoutParams(-1, -1));
        }
        parseView.bind(this, state, title);
    }

    private void removeParseView() {
        if (parseView != null && parseView.getParent() != null) {
            getFrontMaskView().removeView(parseView);
        }
    }

    public void restartParse() {
        if (videoParser != null) {
            videoParser.restartTask();
        }
    }

    /**
     * 重试
     */
    public void reloadVideo() {
        setVideoPath(videoUrl);
    }

    @Override
    public void destroy() {
        // Executes the WATCH_VIDEO task on every destroy call, whether or not the player is
        // actually released below.
        TaskHelper.getInstance().execute(TaskHelper.TaskType.WATCH_VIDEO);
        if (videoParser != null) {
            videoParser.release();
        }
        //解析中不释放播放器
        if (!isParserBusy()) {
            // The base player is destroyed first, then the popup timer and the P2P session for
            // lastPath are stopped.
            super.destroy();
            stopP2pTimer();
            releaseP2p();
        }
    }

    private void stopP2pTimer() {
        if (p2pPopup != null) {
            p2pPopup.stopTimer();
        }
    }

    @Override
    public void pause() {
        if (!isParserBusy()) {
            super.pause();
        }
    }

    @Override
    public void play() {
        // Recorded before the base call, so a play requested while resolving is replayed by
        // startPlayback.
        started = true;
        super.play();
    }

    @Override
    public void resume() {
        // Restarts the parser task on each resume, before the busy check decides whether the base
        // player resumes.
        if (videoParser != null) {
            videoParser.restartTask();
        }
        //如果解析中离开，不需要恢复
        if (!isParserBusy()) {
            super.resume();
        }
    }


    /**
     * 是否正在解析
     */
    private boolean isParserBusy() {
        return isPreparing() || isParsing();
    }

    @Override
    public void setVideoPath(String path) {
        // Each call resets the play request and the state view, then releases the previous parser
        // and builds a fresh one for the new address.
        this.videoUrl = path;
        started = false;
        stateController.setState(false, 0);
        // Looked up again on each call and may be null, in which case releaseP2p does nothing.
        p2pProvider = (IP2pProvider) ComponentManager.getInstance().getProvider(IP2pProvider.class);
        if (videoParser != null) {
            videoParser.release();
        }
        videoParser = CommonVideoParser.newInstance();
        if (TextUtils.isEmpty(intentPlayUrl)) {
            videoParser.parse(false, videoUrl, new CommonVideoParser.OnParserListener() {
                @Override
                public void onStart(String url) {
                    super.onStart(url);
                    // Calls the base pause and stop directly, bypassing this class's pause, whose
                    // busy check could skip it.
                    BirdVideoPlayer.super.pause();
                    BirdVideoPlayer.super.stop();
                    showParseView(0, null);
                }

                @Override
                public void onSuccess(String url) {
                    playLater(url);
                }

                @Override
                public boolean onPreparePlay(String url) {
                    super.onPreparePlay(url);
                    parsedUrl = url;
                    return false;
                }

                @Override
                public void onFailure(String videoUrl, String message) {
                    super.onFailure(videoUrl, message);
                    removeParseView();
                    showParseView(1, message);
                    playerAdapter.getStatusListener().onPlayerStatusChanged(-1, 0);
                }
            });
        } else {
            // The intent address also replaces videoUrl, so retry and getCurrentPlayUrl refer to
            // it.
            playLater(videoUrl = intentPlayUrl);
        }
    }

    private void playLater(String url) {
        // postDelayed runs the lambda on the view's UI thread after 200 ms, so startPlayback
        // always executes there.
        postDelayed(() -> startPlayback(url), 200);
    }

    private void setupParserButton(String url) {
        // The button is changed only when a cvod address can be derived; otherwise it keeps its
        // earlier visibility and listener.
        String P2PUrl = CommonVideoParser.resolveCvodUrl(url);
        View button = mViewHolder.contentView.findViewById(R.id.K0);
        if (button != null && !TextUtils.isEmpty(P2PUrl)) {
            button.setVisibility(TextUtils.isEmpty(P2PUrl) ? View.GONE : View.VISIBLE);
            button.setOnClickListener(view -> onP2pClick(P2PUrl, view));
        }
    }

    @Override
    public String getCurrentPlayUrl() {
        return videoUrl;
    }

    private void startPlayback(String url) {
        // Only a change of address stops the previous P2P session; handing over the same address
        // again keeps it running.
        if (!TextUtils.equals(url, lastPath)) {
            releaseP2p();
        }
        lastPath = url;
        //清除出错提示
        removeParseView();
        // Calls the base setVideoPath rather than this override, which would start another
        // resolution.
        super.setVideoPath(url);
        //设置解析
        setupParserButton(UrlUtils.getParameter(url, "uri"));
        //已经点击播放？
        if (started) {
            super.play();
        }
        // Once cleared, later setVideoPath calls, including retries, go through the parser.
        intentPlayUrl = null;
    }

    private void releaseP2p() {
        if (p2pProvider != null) {
            // Copies are captured before the hand-off, so the pool thread stops the session that
            // is current now even if lastPath changes afterwards.
            final IP2pProvider provider = p2pProvider;
            final String path = lastPath;
            ThreadPools.getInstance().execute(() -> provider.stop(UrlUtils.getParameter(path, "uri")));
        }
    }

}
