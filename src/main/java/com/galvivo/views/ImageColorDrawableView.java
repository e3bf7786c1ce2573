/*
 * Tints the view's background from an image. loadImage formats the URL, then has Glide decode a
 * bitmap into a target bound to this view. On success, averageColor reduces the bitmap to one
 * colour, and setImageColor darkens it and sets it as a top-to-bottom gradient that fades to
 * transparent. A failed or cleared load leaves the current background unchanged.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvivo.net.NetHelper;
import com.galvivo.net.image.GlideApp;

/**
 * A background that takes its colour from an image: {@link #loadImage} loads the image and fills the
 * view with its average colour, darkened and fading to the bottom.
 */
public class ImageColorDrawableView extends View {

    public ImageColorDrawableView(Context context) {
        super(context);
    }

    public ImageColorDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageColorDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the image at url and changes the background to its colour. */
    public void loadImage(String url) {
        String imageUrl = NetHelper.formatUrl(url);
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty URL after formatting starts no load and keeps the old background.
            return;
        }
        GlideApp.with(this).asBitmap().load(imageUrl).into(new CustomViewTarget<ImageColorDrawableView, Bitmap>(this) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setImageColor(averageColor(resource));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void setImageColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the brightness drops to 60%, e.g. a value of 1.0 becomes 0.6; hue and saturation
        // stay.
        hsv[2] *= 0.6f;
        int dark = Color.HSVToColor(hsv);
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{dark, dark & 0x00FFFFFF}));
    }

    private static int averageColor(Bitmap bitmap) {
        // The filtered scale down to a single pixel blends the source pixels, and that pixel
        // stands for the image's colour.
        return Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
    }
}
