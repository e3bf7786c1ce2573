package com.galvivo.adv.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.SchemaCenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens what a clicked ad links to: a link of the app's own scheme (AdvManager's scheme URL) goes
 * to the app's SchemaCenter, an app package (.apk) to the download, any other address to the web
 * screen. The listener the application sets hears of each click.
 */
public class AdvSchemaCenter {

    /** Hears of ad clicks: those that jumped into the app by its scheme, and the others. */
    public interface OnAdvSchemeJumpListener {

        void onAdvSchemeJump(AdvItemModel item);

        void onAdvClicked(AdvItemModel item);
    }

    private static OnAdvSchemeJumpListener listener;

    public static void setOnAdvSchemeJumpListener(OnAdvSchemeJumpListener jumpListener) {
        listener = jumpListener;
    }

    /** Opens the link of the clicked ad item; an item without a link opens nothing. */
    public static void handleAdvClick(Activity activity, AdvItemModel item) {
        String url = item.getAdUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String schemeUrl = AdvManager.getInstance().getSchemeUrl();
        if (schemeUrl != null && url.startsWith(schemeUrl)) {
            SchemaCenter.handleIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            if (listener != null) {
                listener.onAdvSchemeJump(item);
            }
            return;
        }
        String path = Uri.parse(url).getPath();
        if (path != null && path.endsWith(".apk")) {
            EventBus.getDefault().post(new DownloadEvent(url));
        } else {
            JumpCenter.openUrl(activity, url);
        }
        if (listener != null) {
            listener.onAdvClicked(item);
        }
    }
}
