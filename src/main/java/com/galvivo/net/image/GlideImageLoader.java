package com.galvivo.net.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * The {@link ImageLoader} on Glide. A context that Glide cannot load with (null, or a finishing or
 * destroyed activity) loads nothing.
 */
public class GlideImageLoader extends ImageLoader {

    /** Whether Glide can start a load with the context. */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    @Override
    public void loadUrl(Context context, ImageView view, String url) {
        if (isValidContext(context)) {
            GlideApp.with(context).load(url).into(view);
        }
    }

    @Override
    public void loadUrlWithPlaceholder(Context context, ImageView view, String url, int placeholderResId) {
        if (isValidContext(context)) {
            GlideApp.with(context).load(url).placeholder(placeholderResId).error(placeholderResId).into(view);
        }
    }

    @Override
    public void loadResource(Context context, ImageView view, int resId) {
        if (isValidContext(context)) {
            GlideApp.with(context).load(resId).into(view);
        }
    }

    @Override
    public void preload(Context context, String url) {
        if (isValidContext(context)) {
            GlideApp.with(context).load(url).preload();
        }
    }
}
