/*
 * Loads images into ImageView widgets through two paths. Overloads that take a placeholder
 * Drawable, or a Drawable as the source, build a GlideApp request directly with a cross-fade and
 * xml_chat_default as the error image; the rest delegate to the shared ImageLoader singleton.
 * Several URL overloads first run NetHelper.formatUrl, clear the view when the result is empty,
 * and URL-decode before loading. All methods are static and keep no state.
 */
package com.galvivo.chat.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galvivo.chat.R;
import com.galvivo.net.NetHelper;
import com.galvivo.net.image.GlideApp;
import com.galvivo.net.image.GlideImageLoader;
import com.galvivo.net.image.GlideRequest;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.ColorUtils;

import java.net.URLDecoder;

public class MessageImageLoader {


    /**
     * Delegates with circle false, taking the drawable from ColorUtils.getColorDrawable(url).
     */
    public static void load(ImageView imageView, String url) {
        load(imageView,url, ColorUtils.getColorDrawable(url));
    }

    public static void loadNoAnim(ImageView imageView, String url) {
        url = NetHelper.formatUrl(url);
        // The emptiness test is made on the formatted value, not on the raw argument.
        if (TextUtils.isEmpty(url))
            imageView.setImageBitmap(null);
        else {
            // The one-argument decode uses the platform default charset and turns '+' into a
            // space.
            url = URLDecoder.decode(url);
            DLog.d(url);
            ImageLoader.getInstance().loadUrl(imageView.getContext(), imageView, url);
        }
    }

    public static void loadLocal(ImageView imageView, String url) {
        // Unlike the other overloads, the path reaches ImageLoader without NetHelper.formatUrl or
        // decoding.
        ImageLoader.getInstance().loadUrl(imageView.getContext(), imageView, url);
    }

    public static void preCache(Context context, String url) {
        url = NetHelper.formatUrl(url);
        // The formatted URL is passed to preload as is, with no emptiness test or decoding.
        ImageLoader.getInstance().preload(context, url);
    }


    public static void load(ImageView imageView, String url, Drawable drawable) {
        // Circle cropping is off in this path.
        load(imageView,url,drawable,false);
    }

    public static void load(ImageView imageView, String url, Drawable drawable,boolean circle) {
        url = NetHelper.formatUrl(url);
        if (TextUtils.isEmpty(url))
            imageView.setImageBitmap(null);
        else {
            url = URLDecoder.decode(url);
            // When isValidContext returns false, no request is made and the view keeps its current
            // image.
            if (GlideImageLoader.isValidContext(imageView !=null ? imageView.getContext():null)) {
                GlideRequest<Drawable> requestBuilder = GlideApp.with(imageView.getContext()).load(url);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                if (drawable != null) {
                    requestBuilder.placeholder(drawable);
                }

                if (circle){
                    // CircleCrop is applied as a bitmap transform on top of the request's other
                    // options.
                    RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                    requestBuilder.apply(options);
                }

                // DrawableImageViewTarget places the result into the view; on failure the error
                // drawable is shown instead of the placeholder.
                requestBuilder.error(R.drawable.xml_chat_default).into(new DrawableImageViewTarget(imageView));

            }
        }
    }


    public static void load(ImageView imageView,Drawable drawable,boolean circle){

        // A null source returns at once and leaves the view untouched; this overload never sets a
        // placeholder.
        if (drawable == null)
            return;
        if (GlideImageLoader.isValidContext(imageView == null? null : imageView.getContext())) {
            GlideRequest<Drawable> requestBuilder = GlideApp.with(imageView.getContext()).load(drawable);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());

            if (circle){
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                requestBuilder.apply(options);
            }

            requestBuilder.error(R.drawable.xml_chat_default).into(new DrawableImageViewTarget(imageView));

        }
    }

    public static void load(ImageView imageView, String url, int defaultImage) {
        url = NetHelper.formatUrl(url);
        if (TextUtils.isEmpty(url))
            imageView.setImageBitmap(null);
        else {
            url = URLDecoder.decode(url);
            // defaultImage is a resource id handed to ImageLoader as the placeholder.
            ImageLoader.getInstance().loadUrlWithPlaceholder(imageView.getContext(), imageView, url, defaultImage);
        }
    }

    public static void load(ImageView imageView, int resID) {
        ImageLoader.getInstance().loadResource(imageView.getContext(), imageView, resID);
    }

}
