package com.galvivo.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * A screen with a player on top: the layout of getLayoutId() is shown with a HiveVideoPlayer in
 * its R.id.player_container, getPlayerHeight() high in portrait and full screen in landscape, and
 * the view of getLayoutView() (when given) in its R.id.bottom_container. The player is paused,
 * resumed and destroyed with the screen.
 */
public abstract class BasePlayerActivity extends FragmentActivity {

    public static class BaseViewHolder {
        /** The root of the screen. */
        public FrameLayout rootView;
        ViewGroup playerContainer;
        ViewGroup bottomContainer;
    }

    protected BaseViewHolder mBaseViewHolder;
    protected HiveVideoPlayer mVideoPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseViewHolder = new BaseViewHolder();
        mBaseViewHolder.rootView = new FrameLayout(this);
        setContentView(mBaseViewHolder.rootView);
        getLayoutInflater().inflate(getLayoutId(), mBaseViewHolder.rootView, true);
        initSystemBar(this);
        mBaseViewHolder.playerContainer = findViewById(R.id.player_container);
        mBaseViewHolder.bottomContainer = findViewById(R.id.bottom_container);

        mVideoPlayer = new HiveVideoPlayer(this);
        mVideoPlayer.setupController(getPlayerType());
        mBaseViewHolder.playerContainer.addView(mVideoPlayer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View layoutView = getLayoutView();
        if (layoutView != null && mBaseViewHolder.bottomContainer != null) {
            mBaseViewHolder.bottomContainer.addView(layoutView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        applyPlayerHeight();
        onCreateView();
    }

    /**
     * The layout holding R.id.player_container and, for getLayoutView(), R.id.bottom_container.
     */
    protected abstract int getLayoutId();

    /**
     * A view shown below the player, or null.
     */
    protected View getLayoutView() {
        return null;
    }

    /**
     * Height of the player in portrait, in pixels.
     */
    protected abstract int getPlayerHeight();

    /**
     * The controller type given to HiveVideoPlayer.setupController.
     */
    protected int getPlayerType() {
        return HiveVideoPlayer.CONTROLLER_DEFAULT;
    }

    /**
     * Called once the layout and the player are set up.
     */
    protected abstract void onCreateView();

    /**
     * Sets up the status and navigation bars; the default leaves them as they are.
     */
    public void initSystemBar(Context activity) {
    }

    private void applyPlayerHeight() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams params = mBaseViewHolder.playerContainer.getLayoutParams();
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : getPlayerHeight();
        mBaseViewHolder.playerContainer.setLayoutParams(params);
        if (mBaseViewHolder.bottomContainer != null) {
            mBaseViewHolder.bottomContainer.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPlayerHeight();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoPlayer.destroy();
    }
}
