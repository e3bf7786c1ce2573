/*
 * Callbacks for a border following a view through focus, selection changes, visibility and
 * scrolling within a parent.
 */
package com.galvivo.module.tv.support.widget;

import android.view.View;

public interface IMetroViewBorder {

    void onBorderFocus(View parent, View view);

    void onBorderSelect(View parent, View oldFocused, View newFocused);

    void onBorderVisible(View parent, View view, boolean focus);

    void onBorderScroll(View parent, View view);
}
