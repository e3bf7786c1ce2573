/*
 * Base for objects that draw a preview seek bar's segments. It holds a container reference, a
 * one-density-pixel inset and reusable track and thumb rectangles, gives empty lifecycle hooks,
 * and leaves segment drawing to subclasses.
 */
package com.galvivo.views.seekbar;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.UIUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbsPreviewSeekBarDrawer {

    @Nullable
    private FrameLayout container;

    /**
     * Converted to pixels once per instance, using the application context.
     */
    private int inset = UIUtils.dpToPx(GlobalApp.getAppContext(), 1);

    /**
     * Returned directly by getTrackRect, so callers share this one instance and can change it;
     * thumbRect works the same way.
     */
    @NotNull
    private RectF trackRect = new RectF();
    @NotNull
    private RectF thumbRect = new RectF();

    protected final int getInset() {
        return inset;
    }

    @NotNull
    public final RectF getThumbRect() {
        return thumbRect;
    }

    @NotNull
    public final RectF getTrackRect() {
        return trackRect;
    }

    public final void setContainer(@Nullable FrameLayout frameLayout) {
        this.container = frameLayout;
    }

    public final void attachSeekBar(@Nullable PreviewSeekBar previewSeekBar) {

    }

    /**
     * Lifecycle hooks default to doing nothing; subclasses override only the ones they need.
     */
    public void onStart() {
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public void onStop() {
    }

    /**
     * Each subclass decides how the given segment list is drawn onto the canvas.
     */
    public abstract void drawSegments(@NotNull Canvas canvas, float f, @NotNull List<? extends PreviewSegmentData> list);
}
