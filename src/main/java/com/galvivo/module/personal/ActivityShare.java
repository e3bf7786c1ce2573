/*
 * Full-window share panel that opens only for a logged-in user (others are sent to login) and
 * records whether a share was made. onCreate binds every target button, builds share text from the
 * movie id and name through BirdFormatUtils, and reads shareMode from the remote share config. A
 * click plays the click animation, reports the SHARE task unless it closes the panel, tries an
 * image share when imgPath is set, and otherwise shares text directly in mode 0 or through
 * DialogQrcode. Share clicks set shareRequested and the static sSharedPending; onResume closes the
 * panel on return, and consumeSharedFlag lets another screen read and clear the flag once.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.ConfigShareSetting;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.DialogQrcode;
import com.galvivo.views.widgets.CommonToast;

public class ActivityShare extends Activity implements View.OnClickListener {
    /**
     * Targets passed to DialogQrcode; name holds each target's display label.
     */
    public enum ShareWay {
        WECHAT_FRIEND("微信通讯"), WECHAT("微信朋友圈"), QQ("QQ通讯"), QQ_ZONE("微信空间"), SINE_FRIEND("新浪好友"), SINE("新浪微博"), MORE("更多");

        public String name;

        ShareWay(String name) {
            this.name = name;
        }
    }

    /**
     * Share URL built from movieId in onCreate and embedded in shareText.
     */
    private String shareCode = null;

    /**
     * Set by markShared; onResume reads it to close the panel after the user comes back from a
     * share target, and resets it on each resume.
     */
    private boolean shareRequested;

    private ViewHolder viewHolder;

    private String movieName, imgPath;

    private int movieId;

    private String shareText;

    /**
     * 0 shares plain text through ShareProxyUtils; any other config value sends the buttons that
     * test it through the QR-code dialog.
     */
    private int shareMode = 0;

    /**
     * Static so the result outlives the panel; cleared in onCreate and by consumeSharedFlag, set
     * by markShared or by DialogQrcode.acquireResult.
     */
    private static boolean sSharedPending = false;

    /**
     * True only when the current click opened DialogQrcode; onResume then takes the share result
     * from the dialog.
     */
    private boolean dialogShown;

    static class ViewHolder {
        ImageView backButton;

        ImageView copyButton;

        RelativeLayout dismissArea;

        ImageView moreButton;

        ImageView qqButton;

        ImageView qqZoneButton;

        ImageView sinaButton;

        ImageView wechatButton;

        ImageView wechatFriendButton;

        ImageView wechatMomentsButton;

        ViewHolder(Activity activity) {
            this.backButton = (ImageView) activity.findViewById(R.id.b1);
            this.wechatFriendButton = (ImageView) activity.findViewById(R.id.M1);
            this.wechatButton = (ImageView) activity.findViewById(R.id.N1);
            this.qqButton = (ImageView) activity.findViewById(R.id.w1);
            this.qqZoneButton = (ImageView) activity.findViewById(R.id.y1);
            this.sinaButton = (ImageView) activity.findViewById(R.id.E1);
            LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.F2);
            this.wechatMomentsButton = (ImageView) activity.findViewById(R.id.x1);
            this.copyButton = (ImageView) activity.findViewById(R.id.o1);
            this.moreButton = (ImageView) activity.findViewById(R.id.q1);
            this.dismissArea = (RelativeLayout) activity.findViewById(R.id.Y2);
        }
    }

    // returns whether a share happened and clears the flag
    public static boolean consumeSharedFlag() {
        boolean bool = sSharedPending;
        // Clearing on read means two calls in a row give true at most once.
        sSharedPending = false;
        return bool;
    }

    private void markShared() {
        sSharedPending = true;
        this.shareRequested = true;
    }

    private void copyToClipboard(String text) {
        CommonUtils.copyToClipboard(getBaseContext(), text);
        CommonToast.showToast("已复制分享内容到剪贴板！");
        finish();
    }

    private void setFullScreenLayout() {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
    }

    /**
     * Used only when an image path was passed in; returns true when the click was one of six
     * targets and the image went to DialogQrcode, so onClick stops. Clicks on wechatMomentsButton
     * or copyButton return false and continue in onClick.
     */
    private boolean shareByDialog(View view) {
        if (TextUtils.isEmpty(this.imgPath))
            return false;
        if (view.getId() == R.id.M1) {
            DialogQrcode.share(ShareWay.WECHAT_FRIEND, this.shareText, this.imgPath);
            finish();
            return true;
        }
        if (view.getId() == R.id.N1) {
            DialogQrcode.share(ShareWay.WECHAT, this.shareText, this.imgPath);
            finish();
            return true;
        }
        if (view.getId() == R.id.w1) {
            DialogQrcode.share(ShareWay.QQ, this.shareText, this.imgPath);
            finish();
            return true;
        }
        if (view.getId() == R.id.y1) {
            DialogQrcode.share(ShareWay.QQ_ZONE, this.shareText, this.imgPath);
            finish();
            return true;
        }
        if (view.getId() == R.id.E1) {
            DialogQrcode.share(ShareWay.SINE, this.shareText, this.imgPath);
            finish();
            return true;
        }
        if (view.getId() == R.id.q1) {
            DialogQrcode.share(ShareWay.MORE, this.shareText, this.imgPath);
            finish();
            return true;
        }
        return false;
    }

    public static void startDefault(Context context) {
        // Passes a null name and movieId -1, the same value onCreate uses when the extra is
        // missing.
        startWithMovie(context, null, -1);
    }

    public static void startWithImage(Context context, String imgPath) {
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.jumpToLogin(context);
            return;
        }
        // Only imgPath goes in the intent, so onCreate reads movieId as -1 and movieName as null.
        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("imgPath", imgPath);
        IntentUtils.startActivity(context, intent);
    }

    public static void startWithMovie(Context context, String movieName, int movieId) {
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.jumpToLogin(context);
            return;
        }
        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("movieName", movieName);
        intent.putExtra("movieId", movieId);
        IntentUtils.startActivity(context, intent);
    }

    private void launchQrcodeDialog(Activity activity, int movieId, ShareWay shareWay) {
        // Marks that the dialog, not a direct share, handles this click; onResume uses the mark.
        this.dialogShown = true;
        DialogQrcode.start(activity, movieId, shareWay);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations right after finish turns off the close transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        AnimUtils.playClickAnim(view);

        // Reset on each click so a mark from an earlier click does not carry over.
        this.dialogShown = false;
        // Back and the dismiss area close the panel; every other button, copy included, reports
        // the SHARE task. After closing, the checks below run but match none of these ids.
        if (view.getId() == R.id.b1) {
            finish();
        } else if (view.getId() == R.id.Y2) {
            finish();
        } else {
            TaskHelper.getInstance().execute(TaskHelper.TaskType.SHARE);
        }
        // With an image path, the six dialog targets stop here and nothing below runs for them.
        if (shareByDialog(view))
            return;
        if (view.getId() == R.id.M1) {
            // Mode 0 shares text directly and any other mode shows the QR dialog; markShared runs
            // in both cases.
            if (this.shareMode == 0) {
                ShareProxyUtils.getInstance(this).shareToWechat(this.shareText);
            } else {
                launchQrcodeDialog(this, this.movieId, ShareWay.WECHAT_FRIEND);
            }
            markShared();
        }
        if (view.getId() == R.id.N1) {
            // This button and sinaButton ignore shareMode and go to the dialog in every mode.
            launchQrcodeDialog(this, this.movieId, ShareWay.WECHAT);
            markShared();
        }
        if (view.getId() == R.id.w1) {
            if (this.shareMode == 0) {
                ShareProxyUtils.getInstance(this).shareToQQ(this.shareText);
            } else {
                launchQrcodeDialog(this, this.movieId, ShareWay.QQ);
            }
            markShared();
        }
        if (view.getId() == R.id.y1) {
            if (this.shareMode == 0) {
                ShareProxyUtils.getInstance(this).shareToQQZone(this.shareText);
            } else {
                launchQrcodeDialog(this, this.movieId, ShareWay.QQ_ZONE);
            }
            markShared();
        }
        if (view.getId() == R.id.E1) {
            launchQrcodeDialog(this, this.movieId, ShareWay.SINE);
            markShared();
        }
        if (view.getId() == R.id.q1) {
            if (this.shareMode == 0) {
                ShareProxyUtils.getInstance(this).shareToMore(this.shareText);
            } else {
                launchQrcodeDialog(this, this.movieId, ShareWay.MORE);
            }
            markShared();
        }
        if (view.getId() == R.id.x1) {
            markShared();
            // wechatMomentsButton opens the dialog with ShareWay.WECHAT, the same target as
            // wechatButton.
            launchQrcodeDialog(this, this.movieId, ShareWay.WECHAT);
        }
        // Copy does not call markShared; the content is built through a callback that copies it,
        // toasts and closes the panel.
        if (view.getId() == R.id.o1)
            ShareProxyUtils.getInstance(this).buildShareContent(this.shareText, text -> copyToClipboard(text));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation so a result from an earlier panel does not leak into this one.
        sSharedPending = false;
        setContentView(com.galvivo.bird.R.layout.z);
        setFullScreenLayout();
        this.viewHolder = new ViewHolder(this);
        this.viewHolder.backButton.setOnClickListener(this);
        this.viewHolder.wechatFriendButton.setOnClickListener(this);
        this.viewHolder.wechatButton.setOnClickListener(this);
        this.viewHolder.qqButton.setOnClickListener(this);
        this.viewHolder.qqZoneButton.setOnClickListener(this);
        this.viewHolder.sinaButton.setOnClickListener(this);
        this.viewHolder.wechatMomentsButton.setOnClickListener(this);
        this.viewHolder.copyButton.setOnClickListener(this);
        this.viewHolder.moreButton.setOnClickListener(this);
        this.viewHolder.dismissArea.setOnClickListener(this);
        this.dialogShown = false;
        this.movieName = getIntent().getStringExtra("movieName");
        // -1 when started without a movie, as startDefault and startWithImage do.
        this.movieId = getIntent().getIntExtra("movieId", -1);
        this.imgPath = getIntent().getStringExtra("imgPath");
        this.shareCode = BirdFormatUtils.buildShareUrl(this.movieId);
        this.shareText = BirdFormatUtils.buildShareText(this.shareCode, this.movieName);
        ConfigShareSetting configShareSetting = GlobalConfig.getInstance().getConfig("config.share.setting", ConfigShareSetting.class, null);
        // A missing config leaves shareMode at 0, the direct text share.
        if (configShareSetting != null)
            this.shareMode = configShareSetting.getShareMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // returning from a share target: record the result and close
        if (this.shareRequested) {
            // If the dialog handled the share, its result replaces the true that markShared set;
            // otherwise the flag stays true.
            if (this.dialogShown)
                sSharedPending = DialogQrcode.acquireResult();
            finish();
        }
        // Cleared on every resume, so only a resume after a share click closes the panel.
        this.shareRequested = false;
    }
}
