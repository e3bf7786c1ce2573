package com.galvivo.views.popmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows pop menus under the view they belong to, one at a time: showing a menu closes the one
 * still open.
 */
public class PopMenuManager {

    /** Holds the one PopMenuManager. */
    public static class InstanceHolder {
        private static final PopMenuManager INSTANCE = new PopMenuManager();

        public static PopMenuManager getInstance() {
            return INSTANCE;
        }
    }

    private PopupWindow mShowing;

    private PopMenuManager() {
    }

    /**
     * Shows the menu below the anchor, moved by the offsets in pixels; gravity aligns it with the
     * anchor's left (0) or as Gravity says. Returns the menu view, whose dismiss closes it.
     */
    public <T> PopMenuView<T> showPopMenu(View anchor, int xOffset, int yOffset, int gravity,
                                          PopMenuView<T> menuView, PopMenuAdapter<T> adapter) {
        if (mShowing != null) {
            mShowing.dismiss();
        }
        PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (mShowing == popupWindow) {
                mShowing = null;
            }
        });
        menuView.attach(popupWindow, adapter);
        mShowing = popupWindow;
        popupWindow.showAsDropDown(anchor, xOffset, yOffset, gravity == 0 ? Gravity.TOP | Gravity.START : gravity);
        return menuView;
    }
}
