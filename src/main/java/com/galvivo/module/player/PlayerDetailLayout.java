/*
 * Lays out a video player area and a matching extras area above a PlayerDetailFragment, and sizes
 * them. attachPlayer must run first. It finds the fragment, adds the extras view, registers a
 * layout listener on the inner player view, and posts a default height of 56% of the screen width.
 * Once the media player reports video dimensions, updateHeightFromVideo switches to the video's
 * aspect ratio with a cap and removes the listener. setPlayerHeight applies a height to both
 * containers and moves the fragment's view down by the same margin.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.list_video.IListFloatHostInterface;
import com.galvivo.utils.utils.ScreenUtils;

public class PlayerDetailLayout extends BaseLayout
        implements IListFloatHostInterface, View.OnLayoutChangeListener {

    /**
     * Set by attachPlayer. Most methods below call it without a null check, so they need
     * attachPlayer to have run.
     */
    public PlayerDetailFragment detailFragment;
    public FrameLayout playerContainer;
    private ViewGroup extraContainer;
    private HiveVideoPlayer player;
    private boolean instantPlayEnable = true;
    /**
     * Starting height read from a dimension resource. It is used by applyPlayerLayout until
     * another height is set.
     */
    private int playerHeight = (int) getResources()
            .getDimension(R.dimen.k);
    private boolean heightPending = true;

    public PlayerDetailLayout(Context cxt, AttributeSet atts) {
        super(cxt, atts);
    }

    public PlayerDetailLayout(Context cxt, AttributeSet atts, int style) {
        super(cxt, atts, style);
    }

    @Override
    public int getLayoutId() {
        return R.layout.h3;
    }

    @Override
    protected void initView(View layout) {
        playerContainer = (FrameLayout) layout.findViewById(R.id.h2);
        extraContainer = (ViewGroup) layout.findViewById(R.id.p2);
    }

    public ViewGroup getContentView() {
        return (ViewGroup) getParent();
    }

    @Override
    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    public void resetLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        playerContainer.setLayoutParams(params);
        extraContainer.setLayoutParams(params);
    }

    public void setInstantPlayEnable(boolean enable) {
        instantPlayEnable = enable;
    }

    public void onDestroy() {
        // The listener is removed whenever the player view exists.
        if (player != null
                && player.getPlayer() != null
                && player.getPlayer().getPlayer() != null) {
            player.getPlayer().getPlayer().removeOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View view,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {
        updateHeightFromVideo();
    }

    public void updateHeightFromVideo() {
        // Needs the whole chain from player down to the media player. The dimensions are then read
        // through detailFragment.getPlayer(), not through the player field.
        if (heightPending) {
            if (player != null
                    && player.getPlayer() != null
                    && player.getPlayer().getPlayer() != null
                    && player.getPlayer().getPlayer().getMediaPlayer() != null) {
                CoreVideoPlayer videoPlayer = detailFragment.getPlayer().getPlayer();
                int videoHeight = videoPlayer
                        .getPlayer().getMediaPlayer().getVideoHeight();
                int videoWidth = videoPlayer
                        .getPlayer().getMediaPlayer().getVideoWidth();
                // Zero dimensions leave the height and the listener as they are, so a later layout
                // change tries again.
                if (videoHeight != 0 && videoWidth != 0) {
                    // Height is width × videoHeight / videoWidth. For a 1920×1080 video in a
                    // 1080px-wide layout, 1080 / 1920 × 1080 = 607.
                    playerHeight = (int) ((Float.valueOf(videoHeight) / Float.valueOf(videoWidth)) * getWidth());
                    // Tall videos are capped at 300 * DP so the player cannot take most of the
                    // screen.
                    if (playerHeight > 300 * DP) {
                        playerHeight = 300 * DP;
                    }
                    setPlayerHeight(playerHeight);
                    // After a valid size is applied, the listener is removed, so later layout
                    // changes no longer resize the player.
                    player.getPlayer().getPlayer().removeOnLayoutChangeListener(this);
                }
            }
        }
    }

    private void applyDefaultPlayerHeight() {
        // Uses 56% of the screen width, which is close to a 16:9 frame. For a 1080px-wide screen
        // this gives 604.
        playerHeight = (int) (ScreenUtils.getScreenWidth() * 0.56f);
        setPlayerHeight(playerHeight);
    }

    public DramaVideosBean getCurrentVideoBean() {
        if (detailFragment == null) return null;
        return detailFragment.getCurrentVideoBean();
    }

    public void setPlayerHeight(int height) {
        playerHeight = height;
        // The new height is stored even when the fragment or its view is missing, but nothing is
        // resized in that case.
        if (detailFragment != null
                && detailFragment.getView() != null) {
            RelativeLayout.LayoutParams detailParam = (RelativeLayout.LayoutParams)
                    detailFragment.getView().getLayoutParams();
            // The top margin equal to the player height keeps the fragment's content directly
            // below the player.
            detailParam.setMargins(0, playerHeight, 0, 0);
            detailFragment.getView().setLayoutParams(detailParam);

            RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            containerParam.height = playerHeight;
            playerContainer.setLayoutParams(containerParam);

            RelativeLayout.LayoutParams extraParam = (RelativeLayout.LayoutParams) extraContainer.getLayoutParams();
            extraParam.height = playerHeight;
            extraContainer.setLayoutParams(extraParam);

            // Runs after the containers are resized so the fragment can fit the video to the new
            // size.
            detailFragment.adjustVideoSize();
        }
    }

    public void setSeekProgress(int millis) {
        detailFragment.setSeekProgress(millis);
    }

    @Override
    public void setVisible(int visible) {
        ((View) getParent()).setVisibility(visible);
        // Only GONE detaches the player from the fragment. INVISIBLE just hides the parent.
        if (visible == View.GONE)
            detailFragment.setupPlayer(null);
    }

    public void loadMovie(int dramaId, String dramaTitle) {
        detailFragment.loadMovie(dramaId, dramaTitle);
    }

    public void applyPlayerLayout() {
        // New params replace any earlier RelativeLayout rules on the containers, so only width and
        // height are kept.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                playerHeight);
        playerContainer.setLayoutParams(param);
        extraContainer.setLayoutParams(param);

        FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                playerHeight);
        player.setLayoutParams(containerParam);
    }

    public void forwardActivityResult(int req, int rst, Intent data) {
        detailFragment.onActivityResult(req, rst, data);
    }

    public boolean handleBackPressed() {
        return detailFragment.onBackPressed();
    }

    public void attachPlayer(FragmentManager fm, HiveVideoPlayer player, PlayerExtraView extraView) {
        detailFragment = (PlayerDetailFragment) fm.findFragmentById(R.id.z0);
        // The extras view is added, and the player handed to the fragment, only when extraView is
        // non-null. setupPlayerExtra runs either way and may receive null.
        if (extraView != null) {
            extraContainer.addView(extraView, new ViewGroup.LayoutParams(-1, -1));
            detailFragment.setupPlayer(player);
        }

        this.player = player;
        detailFragment.setupPlayerExtra(extraView);
        detailFragment.setInstantPlayEnable(instantPlayEnable);
        // 这里监听layout变换
        player.getPlayer().getPlayer().addOnLayoutChangeListener(this);
        // Posted so the default height is applied after the current layout pass, when the
        // fragment's view exists for setPlayerHeight.
        post(() -> applyDefaultPlayerHeight());
    }
}
