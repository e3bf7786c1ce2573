package com.galvivo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares text and images as Android share intents (ACTION_SEND), to the named app's package or,
 * for "more", through the system chooser; opens QQ chats.
 */
public class ShareProxyUtils {

    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String WECHAT_MOMENTS_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_QZONE = "com.qzone";
    private static final String PACKAGE_SINA = "com.sina.weibo";

    /** Hears the result of convertUrl or buildShareContent. */
    public interface OnResultListener {
        void onResult(String result);
    }

    private static ShareProxyUtils sInstance;

    private final Context mContext;

    private ShareProxyUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new ShareProxyUtils(context);
        }
    }

    public static ShareProxyUtils getInstance(Context context) {
        init(context);
        return sInstance;
    }

    /** Opens the QQ chat with the number qq. */
    public static void openQQ(Activity activity, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        start(activity, intent);
    }

    /**
     * The address that share pictures encode for url. No link service is configured here, so it is
     * url itself.
     */
    public void convertUrl(String url, OnResultListener listener) {
        listener.onResult(url);
    }

    /** The text a share sends for shareText, as the copy button puts it on the clipboard. */
    public void buildShareContent(String shareText, OnResultListener listener) {
        listener.onResult(shareText);
    }

    public void shareToWechat(String text) {
        start(mContext, textIntent(text).setPackage(PACKAGE_WECHAT));
    }

    public void shareToQQ(String text) {
        start(mContext, textIntent(text).setPackage(PACKAGE_QQ));
    }

    public void shareToQQZone(String text) {
        start(mContext, textIntent(text).setPackage(PACKAGE_QZONE));
    }

    public void shareToMore(String text) {
        start(mContext, Intent.createChooser(textIntent(text), null));
    }

    public void shareImageToQQ(File image) {
        start(mContext, imageIntent(null, image).setPackage(PACKAGE_QQ));
    }

    public void shareImageToWechat(String text, File image) {
        start(mContext, imageIntent(text, image).setPackage(PACKAGE_WECHAT));
    }

    public void shareImageToWechatMoments(File image) {
        start(mContext, imageIntent(null, image)
                .setComponent(new ComponentName(PACKAGE_WECHAT, WECHAT_MOMENTS_UI)));
    }

    public void shareImageToQZone(String text, String imagePath) {
        start(mContext, imageIntent(text, new File(imagePath)).setPackage(PACKAGE_QZONE));
    }

    public void shareImageToSina(String text, File image) {
        start(mContext, imageIntent(text, image).setPackage(PACKAGE_SINA));
    }

    public void shareImageToMore(File image) {
        start(mContext, Intent.createChooser(imageIntent(null, image), null));
    }

    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /** Sends image, through the app's file provider, with text when there is one. */
    private Intent imageIntent(String text, File image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", image);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return intent;
    }

    /** Starts intent, telling the user when no app on the device takes it. */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show();
        }
    }
}
