package com.galvivo.utils.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View tree helpers: resizing a view and visiting a view with all its descendants.
 */
public class ViewUtils {

    /** Sets the height of the view's layout params and applies them. */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Visits the view, then each of its descendants depth first. */
    public static void traverseViews(View view, ViewVisitor visitor) {
        visitor.visit(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                traverseViews(group.getChildAt(i), visitor);
            }
        }
    }

    /** Work done on each visited view. */
    public interface ViewVisitor {
        void visit(View view);
    }
}
