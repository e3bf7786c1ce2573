package com.galvivo.views.popmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.bird.R;

import java.util.List;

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

    /** Told which entry of a text menu (showMenu) was tapped. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View itemView, String item, int position);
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

    /** Shows a menu of plain text entries below the anchor; the listener gets the tapped entry. */
    public void showMenu(View anchor, List<String> items, OnMenuItemClickListener listener) {
        PopMenuView<String> menuView = new PopMenuView<String>(anchor.getContext()) {
            @Override
            public int getMenuLayoutId() {
                return R.layout.pop_menu_text;
            }
        };
        PopMenuAdapter<String> adapter = new PopMenuAdapter<String>() {
            @Override
            public View createItemView() {
                TextView itemView = new TextView(anchor.getContext());
                int padding = (int) (12 * anchor.getResources().getDisplayMetrics().density);
                itemView.setPadding(padding, padding / 2, padding, padding / 2);
                itemView.setTextColor(Color.WHITE);
                return itemView;
            }

            @Override
            public void bindItemView(View itemView, String data, int position) {
                ((TextView) itemView).setText(data);
            }

            @Override
            public void onItemClick(View itemView, String data, int position) {
                listener.onMenuItemClick(itemView, data, position);
            }
        };
        adapter.setDataList(items);
        showPopMenu(anchor, 0, 0, 0, menuView, adapter);
    }
}
