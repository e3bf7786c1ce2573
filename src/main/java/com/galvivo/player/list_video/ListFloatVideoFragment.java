package com.galvivo.player.list_video;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.PlayerAdapter;

/**
 * A layer over a list that plays an item's video in place: the player floats over the item's
 * anchor view (IListFloatItemInterface) and follows it while the list scrolls, and hides when the
 * anchor leaves the layer. A foreground mask (e.g. the cover) covers the video until it plays.
 */
public class ListFloatVideoFragment extends Fragment implements PlayerAdapter.OnPlayerStatusListener {
    private FrameLayout rootView;
    private FrameLayout playerLayout;
    private FrameLayout foregroundMask;
    private HiveVideoPlayer player;
    private View anchor;
    private Object currentData;
    private boolean visible = true;
    private final int[] location = new int[2];
    private final ViewTreeObserver.OnPreDrawListener followAnchor = () -> {
        placeOverAnchor();
        return true;
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        playerLayout = new FrameLayout(inflater.getContext());
        player = new HiveVideoPlayer(inflater.getContext());
        player.setupController(HiveVideoPlayer.CONTROLLER_DEFAULT);
        player.setOnPlayerStatusListener(this);
        playerLayout.addView(player, new FrameLayout.LayoutParams(-1, -1));
        foregroundMask = new FrameLayout(inflater.getContext());
        playerLayout.addView(foregroundMask, new FrameLayout.LayoutParams(-1, -1));
        playerLayout.setVisibility(View.GONE);
        rootView.addView(playerLayout, new FrameLayout.LayoutParams(0, 0));
        // Touches outside the player reach the list below.
        rootView.setClickable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnPreDrawListener(followAnchor);
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnPreDrawListener(followAnchor);
        }
        player.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visible) {
            player.resume();
        }
    }

    public HiveVideoPlayer getPlayer() {
        return player;
    }

    /**
     * The layer over the video, shown from play() until the video plays.
     */
    public View getForegroundMaskView() {
        return foregroundMask;
    }

    /**
     * The item the player floats over, an IListFloatItemInterface (else the view itself).
     */
    public void setViewAnchor(View itemView) {
        anchor = itemView instanceof IListFloatItemInterface
                ? ((IListFloatItemInterface) itemView).getFloatAnchorView() : itemView;
        placeOverAnchor();
    }

    public Object getCurrentData() {
        return currentData;
    }

    public void setCurrentData(Object data) {
        this.currentData = data;
    }

    /**
     * Plays the uri over the anchor; null plays the anchor item's own video.
     */
    public void play(Uri uri) {
        if (uri == null && anchor != null) {
            View item = findItem(anchor);
            if (item instanceof IListFloatItemInterface) {
                uri = ((IListFloatItemInterface) item).getFloatPlayUri();
            }
        }
        if (uri == null) {
            return;
        }
        foregroundMask.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.VISIBLE);
        placeOverAnchor();
        player.play(uri.toString());
    }

    private static View findItem(View view) {
        while (view != null && !(view instanceof IListFloatItemInterface)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /**
     * Stops the video and hides the player; the current item is forgotten.
     */
    public void hidePlayer() {
        player.stop();
        playerLayout.setVisibility(View.GONE);
        anchor = null;
        currentData = null;
    }

    /**
     * Playback position in milliseconds.
     */
    public int getCurrentPosition() {
        return player.getPlayer().getCurrentPosition();
    }

    /**
     * Pauses while the list is hidden and goes on when it shows again.
     */
    public void onVisibleChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            player.resume();
        } else {
            player.pause();
        }
    }

    /**
     * Leaves full screen; returns false when there is nothing to undo.
     */
    public boolean onBackPressed() {
        if (player.getController() != null
                && player.getController().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            player.getController().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    @Override
    public void onPlayerStatusChanged(int status, Object arg) {
        if (status == PlayerAdapter.STATUS_PLAYING) {
            foregroundMask.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes and moves the player onto the anchor; hides it when the anchor is not on the layer.
     */
    private void placeOverAnchor() {
        if (rootView == null || anchor == null || playerLayout.getVisibility() == View.GONE) {
            return;
        }
        Rect visibleRect = new Rect();
        if (!anchor.isAttachedToWindow() || !anchor.getGlobalVisibleRect(visibleRect)) {
            if (player.getPlayer().isPlaying()) {
                player.pause();
            }
            playerLayout.setTranslationY(-100000);
            return;
        }
        anchor.getLocationInWindow(location);
        int anchorX = location[0];
        int anchorY = location[1];
        rootView.getLocationInWindow(location);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerLayout.getLayoutParams();
        if (params.width != anchor.getWidth() || params.height != anchor.getHeight()) {
            params.width = anchor.getWidth();
            params.height = anchor.getHeight();
            playerLayout.setLayoutParams(params);
        }
        playerLayout.setTranslationX(anchorX - location[0]);
        playerLayout.setTranslationY(anchorY - location[1]);
    }
}
