package com.galvivo.net.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads images into views; the shared instance is backed by Glide.
 */
public abstract class ImageLoader {

    private static final ImageLoader INSTANCE = new GlideImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public abstract void loadUrl(Context context, ImageView view, String url);

    /** Shows the placeholder resource while the image loads and when it fails. */
    public abstract void loadUrlWithPlaceholder(Context context, ImageView view, String url, int placeholderResId);

    public abstract void loadResource(Context context, ImageView view, int resId);

    /** Fetches the image into the cache without showing it. */
    public abstract void preload(Context context, String url);
}
