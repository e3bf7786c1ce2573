package com.galvivo.views.widgets.guide;

import android.app.Activity;

/**
 * Describes a guide: a tip and an action button in a bubble over the screen (see GuideManager).
 */
public class GuideBuilder {

    String tipsText;
    String buttonText;
    int direction;
    int horizontalAlign;
    int verticalAlign;
    int textSize = 14;
    int offset;
    String showOnceKey;
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;
    IGuideView.ICallbackListener callbackListener;

    public GuideBuilder setTipsText(String tipsText) {
        this.tipsText = tipsText;
        return this;
    }

    public GuideBuilder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /** Where the bubble sits: 0 at the bottom of the screen, any other value at the top. */
    public GuideBuilder setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    /** Moves the bubble sideways by this many dp (negative to the left). */
    public GuideBuilder setHorizontalAlign(int horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
        return this;
    }

    /** Moves the bubble up or down by this many dp (negative upwards). */
    public GuideBuilder setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
        return this;
    }

    /** The tip's text size in sp. */
    public GuideBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /** Moves the bubble sideways by this many pixels. */
    public GuideBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /** With a key the guide shows only once: a later guide with the same key stays hidden. */
    public GuideBuilder setShowOnceKey(String showOnceKey) {
        this.showOnceKey = showOnceKey;
        return this;
    }

    /** The bubble's margins from the screen's edges, in pixels. */
    public GuideBuilder setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    public GuideBuilder setCallbackListener(IGuideView.ICallbackListener callbackListener) {
        this.callbackListener = callbackListener;
        return this;
    }

    public GuideManager build(Activity activity) {
        return new GuideManager(activity, this);
    }
}
