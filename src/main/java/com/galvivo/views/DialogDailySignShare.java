/*
 * Shows a daily sign card picked at random from the configured sign list, with its title, content,
 * today's date and weekday, a banner image and a QR code for a share link, and lets the user save
 * the card as an image and open the share screen. doOnCreate reads the config and finishes at once
 * if the list is null or empty, fills the views, then runs createImage on a thread pool. The QR
 * bitmap comes back through WorkHandler as a message with what -1, and handleMessage puts it on
 * the QR view. A share tap asks for storage write permission, renders shareLayout to a file, adds
 * it to the gallery and opens ActivityShare with its path; a banner tap opens the entry's link.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.config.BuildConfigHelper;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.ConfigSignModel;
import com.galvivo.permissions.PermissionsCallback;
import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.third.qrcode.QRCodeHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RoundFrameLayout;
import com.galvivo.views.widgets.TextDrawableView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * tip1:目前为0-6 星期日为第一天;
 *
 */
public class DialogDailySignShare extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the view references looked up once in doOnCreate; every later view access goes through
     * it.
     */
    private ViewHolder mViewHolder;

    private PermissionsChecker mPermissionsChecker;
    private ConfigSignModel mConfigSignModel;
    /**
     * The entry chosen at random in doOnCreate; its button text is restored after each share
     * attempt and its link is opened on a banner tap.
     */
    private ConfigSignModel.CldListBean mCldListBean;

    /**
     * Width and height both passed to QRCodeHelper.createQRCode.
     */
    private int mQrSize = 210;
    private String mUrl;
    /**
     * Created in doOnCreate before createImage is scheduled, so the conversion callback finds it
     * set.
     */
    private WorkHandler mWorkHandler;

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a closed
     * activity reachable.
     */
    public static class WorkHandler extends Handler {
        public WeakReference<DialogDailySignShare> activityRef;

        public WorkHandler(DialogDailySignShare activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message is dropped when the activity has already been collected.
            if (activityRef != null && activityRef.get() != null)
                activityRef.get().handleMessage(msg);
        }
    }

    /**
     * Runs on a pool thread started from doOnCreate; the bitmap is not set here but posted to
     * mWorkHandler, whose handleMessage applies it to the view.
     */
    private void createImage(String url) {
        // the QR code encodes the converted url once the conversion callback fires
        ShareProxyUtils.getInstance(getBaseContext())
                .convertUrl(url, downloadUrl -> {
                    Bitmap qrBitmap = QRCodeHelper.createQRCode(downloadUrl, 0,
                            0xFF4A4A4A, mQrSize, mQrSize);
                    // what -1 is the only code handleMessage acts on.
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = qrBitmap;
                    mWorkHandler.sendMessage(msg);
                });
    }

    /**
     * 判断时间
     */
    private String getDateString() {
        // Index 0 is Sunday, so the array lines up with DAY_OF_WEEK minus one.
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        Calendar calendar = Calendar.getInstance(); //获得一个日历的实例

        // DAY_OF_WEEK runs from 1 to 7, so the index runs from 0 to 6; for example a Wednesday
        // gives 4, then 3, which selects 星期三.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;//DAY_OF_WEEK默认星期天为第一天

        // The result is the formatted date, a space, then the weekday name.
        return StringUtils.formatDate(new Date()) + " " + weekDays[weekDay];
    }

    /**
     * Returns null when the file does not exist; on Android N and later it builds a FileProvider
     * content URI with the authority appId plus ".fileprovider", before that a plain file URI.
     */
    private Uri getUriFromPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(GlobalApp.getAppContext(), BuildConfigHelper
                    .getStringOrNull("appId") + ".fileprovider", file);
        } else {
            imgUri = Uri.fromFile(file);
        }

        return imgUri;
    }

    /**
     * Runs on the looper of the thread that created mWorkHandler.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                mViewHolder.qrImage.setImageBitmap((Bitmap) msg.obj);
                break;
        }
    }

    /**
     * Does nothing when the config is null or its list is empty; doOnCreate repeats the same check
     * and finishes if it fails.
     */
    public static void start(Context context) {
        ConfigSignModel configSignModel = ConfigSignModel.getConfig();

        if (configSignModel == null || CollectionUtil.isEmpty(configSignModel.getCldList()))
            return;

        IntentUtils.startActivity(context, new Intent(context, DialogDailySignShare.class));
    }

    /**
     * Storage write permission must be granted before the card image is written and added to the
     * gallery.
     */
    private void startShare() {
        String selectImg = "android.permission.WRITE_EXTERNAL_STORAGE";
        mPermissionsChecker.requestPermissions(new String[]{selectImg}, new PermissionsCallback() {
            @Override
            public void onDenied(List<String> permission) {
                CommonToast.showToast("获取保存权限失败！");
            }

            @Override
            public void onGranted() {
                try {
                    // The button is disabled and relabelled for the duration; both the success
                    // path and the catch path set it back to the chosen entry's button text.
                    mViewHolder.shareButton.setEnabled(false);
                    mViewHolder.shareButton.setText("正在分享中…");

                    // Renders the share layout into an image file; the returned path feeds the
                    // gallery insert, the scan broadcast and the share screen.
                    String path = BitmapUtils.saveViewToImage(mViewHolder.shareLayout);

                    // Title and description of the gallery entry are both the string R.string.b.
                    MediaStore.Images.Media.insertImage(getContentResolver(), path,
                            getString(R.string.b), getString(R.string.b));

                    // getUriFromPath returns null if the file is not there.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            getUriFromPath(path)));
                    CommonToast.showToast("保存成功！");

                    ActivityShare.startWithImage(getBaseContext(), path);

                    mViewHolder.shareButton.setEnabled(true);
                    mViewHolder.shareButton.setText(mCldListBean.getButtonText());
                } catch (Throwable e) {
                    e.printStackTrace();
                    CommonToast.showToast("保存失败！");
                    mViewHolder.shareButton.setEnabled(true);
                    mViewHolder.shareButton.setText(mCldListBean.getButtonText());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.k0;
    }

    @Override
    protected void doOnCreate() {
        // Listeners and the permission checker are set up before the config check, so they exist
        // even when the activity finishes straight away.
        mViewHolder = new ViewHolder(this);
        mViewHolder.bannerImage.setOnClickListener(this);
        mViewHolder.closeButton.setOnClickListener(this);
        mViewHolder.shareButton.setOnClickListener(this);
        mPermissionsChecker = new PermissionsChecker(this);
        mConfigSignModel = ConfigSignModel.getConfig();

        if (mConfigSignModel == null || CollectionUtil.isEmpty(mConfigSignModel.getCldList())) {
            finish();
            return;
        }

        // Picks a uniformly random entry; with 3 entries nextInt(3) yields 0, 1 or 2.
        mCldListBean = mConfigSignModel.getCldList()
                .get(new Random().nextInt(mConfigSignModel.getCldList().size()));

        mViewHolder.titleView.setText(mCldListBean.getTitle());
        mViewHolder.subtitleView.setText(mCldListBean.getContent());
        mViewHolder.dateView.setText(getDateString());
        BirdImageLoader.loadImageOrColor(mViewHolder.bannerImage, mCldListBean.getImageUrl());
        // The share link is built with -1 as its id.
        mUrl = BirdFormatUtils.buildShareUrl(-1);
        mWorkHandler = new WorkHandler(this);

        // createImage reads mUrl, so it is scheduled only after mUrl and mWorkHandler are set.
        ThreadPools.getInstance().execute(() -> createImage(mUrl));
        mViewHolder.hintView.setText("长按或扫描\n下载" + getString(R.string.b));
        mViewHolder.sourceView.setText("分享来自" + getString(R.string.b) + "APP");
        mViewHolder.shareButton.setText(mCldListBean.getButtonText());
    }

    /**
     * Only the banner, the close button and the share button get this listener, so the last branch
     * handles banner taps.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.T4) {
            startShare();
        } else if (v.getId() == R.id.b1) {
            finish();
        } else {
            // A banner tap with an empty link does nothing.
            if (!TextUtils.isEmpty(mCldListBean.getLinkUrl()))
                CommonUtils.openUrl(this, mCldListBean.getLinkUrl());
        }
    }

    static class ViewHolder {
        TextDrawableView titleView;//标题
        TextView dateView;//日期
        ImageView bannerImage;//图

        TextView subtitleView;//默语

        ImageView qrImage;

        TextView hintView;
        TextView sourceView;

        RelativeLayout shareLayout;//分享的除掉关闭的

        ImageView closeButton;

        TextView shareButton;

        /**
         * Looks up every view by id on the activity's content view, so the layout must already be
         * set.
         */
        ViewHolder(BaseActivity activity) {
            //component
            titleView = activity.findViewById(R.id.d7);
            dateView = activity.findViewById(R.id.m5);

            bannerImage = activity.findViewById(R.id.I1);
            RoundFrameLayout logoLayout = activity.findViewById(R.id.k2);

            subtitleView = activity.findViewById(R.id.Z5);
            qrImage = activity.findViewById(R.id.p1);
            hintView = activity.findViewById(R.id.w6);
            RelativeLayout qrLayout = activity.findViewById(R.id.K2);
            sourceView = activity.findViewById(R.id.S4);

            shareLayout = activity.findViewById(R.id.i2);
            closeButton = activity.findViewById(R.id.b1);

            //button
            shareButton = activity.findViewById(R.id.T4);
        }
    }

}
