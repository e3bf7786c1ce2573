package com.galvivo.utils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.galvivo.utils.GlobalApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: decoding, saving into the app's external cache folder and snapshotting views.
 */
public class BitmapUtils {

    /** The app's external cache folder, where saveBitmap writes its files. */
    public static String getCacheDirectory() {
        return GlobalApp.getAppContext().getExternalCacheDir().getAbsolutePath();
    }

    /**
     * Saves the bitmap as fileName in the cache folder (PNG for a ".png" name, JPEG otherwise) and
     * returns the file's path.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(getCacheDirectory(), fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save bitmap to " + file, e);
        }
        return file.getPath();
    }

    /** Draws the view as it is now laid out into a PNG in the cache folder and returns its path. */
    public static String saveViewToImage(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return saveBitmap(bitmap, "view_" + System.currentTimeMillis() + ".png");
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes a bitmap drawable resource; null when it is not a bitmap. */
    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(GlobalApp.getAppResources(), resId);
    }

    /** A new file name for a cropped picture. */
    public static String createCropFileName() {
        return "crop_" + System.currentTimeMillis() + ".jpg";
    }
}
