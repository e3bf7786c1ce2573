package com.galvivo.views.seekbar;

/**
 * One segment of a preview seek bar, from start to end as fractions (0 to 1) of the whole length.
 */
public class PreviewSegmentData {

    private final float start;
    private final float end;

    public PreviewSegmentData(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }
}
