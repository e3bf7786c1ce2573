/*
 * Plays a single URL full screen with an offline-style controller. The screen is this landscape
 * activity or ActivityPortraitPlayer, chosen from the last orientation saved in preferences.
 * doOnCreate wires the controller and listeners, starts the pre-roll ad step through
 * PlayerExtraView, and resolves the URL with CommonVideoParser at the same time. Playback needs
 * both the ad to be finished (mStartAdvFinished) and a resolved URL (mPlayerUrl), so whichever of
 * the two completes second starts it. DLNA events arrive through EventBus, which is registered in
 * doOnCreate and unregistered in onDestroy; they stop the player and toggle its DLNA overlay.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.player.player.PlayerControllerLayoutForOffline;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.views.LayoutProgress;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityHorizontalPlayer extends BaseFragmentActivity implements PlayerExtraView.OnAdvListener {
    /**
     * Preference key that is written on every configuration change and read by start to pick the
     * activity class.
     */
    private static final String CONFIGURATION_ORIENTATION = "configuration_orientation";

    private P2pInfoPopupWindow mP2pInfoPopupWindow;

    private IThunderProvider mThunderProvider;

    /**
     * Address as given by the url extra or by the intent's data URI; mPlayerUrl holds what the
     * parser resolves it to.
     */
    private String mOriginUrl;
    private ViewHolder mViewHolder;
    private LayoutProgress mPlayProgress;
    private boolean isFloatClicked = false;
    private OnControllerListenerImpl mControllerListenerImpl;
    private PlayerControllerLayoutForOffline mControllerView;
    private SwitchImageView mScaleView;
    private String mPlayerUrl;
    /**
     * Set by onFinished; until then a resolved URL is only loaded, not played.
     */
    private boolean mStartAdvFinished = false;


    /**
     * Intent data, when present, overrides the url extra, because doOnCreate calls this after
     * reading the extra.
     */
    private void handleSchemaIntent() {
        if (getIntent().getData() != null) {
            mOriginUrl = getIntent().getData().toString();
        }
    }

    /**
     * The same drawable is set for both states, so the scale button looks the same whichever way
     * it is toggled.
     */
    private void setCustomView() {
        mScaleView.setPadding(8 * DP, 8 * DP, 8 * DP, 8 * DP);
        mScaleView.setDrawableChecked(R.mipmap.d);
        mScaleView.setDrawableUnchecked(R.mipmap.d);
    }

    /**
     * Shows the R.id.K0 view in the controller only when the URL yields p2p info, and opens the
     * info popup when it is clicked. The popup is created on the first click and reused after
     * that, and a click while it is showing does nothing. The click listener keeps the info value
     * resolved here.
     */
    private void setP2pInfo(String originUrl) {
        String p2pInfo = CommonVideoParser.resolveCvodUrl(originUrl);
        View linear = mViewHolder.playerView.mViewHolder.controllerLayout.findViewById(R.id.K0);
        if (linear == null) {
            return;
        }
        linear.setVisibility(TextUtils.isEmpty(p2pInfo) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(p2pInfo)) {
            return;
        }
        linear.setOnClickListener((v) -> {
            if (mP2pInfoPopupWindow == null) {
                mP2pInfoPopupWindow = new P2pInfoPopupWindow(this, mViewHolder.container);
            }
            if (!mP2pInfoPopupWindow.isShowing()) {
                mP2pInfoPopupWindow.show(p2pInfo);
            }
        });
    }

    /**
     * An empty url returns silently. When the parser reports type 0, the trimmed string is checked
     * as a file path; if no file exists there, a toast is shown and nothing starts. The activity
     * class follows the saved orientation and defaults to landscape when none was saved.
     */
    public static void start(Context context, String url, String videoName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String originUrl = url.trim();
        if (CommonVideoParser.getUrlType(originUrl) == 0) {
            if (!new File(originUrl).exists()) {
                CommonToast.showToast("文件不存在，可能已被删除！");
                return;
            }
        }
        int orientation = DefaultSPTools.getInstance().getInt(CONFIGURATION_ORIENTATION, Configuration.ORIENTATION_LANDSCAPE);
        Intent intent = new Intent();
        intent.setClass(context, orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityHorizontalPlayer.class : ActivityPortraitPlayer.class);
        intent.putExtra("url", Uri.parse(originUrl).toString());
        intent.putExtra("name", videoName);
        context.startActivity(intent);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        mViewHolder = new ViewHolder(this);

        // Paired with the unregister in onDestroy so that onDLNAEvent receives events only while
        // this screen exists.
        EventBus.getDefault().register(this);
        mThunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);

        mOriginUrl = getIntent().getStringExtra("url");

        mStartAdvFinished = false;

        handleSchemaIntent();

        mControllerView = new PlayerControllerLayoutForOffline(this);
        mViewHolder.playerView.setCustomController(mControllerView);
        mViewHolder.playerView.setupController(4);
        mViewHolder.container.setSystemUiVisibility(View.INVISIBLE);
        mScaleView = mControllerView.findViewById(R.id.M0);
        setCustomView();

        setP2pInfo(mOriginUrl);

        mControllerListenerImpl = new OnControllerListenerImpl();
        // One object serves as both the controller listener and the status listener, so the
        // float-click flag and the tips handling share this activity's state.
        mViewHolder.playerView.setOnControllerListener(mControllerListenerImpl);

        mViewHolder.playerView.setOnPlayerStatusListener(mControllerListenerImpl);

        mViewHolder.playerView.setVideoName(getIntent().getStringExtra("name"));

        mPlayProgress = mViewHolder.playerView.findViewById(R.id.Q3);
        mPlayProgress.setStopEnable(false);

        mViewHolder.extraView.findViewById(R.id.Y0).setVisibility(View.GONE);
        //播放片头广告
        PlayerExtraView.playAdvIfNeeded(mViewHolder.extraView, ActivityHorizontalPlayer.this);

        CommonVideoParser.newInstance().parse(true, mOriginUrl, new CommonVideoParser.OnParserListener() {
            // Plays once the ad is done; otherwise it only loads the path and leaves the start to
            // onFinished. Example: a parse result at 300 ms with an ad ending at 5 s loads the URL
            // at 800 ms, and onFinished plays it at 5 s. If the ad ended first, play runs right
            // after the delay.
            private void startPlayback() {
                if (mStartAdvFinished) {
                    mViewHolder.playerView.play(mPlayerUrl);
                } else {
                    mViewHolder.playerView.setVideoPath(mPlayerUrl);
                }
            }

            @Override
            public void onSuccess(String result) {
                mPlayerUrl = result;
                // mPlayerUrl is set at once, while the playback call waits 500 ms on the player
                // view's handler.
                mViewHolder.playerView.postDelayed(() -> startPlayback(), 500);
            }
        });
    }


    @Override
    protected void doOnCreateBefore(Bundle savedInstanceState) {
        super.doOnCreateBefore(savedInstanceState);
        // Android applies requestWindowFeature only if it is called before the content view is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.m;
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A float click followed by a rotation to portrait hands the player to FloatPlayerHandler
        // 500 ms later. The flag is cleared on every change, so a float click counts only for the
        // next rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isFloatClicked) {
            mViewHolder.playerView.postDelayed(() -> FloatPlayerHandler.getInstance().startFloat(mViewHolder.playerView), 500);
        }
        isFloatClicked = false;
        // Saved so that the next start picks the activity class that matches this orientation.
        DefaultSPTools.getInstance().putInt(CONFIGURATION_ORIENTATION, getResources().getConfiguration().orientation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(@NonNull DLNAEvent event) {
        // Event types other than 0 and 2 are ignored.
        if (event.type == 0) {//开始DLNA
            mViewHolder.playerView.stop();
            mViewHolder.playerView.setDlnaVisibility(true);
        }
        if (event.type == 2) {//结束DLNA
            mViewHolder.playerView.setDlnaVisibility(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mViewHolder.playerView.destroy();
        // Runs the WATCH_VIDEO task each time this screen is destroyed, with no check on playback.
        TaskHelper.getInstance().execute(TaskHelper.TaskType.WATCH_VIDEO);
    }

    /**
     * Marks the ad as done and starts playback only if parsing has already produced a URL. If it
     * has not, startPlayback plays when the result arrives.
     */
    @Override
    public void onFinished() {
        mStartAdvFinished = true;
        if (!TextUtils.isEmpty(mPlayerUrl)) {
            mViewHolder.playerView.startPlay();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new URL is played directly, without going through CommonVideoParser, the ad gate or
        // setP2pInfo.
        mOriginUrl = intent.getStringExtra("url");
        mViewHolder.playerView.play(mOriginUrl);
        mViewHolder.playerView.setVideoName(intent.getStringExtra("name"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewHolder.playerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mViewHolder.playerView.resume();
    }

    static class ViewHolder {
        HiveVideoPlayer playerView;
        PlayerExtraView extraView;
        FrameLayout container;

        ViewHolder(@NonNull BaseFragmentActivity activity) {
            playerView = activity.findViewById(R.id.L);
            extraView = activity.findViewById(R.id.T3);
            container = activity.findViewById(R.id.Y2);
        }
    }


    /**
     * Only the back, float and status callbacks act; the rest return false or 0 and do nothing
     * here.
     */
    public class OnControllerListenerImpl implements OnControllerListener, PlayerAdapter.OnPlayerStatusListener {

        @Override
        public boolean onLockClick(View view) {
            return false;
        }

        @Override
        public boolean onPlayClick(View view, boolean isPlaying) {
            return false;
        }

        @Override
        public boolean onNextClick(View view) {
            return false;
        }

        @Override
        public boolean onBackClick(View view) {
            finish();
            return true;
        }

        @Override
        public boolean onDanmuClick(View view) {
            return false;
        }

        @Override
        public boolean onFloatClick(View view) {
            // Only records the click; onConfigurationChanged starts the float window when the next
            // rotation lands in portrait.
            isFloatClicked = true;
            return false;
        }

        @Override
        public boolean onSettingsClick(View view) {
            return false;
        }

        @Override
        public boolean onFullScreenClick(View view) {
            return false;
        }

        @Override
        public boolean onSoundClick(View view, boolean isSoundOn) {
            return false;
        }

        @Override
        public boolean onDlnaClick(View view) {
            return false;
        }

        @Override
        public int getCurrentPlayProgress() {
            return 0;
        }

        @Override
        public int getCurrentPlayDuration() {
            return 0;
        }

        @Override
        public void onPlayDuration(int play_duration) {

        }

        @Override
        public void onBrightnessChanged(float value) {

        }

        @Override
        public boolean onSpeedSelected(View view, int index, float value) {
            return false;
        }

        @Override
        public void onPlayerStatusChanged(int status, Object arg) {
            // Tips are shown for status 4 and hidden for any other status, but left as they are
            // while the DLNA overlay is showing.
            if (!mViewHolder.playerView.isDlnaShowing()) {
                PlayerExtraView.setTipsVisible(mViewHolder.extraView, status == 4);
            }
        }
    }

}
