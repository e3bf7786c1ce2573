package com.galvivo.views.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A seek bar that previews segments of the media; its drawers (AbsPreviewSeekBarDrawer) paint
 * them, and its listener (OnSeekBarStateListener) is told of each seek Action.
 */
public class PreviewSeekBar extends View {

    /** A step of a seek by touch: it starts, moves, ends. */
    public enum Action {
        START, MOVE, END
    }

    public PreviewSeekBar(Context context) {
        super(context);
    }

    public PreviewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
