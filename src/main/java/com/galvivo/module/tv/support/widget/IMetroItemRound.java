/*
 * Lets MetroItemRound read an owner's size and run its normal drawing through drawContent.
 */
package com.galvivo.module.tv.support.widget;

import android.graphics.Canvas;

public interface IMetroItemRound {
    int getWidth();
    int getHeight();
    void drawContent(Canvas canvas);
}
