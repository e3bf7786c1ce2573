/*
 * FrameLayout whose drawing passes through MetroItemRound so its corners can be cut round, and
 * whose key presses can first be claimed by an optional listener.
 */
package com.galvivo.module.tv.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MetroItemFrameLayout extends FrameLayout implements IMetroItemRound {

    private MetroItemRound     roundDelegate;
    private OnDispatchKeyEvent keyListener;

    public MetroItemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRound(context, attrs, 0);
    }

    public MetroItemFrameLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initRound(context, attrs, style);
    }

    private void initRound(Context context, AttributeSet attrs, int style) {
        roundDelegate = new MetroItemRound(this, context, attrs, style);
        // ViewGroups are marked will-not-draw by default, which lets the framework skip draw;
        // clearing it makes sure draw, and the rounding in it, runs.
        setWillNotDraw(false);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Calls the superclass draw rather than this.draw, which would loop back into the delegate
        // endlessly.
        super.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        roundDelegate.draw(canvas);
    }

    public MetroItemRound getRoundImpl() {
        return roundDelegate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener returning true consumes the key and skips the default handling.
        if (keyListener != null && keyListener.onDispatchKey(event, this))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    public void setOnDispatchKeyEventListener(OnDispatchKeyEvent listener) {
        keyListener = listener;
    }

    public interface OnDispatchKeyEvent {
        boolean onDispatchKey(KeyEvent event, View view);
    }
}
