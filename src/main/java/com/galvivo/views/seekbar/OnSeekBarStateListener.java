/*
 * Callbacks through which a preview seek bar asks its owner for progress, touch permission and
 * segment filtering, and reports segment updates and seek state changes.
 */
package com.galvivo.views.seekbar;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnSeekBarStateListener {

    @NotNull
    List<PreviewSegmentData> filterSegments(@NotNull List<? extends PreviewSegmentData> list);

    float getProgress();

    boolean isTouchEnabled();

    void onSegmentsUpdated(float f, @Nullable List<? extends PreviewSegmentData> list, @Nullable List<? extends PreviewSegmentData> list2);

    void onSeekStateChanged(@NotNull PreviewSeekBar.Action action, float f);

    final class DefaultImpls {
    }
}
