package com.galvivo.module.tv.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.module.tv.support.widget.utils.RecyclerViewUtil;

/**
 * A RecyclerView for the D-pad: focus moves between its items with the arrow keys and the focused
 * item is scrolled into view (RecyclerView's own focus handling). When an arrow key would take focus
 * out of the list, or DOWN is pressed in its last row, the edge listener gets the key code.
 */
public class TVRecyclerView extends RecyclerView {

    /** Told the key code (KeyEvent.KEYCODE_DPAD_*) that hit an edge of the list. */
    public interface OnEdgeEventListener {
        void onEdgeEvent(int keyCode);
    }

    private OnEdgeEventListener mOnEdgeEventListener;

    public TVRecyclerView(Context context) {
        super(context);
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnEdgeEventListener(OnEdgeEventListener listener) {
        mOnEdgeEventListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mOnEdgeEventListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = focusDirection(event.getKeyCode());
            View focused = getFocusedChild() != null ? findFocus() : null;
            if (direction != 0 && focused != null && isAtEdge(focused, direction)) {
                mOnEdgeEventListener.onEdgeEvent(event.getKeyCode());
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isAtEdge(View focused, int direction) {
        View item = findContainingItemView(focused);
        if (direction == View.FOCUS_DOWN && item != null && RecyclerViewUtil.isInLastRow(this, item)) {
            return true;
        }
        View next = focusSearch(focused, direction);
        return next == null || !isInList(next);
    }

    private boolean isInList(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == this) {
                return true;
            }
        }
        return false;
    }

    private static int focusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }
}
