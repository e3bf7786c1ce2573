/*
 * Declares bitmap search operations: matching pixels or regions against a color within a
 * similarity value, and locating one bitmap inside another.
 */
package com.galvivo.plugin.provider;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.galvivo.plugin.IComponentProvider;

public interface IOpenCVProvider extends IComponentProvider {
    Rect[] findColorToRect(Bitmap bmp, int color, int similarity);
    Point[] findColors(Bitmap bmp, int color, int similarity);
    Point findColor(Bitmap bmp, int color, int similarity);
    /**
     * The similarity here is a boxed Double, unlike the int similarity of the color methods.
     */
    Rect findImage(Bitmap big, Bitmap small, Double similarity);
}
