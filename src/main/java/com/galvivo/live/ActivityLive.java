/*
 * Shows one live room: a video player on top and a chat view built by the chat provider, with chat
 * messages turned into danmu by a LiveMessageObserver. The screen starts either with full room
 * data in the intent or with only a room id. With only an id it shows a loading state, fetches the
 * room, and offers a retry from an error state if the fetch fails. Once data is present, enterRoom
 * starts the stream, fills and joins the chat view, registers the observer, attaches
 * PlayerListenerImpl to the player and reports a room visit. getLayoutView sets the chat provider
 * and view, and enterRoom and onDestroy reuse them.
 */
package com.galvivo.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.chat.view.ChatInputDialog;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.player.BasePlayerActivity;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.BirdFormatUtils;

import com.galvivo.utils.system.UIUtils;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.ChatRoomInputView;
import com.galvivo.views.StatefulLayout;

public class ActivityLive extends BasePlayerActivity implements View.OnClickListener {

    /**
     * Looks up the layout's container views once, so later code reads them from fields instead of
     * searching the view tree again.
     */
    static class ViewHolder {

        FrameLayout rootLayout;
        StatefulLayout statefulLayout;
        FrameLayout playerContainer;
        FrameLayout bottomContainer;

        ViewHolder(Activity activity) {
            rootLayout = activity.findViewById(R.id.root_layout);
            playerContainer = activity.findViewById(R.id.player_container);
            statefulLayout = activity.findViewById(R.id.stateful_layout);
            bottomContainer = activity.findViewById(R.id.bottom_container);
        }

    }

    private ViewHolder mViewHolder;

    private ChatRoomInputView mPlayerInputView;

    /**
     * Comes either from the intent or from getRoomInfo; enterRoom reads it and must not run while
     * it is null.
     */
    private RespRoomWrapper.DataBean mRoomData;
    /**
     * Is -1 when the intent has no "roomId" extra, and is replaced by the data's id when room data
     * is passed in.
     */
    private int mRoomId;

    /**
     * Created with the activity, but it only gets chat events after enterRoom registers it for the
     * room id.
     */
    private LiveMessageObserver mLiveMessageObserver = new LiveMessageObserver();

    private PlayerListenerImpl mPlayerListenerImpl;

    private IChatView mChatView;

    private IChatProvider mChatProvider;

    /**
     * Passes the whole room, so the screen can skip the room-info request and enter at once.
     */
    public static void start(Context context, RespRoomWrapper.DataBean data) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomData", data);

        IntentUtils.startActivity(context, intent);
    }

    /**
     * Passes only the id, so the screen must load the room through getRoomInfo before entering it.
     */
    public static void start(Context context, int roomId) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomId", roomId);

        IntentUtils.startActivity(context, intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the input view opens the chat input dialog for the current room id.
        if (id == R.id.player_input_view) {
            ChatInputDialog.start(this, mRoomId);
            return;
        }
    }

    @Override
    protected View getLayoutView() {
        // The provider and chat view are resolved here, and the activity content is that view;
        // enterRoom and onDestroy rely on both fields being set.
        mChatProvider = ComponentManager.getInstance().
                getProvider(IChatProvider.class);
        mChatView = mChatProvider.createChatView(this);
        return mChatView.getChatView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected int getPlayerHeight() {
        // Height follows width at a fixed ratio: on a screen 1080 pixels wide, 1080 × 0.557 =
        // 601.56, and the int cast drops the fraction, giving 601.
        return (int) (UIUtils.getScreenWidth(this) * 0.557f);
    }

    @Override
    protected int getPlayerType() {
        return 3;
    }


    @Override
    protected void onCreateView() {
        mViewHolder = new ViewHolder(this);
        mVideoPlayer.getPlayer().getPlayer().setLiveVideoEnable(true);
        mRoomId = getIntent().getIntExtra("roomId", -1);
        mRoomData = (RespRoomWrapper.DataBean) getIntent().getSerializableExtra("roomData");
        mBaseViewHolder.rootView.setBackgroundColor(Color.WHITE);
        // Must exist before the branch below, because enterRoom attaches this listener to the
        // player.
        mPlayerListenerImpl = new PlayerListenerImpl(this);

        // Loading stays visible until enterRoom shows the content or a failed getRoomInfo shows
        // the error view.
        mViewHolder.statefulLayout.showLoading();
        mPlayerInputView = findViewById(R.id.player_input_view);
        mPlayerInputView.setOnClickListener(this);
        // Data in the intent wins: its id overwrites any "roomId" extra, and no request is made.
        if (mRoomData != null) {
            mRoomId = mRoomData.getId();
            enterRoom();
        } else {
            getRoomInfo();
        }
    }

    private void enterRoom() {
        // Runs the watch-live task each time the room is entered, including after a retry that
        // succeeds.
        TaskHelper.getInstance().execute(TaskHelper.TaskType.WATCH_LIVE);
        mViewHolder.statefulLayout.showContent();
        mVideoPlayer.play(mRoomData.getUrl1());

        // Copies the room's background, icon, description, name and status into a configuration
        // that the provider applies to the chat view.
        ChatViewConfiguration chatViewConfiguration = new ChatViewConfiguration();
        chatViewConfiguration.setImageBg(mRoomData.getImgBg());
        chatViewConfiguration.setUserIcon(mRoomData.getUicon());
        chatViewConfiguration.setDescription(mRoomData.getDes());
        chatViewConfiguration.setName(mRoomData.getName());
        chatViewConfiguration.setStatus(mRoomData.getStatus());
        mChatProvider.configChatView(mChatView, chatViewConfiguration);

        // Joins the chat room and registers the observer under the same room id, so sent and
        // received messages reach LiveMessageObserver.
        mChatView.joinRoom(mRoomData.getId(), mRoomData.getName());
        mChatProvider.registerObserver(mRoomData.getId(), mLiveMessageObserver);

        // One PlayerListenerImpl serves as both the controller listener and the status listener.
        mVideoPlayer.setOnControllerListener(mPlayerListenerImpl);
        mVideoPlayer.setOnPlayerStatusListener(mPlayerListenerImpl);

        addRoomCount();
    }

    private void addRoomCount() {
        // Reports the visit with the room id and a second argument of 0. The success result is
        // ignored, and onFailure only returns true.
        BirdApiService.getInstance().addRoomCount(mRoomId, 0).compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {

                    }

                    @Override
                    public boolean onFailure(Throwable throwable) {
                        return true;
                    }
                });
    }

    public void getRoomInfo() {
        // Requests the room by mRoomId. The error view's retry callback calls this method again,
        // so a failure can be retried any number of times.
        BirdApiService.getInstance().getRoomInfo(mRoomId, BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<RespRoomWrapper.DataBean>>() {
                    @Override
                    public void onSuccess(BaseResult<RespRoomWrapper.DataBean> result) throws Throwable {
                        // On success, the returned data replaces mRoomData and the room is entered
                        // as if the data had come with the intent.
                        mRoomData = result.getData();
                        enterRoom();
                    }

                    @Override
                    public boolean onFailure(Throwable throwable) {
                        mViewHolder.statefulLayout.showError((view) -> {
                            retryRoomInfo(view);
                        });
                        return true;
                    }
                });
    }

    private void retryRoomInfo(View view) {
        getRoomInfo();
    }

    @Override
    public void onBackPressed() {
        // When the controller reports orientation 0, the back key forces portrait and sets the
        // controller to 1 instead of leaving. Otherwise normal back handling runs.
        if (mVideoPlayer != null && mVideoPlayer.getController().getOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoPlayer.getController().setOrientation(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the chat room after the base class has torn down.
        super.onDestroy();
        mChatView.exitRoom();
    }

    @Override
    public void initSystemBar(Context activity) {
        // Below API 21 nothing changes. From 21 on, the translucent bar flags are cleared, content
        // is laid out behind the status and navigation bars, and both bars are drawn transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the resources' current configuration rather than newConfig. The input view shows
        // only in landscape and is removed from layout in portrait.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerInputView.setVisibility(View.VISIBLE);
        } else {
            mPlayerInputView.setVisibility(View.GONE);
        }
    }


}
