package com.galvivo.danmu.model;

/**
 * A danmu item on screen: its text and look, how long it takes to cross, and where it is.
 */
public class DanmuItemModel {
    /** Server id; 0 for an item shown locally. */
    public int id;
    /** Style number from the item's extra info. */
    public int style;
    public String content;
    /** Start position as a fraction of the view width; 0 enters at the right edge. */
    public float position;
    /** Milliseconds the item takes to cross the view. */
    public int duration;
    public int textColor;
    /** Color of the outline drawn around the text. */
    public int borderColor;
    /** Text size in pixels. */
    public float textSize;
    public boolean textBold;
    /** Whether the item was sent from this device. */
    public boolean isLocal;
    /** Row the item flies on, from 1 at the top. */
    public int line;
    /** Pixels the item has moved left so far. */
    public float movedX;
    /** Extra pixels to the right of the view edge the item starts at. */
    public float offsetX;
    /** Whether the item is drawn. */
    public boolean visible = true;

    /**
     * Sets the duration from the show duration in milliseconds: items up to maxTextLength
     * characters long take from the full to one and a half times it, longer ones more.
     */
    public void calcDuration(int textLength, int maxTextLength, int showDuration) {
        duration = (int) (showDuration * (1 + 0.5f * textLength / maxTextLength));
    }
}
