package com.galvivo.views.seekbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Paints the segments along the track while the media plays: the part of each segment before the
 * progress in the played colour, the rest in the track colour.
 */
public class PreviewSeekBarPlayingDrawer extends AbsPreviewSeekBarDrawer {

    private static final int COLOR_PLAYED = Color.parseColor("#FFFF6D00");
    private static final int COLOR_TRACK = Color.parseColor("#66FFFFFF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void drawSegments(@NotNull Canvas canvas, float progress, @NotNull List<? extends PreviewSegmentData> list) {
        float left = getTrackRect().left;
        float width = getTrackRect().width();
        float top = getTrackRect().top;
        float bottom = getTrackRect().bottom;
        for (PreviewSegmentData segment : list) {
            float start = left + width * segment.getStart();
            float end = left + width * segment.getEnd() - getInset();
            float played = Math.min(end, left + width * progress);
            paint.setColor(COLOR_TRACK);
            canvas.drawRect(start, top, end, bottom, paint);
            if (played > start) {
                paint.setColor(COLOR_PLAYED);
                canvas.drawRect(start, top, played, bottom, paint);
            }
        }
    }
}
