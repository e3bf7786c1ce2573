/*
 * Hosts a movie detail screen that puts a BirdVideoPlayer inside a PlayerDetailLayout and passes
 * back presses, activity results, rotation and teardown on to that layout. The start overloads
 * fill in defaults and send a movie id, an episode path and a seek position through the intent,
 * and doOnCreate reads them back. doOnCreate then builds the player and loads the movie only if
 * checkNetwork allows it. When the network check shows its dialog instead, loading waits for the
 * dialog's click handler, which reuses the same mMovieId, mVideoPath and mVideoSeek fields. A play
 * report, an interstitial ad and a guide tip are started on every create.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.module.player.player.BirdVideoPlayer;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.widgets.SwitchImageView;
import com.galvivo.views.widgets.dialog.TDialog;
import com.galvivo.views.widgets.guide.GuideBuilder;
import com.galvivo.views.widgets.guide.GuideManager;
import com.galvivo.views.widgets.guide.IGuideView;

import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * Detail screen for one movie. Only one instance is kept alive at a time: sInstance points at the
 * newest one and is cleared when that instance is destroyed.
 */
public class ActivityDetailPlayer extends BaseFragmentActivity {

    /**
     * When false, the next checkNetwork call made off Wi-Fi skips the prompt and sets this back to
     * true, so a false value lasts for one check only.
     */
    public static boolean sShouldCheckNetwork = true;
    private ViewHolder mViewHolder;
    private static ActivityDetailPlayer sInstance;


    /**
     * -1 means no movie: start refuses that id, and doOnCreate falls back to -1 when the extra is
     * missing.
     */
    private int mMovieId = -1;
    private String mVideoPath = "";
    /**
     * -1 when the caller gave no position; it is passed to setSeekProgress unchanged.
     */
    private int mVideoSeek;

    private BirdVideoPlayer mVideoPlayer;


    /**
     * Returns true when playback may start now, which is always the case on Wi-Fi. Off Wi-Fi it
     * returns true if the bypass flag was cleared or the user saved the skip choice today.
     * Otherwise it shows a prompt and returns false, and loading then happens only from the
     * prompt's R.id.e5 click.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isWifiConnected(ActivityDetailPlayer.this)) {
            if (!sShouldCheckNetwork) {
                sShouldCheckNetwork = true;
                return true;
            }
            // Both stored values must hold: the saved switch state must be true and the timestamp
            // must fall on today's date. A choice saved on an earlier day, or the default time of
            // 0, prompts again.
            if (DefaultSPTools.getInstance().getBoolean("play_limit_status", false) && DateUtils.isToday(DefaultSPTools.getInstance().getLong("play_limit_time", 0))) {
                return true;
            }
            TDialog.Builder builder = new TDialog.Builder(getSupportFragmentManager());
            builder.f(getBaseContext(), 0.8f);
            builder.d(R.layout.q0);
            builder.c(false);
            builder.a(R.id.f2, R.id.W4, R.id.e5);
            // The R.id.f2 click only toggles the R.id.a1 switch, and its state at the moment of
            // the R.id.e5 click is what gets saved.
            builder.e((holder, view, dialog) -> {
                SwitchImageView switchView = holder.getView(R.id.a1);
                if (view.getId() == R.id.e5) {
                    DefaultSPTools.getInstance().putBoolean("play_limit_status", switchView.getSwitchStatus());
                    DefaultSPTools.getInstance().putLong("play_limit_time", System.currentTimeMillis());
                    // Repeats the load that doOnCreate skipped when this method returned false.
                    mViewHolder.playerLayout.loadMovie(mMovieId, mVideoPath);
                    mViewHolder.playerLayout.setSeekProgress(mVideoSeek);
                    dialog.dismissAllowingStateLoss();
                }
                // Dismissing this way loads nothing, so the player stays empty.
                if (view.getId() == R.id.W4) {
                    dialog.dismissAllowingStateLoss();
                }
                if (view.getId() == R.id.f2) {
                    switchView.setSwitchStatus(!switchView.getSwitchStatus());
                }
            });
            builder.b().show();
            return false;
        }
        sShouldCheckNetwork = true;
        return true;
    }

    public static void start(Context context, int movieId) {
        start(context, movieId, "");
    }

    public static void start(Context context, int movieId, int seek) {
        start(context, movieId, "", seek);
    }

    public static void start(Context context, int movieId, String videoPath) {
        start(context, movieId, videoPath, -1);
    }

    public static void start(Context context, int movieId, String videoPath, String playUrl) {
        start(context, movieId, videoPath, playUrl, -1);

    }

    public static void start(Context context, int movieId, String videoPath, int seek) {
        start(context, movieId, videoPath, null, seek);
    }

    /**
     * All the other overloads end here, with seek defaulting to -1 and playUrl to null. A movieId
     * of -1 is dropped without any feedback.
     */
    public static void start(Context context, int movieId, String videoPath, String playUrl, int seek) {
        if (movieId == -1) {
            return;
        }
        // Starting from an existing detail screen closes that screen first, so the new movie
        // replaces it rather than stacking on top of it.
        if (context instanceof ActivityDetailPlayer) {
            ((Activity) context).finish();
        }
        // 如果当前已有播放记录，且有选集信息，则优先播放选集信息
        VideoRecord record = VideoRecordService.findByDramaId(movieId);
        // An explicit videoPath wins; only an empty or null one is replaced by the episode saved
        // in the play record. For example, start(ctx, 42) with a saved record for drama 42 opens
        // that record's path.
        if (record != null && TextUtils.isEmpty(videoPath)) {
            videoPath = record.getVideoPath();
        }
        Intent intent = new Intent(context, ActivityDetailPlayer.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoSeek", seek);
        intent.putExtra("playUrl", playUrl);
        context.startActivity(intent);
    }

    /**
     * Sends a play report for mMovieId on the io scheduler; the success result is ignored.
     */
    private void statisticPlay() {
        BirdApiService.getInstance()
                .reportPlay(0, mMovieId)
                .subscribeOn(Schedulers.io())
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> stringBaseResult) throws Throwable {

                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        return true;
                    }
                });
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Finishes the previous detail screen so only the newest stays open. Its later onDestroy
        // sees that sInstance no longer points to it and keeps this new value.
        if (sInstance != null) {
            sInstance.finish();
        }
        sInstance = this;
        mMovieId = getIntent().getIntExtra("movieId", -1);
        mVideoPath = getIntent().getStringExtra("videoPath");
        mVideoSeek = getIntent().getIntExtra("videoSeek", -1);
        mViewHolder = new ViewHolder(this);
        mVideoPlayer = new BirdVideoPlayer(this);
        // The player view is placed in the layout's container before its controller is set up and
        // before the layout attaches to it.
        mViewHolder.playerLayout.getPlayerContainer().addView(mVideoPlayer);
        mVideoPlayer.setupController(0);
        mViewHolder.playerLayout.attachPlayer(getSupportFragmentManager(), mVideoPlayer, new PlayerExtraView(this));


        // On false a prompt is showing, and its click handler does the load instead; the report
        // below is sent either way.
        if (checkNetwork()) {
            mViewHolder.playerLayout.loadMovie(mMovieId, mVideoPath);
            mViewHolder.playerLayout.setSeekProgress(mVideoSeek);
        }

        statisticPlay();

        AdvInterstitialDialog.show(this, GlobalApp.getInteger(R.integer.d));

        new GuideBuilder()
                .setButtonText("我知道啦")
                .setTipsText("点击右上角\"弹\"字可关闭弹幕呦！")
                .setDirection(0)
                .setTextSize(20)
                .setOffset(0)
                .setShowOnceKey("danmu_switch_tips")
                .setMargins(0, 0, 0, DP * 68)
                .setCallbackListener(new IGuideView.ICallbackListener() {
                    @Override
                    public boolean onActionClick(@Nullable GuideManager guideManager) {
                        return false;
                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .build(this)
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v;
    }

    @Override
    public void initSystemBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mViewHolder.playerLayout.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mViewHolder.playerLayout.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the resources. Landscape hides the layout's system UI and
        // resets its layout params, portrait shows the system UI and reapplies the player layout,
        // and any other value changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewHolder.playerLayout.setSystemUiVisibility(View.INVISIBLE);
            mViewHolder.playerLayout.resetLayoutParams();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mViewHolder.playerLayout.setSystemUiVisibility(View.VISIBLE);
            mViewHolder.playerLayout.applyPlayerLayout();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, because a newer screen may
        // already have replaced it.
        if (sInstance == this) {
            sInstance = null;
        }
        mViewHolder.playerLayout.onDestroy();
        AdvManager.getInstance().release(this);
        super.onDestroy();

    }

    public HiveVideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public DramaVideosBean getCurrentVideoBean() {
        return mViewHolder.playerLayout.getCurrentVideoBean();
    }

    /**
     * Holds the PlayerDetailLayout found by id, which every method reaches through mViewHolder.
     */
    static class ViewHolder {
        PlayerDetailLayout playerLayout;

        ViewHolder(FragmentActivity activity) {
            playerLayout = activity.findViewById(R.id.S3);
        }
    }
}
