/*
 * Shows a share card with a QR code for a share link built from a movie id, plus an optional movie
 * title and cover, a description and a browser link drawn from a domain pool. start passes movieId
 * and shareWay as extras; doOnCreate reads them, builds the link, loads the share config, requests
 * the movie detail when the id is not -1, and calls getQrImage. getQrImage converts the link, then
 * on a pool thread makes or loads a cached QR image and posts it to WorkHandler. A tap on the
 * share button renders the card and sends it through the chosen channel; a long press saves it to
 * the gallery. The static mIsShareSuccess flag is set on a share tap and read once through
 * acquireResult.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.config.BuildConfigHelper;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigShareSetting;
import com.galvivo.net.data.DramaBean;
import com.galvivo.permissions.PermissionsCallback;
import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.third.qrcode.QRCodeHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.CustomRoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class DialogQrcode extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private ViewHolder mViewHolder;
    /**
     * Built from mMovieId in doOnCreate; both the QR code and the share text use it.
     */
    private String mUrl;

    /**
     * -1 means no movie: the title is hidden and no detail request is made.
     */
    private int mMovieId = -1;
    private int mQrSize = 210;
    /**
     * Channel read from the intent extra; share switches on it.
     */
    private ActivityShare.ShareWay mShareWay;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Share text, set only when the detail request returns code 200; it stays null when the id is
     * -1 or the request has not finished.
     */
    private String mContent;

    /**
     * Static so acquireResult can read it without an instance; it is cleared in doOnCreate and at
     * the start of every click.
     */
    private static boolean mIsShareSuccess;
    public WorkHandler mHandler;

    /**
     * Holds the activity only through a WeakReference and forwards messages only while it is still
     * reachable.
     */
    public static class WorkHandler extends Handler {
        public WeakReference<DialogQrcode> activityRef;

        public WorkHandler(DialogQrcode activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null)
                activityRef.get().handleMessage(msg);
        }
    }

    /**
     * 用于生成分享二维码图片
     */
    private void getQrImage(String url) {
        // The conversion callback starts a pool task; the cache file sits in the external cache
        // directory and is named by the MD5 of the converted link plus ".png", so the same
        // converted link reuses one file.
        ShareProxyUtils.getInstance(this)
                .convertUrl(url, downloadUrl -> ThreadPools.getInstance().execute(() -> {
                            String md5Name = Md5Utils.getMd5String(downloadUrl) + ".png";
                            File file = new File(getExternalCacheDir(), md5Name);
                            Bitmap qrBitmap = null;

                            // With no cached file the bitmap is generated and passed to
                            // BitmapUtils.saveBitmap under the same name; otherwise it is decoded
                            // from the existing file.
                            if (!file.exists()) {
                                qrBitmap = QRCodeHelper.createQRCode(downloadUrl, 0,
                                        0xFF4A4A4A, mQrSize, mQrSize);
                                BitmapUtils.saveBitmap(qrBitmap, md5Name);
                            } else {
                                qrBitmap = BitmapUtils.decodeFile(file.getPath());
                            }

                            // what -1 is the code handleMessage uses to set the QR view.
                            Message msg = new Message();
                            msg.what = -1;
                            msg.obj = qrBitmap;
                            mHandler.sendMessage(msg);
                        }

                ));
    }

    /**
     * Reads and clears the flag, so it reports a share tap once: after a share tap the first call
     * returns true and the next returns false.
     */
    public static boolean acquireResult() {
        boolean result = mIsShareSuccess;
        mIsShareSuccess = false;
        return result;
    }

    /**
     * Returns null for a missing file; on Android N and later it uses a FileProvider content URI
     * with the authority appId plus ".fileprovider", before that a file URI.
     */
    private Uri getUriFromPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(GlobalApp.getAppContext(), BuildConfigHelper.getStringOrNull
                    ("appId") + ".fileprovider", file);
        } else {
            imgUri = Uri.fromFile(file);
        }
        return imgUri;
    }


    /**
     * Runs on the looper of the thread that created mHandler.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                mViewHolder.qrImage.setImageBitmap((Bitmap) msg.obj);
                break;

        }
    }

    /**
     * @param way 分享渠道
     */
    public static void share(ActivityShare.ShareWay way, String shareContent,
                             String filePath) {
        // Records a SHARE task and logs the event with way.name before dispatching, so way must
        // not be null.
        TaskHelper.getInstance().execute(TaskHelper.TaskType.SHARE);

        StatisticsHelper.INSTANCE.logShareEvent("分享图片", way.name);

        // QQ, WECHAT_FRIEND and MORE ignore shareContent; QQ_ZONE gets the path as a string, the
        // others a File.
        switch (way) {
            case QQ:
                ShareProxyUtils.getInstance(GlobalApp.getAppContext()).shareImageToQQ(new File(filePath));
                break;
            case WECHAT:
                ShareProxyUtils.getInstance(GlobalApp.getAppContext()).shareImageToWechat(shareContent, new File(filePath));
                break;
            case WECHAT_FRIEND:
                ShareProxyUtils.getInstance(GlobalApp.getAppContext()).shareImageToWechatMoments(new File(filePath));
                break;
            case QQ_ZONE:
                ShareProxyUtils.getInstance(GlobalApp.getAppContext()).shareImageToQZone(shareContent, filePath);
                break;
            case SINE:
                ShareProxyUtils.getInstance(GlobalApp.getAppContext()).shareImageToSina(shareContent, new File(filePath));
                break;
            case MORE:
                ShareProxyUtils.getInstance(GlobalApp.getAppContext()).shareImageToMore(new File(filePath));
                break;
        }
    }


    /**
     * The extra keys "movieId" and "shareWay" match what doOnCreate reads; the enum goes in as a
     * Serializable.
     */
    public static void start(Activity context, int movieId, ActivityShare.ShareWay shareWay) {
        Intent intent = new Intent(context, DialogQrcode.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("shareWay", shareWay);

        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.s3;
    }

    /**
     * 遮罩界面布局根据电影ID变化而变化
     */
    private void updateLayout() {
        // With no movie the title is hidden; otherwise it is shown and its text is filled in later
        // by the detail request.
        if (mMovieId == -1) {
            mViewHolder.titleView.setVisibility(View.GONE);

            return;
        }

        mViewHolder.titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);

        mViewHolder.closeButton.setOnClickListener(this);
        mViewHolder.shareButton.setOnClickListener(this);
        mViewHolder.cornerLayout.setBackgroundDrawable(new QrcodeCornerDrawable());
        mViewHolder.qrContainer.setOnLongClickListener(this);
        mHandler = new WorkHandler(this);
        mPermissionsChecker = new PermissionsChecker(this);
        // Missing extras leave the id at -1 and the share way null.
        if (getIntent() != null) {
            mMovieId = getIntent().getIntExtra("movieId", -1);
            mShareWay = (ActivityShare.ShareWay) getIntent().getSerializableExtra("shareWay");
        }
        updateLayout();
        // Clears any result left over from an earlier instance.
        mIsShareSuccess = false;

        mUrl = BirdFormatUtils.buildShareUrl(mMovieId);

        // Reads the "config.share.setting" entry, with null when it is absent.
        ConfigShareSetting share = GlobalConfig.getInstance()
                .getConfig("config.share.setting", ConfigShareSetting.class, null);

        String desc = null;
        if (share != null) {
            desc = share.getShareText();
            // Turns the two-character sequence backslash-n into a real line break, so "第一行\n第二行"
            // from config becomes two lines.
            if (!TextUtils.isEmpty(desc))
                desc = desc.replace("\\n", "\n");
            // An empty share image falls back to the built-in mipmap; otherwise the configured
            // image is loaded.
            if (TextUtils.isEmpty(share.getShareImage()))
                mViewHolder.logoImage.setImageResource(R.mipmap.r);
            else
                BirdImageLoader.loadImageOrColor(mViewHolder.logoImage, share.getShareImage());
        }
        // When the description is empty, including when the config is missing, R.string.x is
        // formatted with R.string.b and rendered as HTML.
        mViewHolder.descView.setText(TextUtils.isEmpty(desc) ? Html.fromHtml(String.format(getResources()
                .getString(R.string.x), getResources().getString(R.string.b))) : desc);

        if (mMovieId != -1) {
            // The id is sent as a string; a code 200 response sets the share text, the cover and
            // the title from R.string.y formatted with the movie name, and any other code changes
            // nothing.
            BirdApiService.getInstance().getDramaDetail(mMovieId + "",
                    BirdFormatUtils.buildCacheHeaders()).compose(RxTransformer.defaultTransformer()).subscribe(new OnHttpListener<BaseResult<DramaBean>>() {
                @Override
                public void onSuccess(BaseResult<DramaBean> movie) throws Throwable {
                    if (movie.getCode() == 200) {
                        mContent = BirdFormatUtils.buildShareText(mUrl, movie.getData().getName());
                        BirdImageLoader.loadImageOrColor(mViewHolder.logoImage, movie.getData()
                                .getCoverImage().getPath());
                        String title = getResources().getString(R.string.y);
                        mViewHolder.titleView.setText(Html.fromHtml(String.format(title,
                                movie.getData().getName())));
                    }
                }
            });
        }
        // The list must be non-empty, since nextInt(0) throws.
        List<String> urlPools = GlobalConfig.getInstance().getConfigList("config.domain.share.pools",
                String.class, GCDefaultConst.getDefaultSharePools());
        String url = urlPools.get(new Random().nextInt(urlPools.size()));
        mViewHolder.urlView.setText("请用浏览器打开：\n" + url + "static/index.html");
        // The QR code encodes mUrl, not the pool link shown above.
        getQrImage(mUrl);
    }

    @Override
    public void onClick(View v) {
        // Both ids are checked separately, so the flag ends false for the close button and true
        // only for the share button.
        mIsShareSuccess = false;
        if (v.getId() == R.id.b1) {
            finish();
        }

        if (v.getId() == R.id.v) {
            // Set before sharing, so acquireResult reports true once the button is tapped,
            // whatever the channel later does.
            mIsShareSuccess = true;
            // The rendered card path goes out with mContent, which may still be null.
            String path = BitmapUtils.saveViewToImage(mViewHolder.qrContainer);
            share(mShareWay, mContent, path);
        }
    }

    /**
     * Returns true so the long press is consumed; the card is saved only after storage write
     * permission is granted.
     */
    @Override
    public boolean onLongClick(View v) {
        String selectImg = "android.permission.WRITE_EXTERNAL_STORAGE";
        mPermissionsChecker.requestPermissions(new String[]{selectImg}, new PermissionsCallback() {
            @Override
            public void onDenied(List<String> permission) {
                CommonToast.showToast("获取保存权限失败！");
            }

            @Override
            public void onGranted() {
                try {
                    String path = BitmapUtils.saveViewToImage(mViewHolder.qrContainer);
                    // Title and description of the gallery entry are both R.string.b.
                    MediaStore.Images.Media.insertImage(getContentResolver(), path,
                            getString(R.string.b), getString(R.string.b));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            getUriFromPath(path)));
                    CommonToast.showToast("保存成功！");
                } catch (Throwable e) {
                    e.printStackTrace();
                    CommonToast.showToast("保存失败！");
                }
            }
        });
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.d, R.anim.e);
    }

    static class ViewHolder {
        TextView descView;
        TextView urlView;
        TextView titleView;
        Button shareButton;
        FrameLayout cornerLayout;

        ImageView qrImage;

        ImageView closeButton;

        RelativeLayout qrContainer;

        View dividerView;
        View bottomView;

        CustomRoundImageView logoImage;

        /**
         * Looks up the views by id on the activity's content view, so the layout must already be
         * set.
         */
        ViewHolder(Activity activity) {
            TextView headerView = activity.findViewById(R.id.Z6);

            logoImage = activity.findViewById(R.id.c1);
            RelativeLayout logoBackground = activity.findViewById(R.id.k2);
            titleView = activity.findViewById(R.id.l5);
            dividerView = activity.findViewById(R.id.B7);
            qrImage = activity.findViewById(R.id.x1);
            cornerLayout = activity.findViewById(R.id.R2);
            descView = activity.findViewById(R.id.L5);
            LinearLayout descLayout = activity.findViewById(R.id.C2);
            bottomView = activity.findViewById(R.id.D7);

            closeButton = activity.findViewById(R.id.b1);

            qrContainer = activity.findViewById(R.id.K2);
            shareButton = activity.findViewById(R.id.v);
            urlView = activity.findViewById(R.id.m7);
        }
    }

}
