/*
 * A TV variant of the filter header that tracks focus. A global focus listener records the most
 * recently focused view, and restoreFocus moves focus back to it. The listener is registered after
 * setDataSet, or on attach once data exists, and removed on detach. The bars are order, top-level
 * category, an optional all-categories type group and region. Each bar is a MenuBarViewHolderTv
 * whose label is set from its title on every layout pass.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.galvivo.bird.R;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterMenuBarViewTV extends FilterMenuBarView {
    /**
     * Last view to gain focus anywhere in this view's tree, not only inside the bar; null until
     * the first recorded change.
     */
    private View focusedView;
    /**
     * Kept in a field so the exact same instance can be removed again.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = (oldFocus, newFocus) -> FilterMenuBarViewTV.this.rememberFocusedView(oldFocus, newFocus);

    public FilterMenuBarViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar itself takes no focus, so focus lands on its child views.
        setFocusable(false);
    }

    /**
     * Sorts categories ascending by their sort value for getCategoryMenus.
     */
    private static int compareCategory(RespCategory l, RespCategory r) {
        return l.getSort() - r.getSort();
    }

    /**
     * Same as the N variant's builder with a different default label: the entry whose id equals
     * typeId is selected, otherwise the default at index 0.
     */
    private ArrayList<MenuSubViewHolder> buildTypeMenus(int typeId) {
        ArrayList<MenuSubViewHolder> list = new ArrayList<>();
        List<RespCategory> cats = CategoryHelper.getInstance().getCategories(0, false);

        list.add(createSubMenuHolder(getContext(), null, "全部"));
        if (cats == null) {
            CategoryHelper.getInstance().requestCategories();
            return list;
        }

        int selected = 0;
        for (int i = 0; i < cats.size(); i++) {
            list.add(createSubMenuHolder(getContext(), cats.get(i).getId() + "", cats.get(i).getName()));
            if (cats.get(i).getId() == typeId) {
                selected = i + 1;
            }
        }
        list.get(selected).setSelected(true);
        return list;
    }

    private void rememberFocusedView(View oldFocus, View newFocus) {
        focusedView = newFocus;
    }

    /**
     * The target is read before clearFocus, because clearing focus fires the global listener,
     * which can overwrite focusedView with the newly focused view.
     */
    public void restoreFocus() {
        View target = focusedView;
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        if (target != null) {
            target.requestFocus();
        }
    }

    /**
     * Registers again on reattach only if setDataSet has already built the bars; otherwise
     * setDataSet registers later.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (menuBarHolders != null) {
            registerFocusListener();
        }
    }

    /**
     * Removes the listener so it stops recording focus once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto.isAlive()) {
            vto.removeOnGlobalFocusChangeListener(focusChangeListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Asks every ancestor not to intercept, so a scrolling parent cannot take over a gesture that
     * starts here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.U2;
    }

    /**
     * The cast holds only because createMenuBarHolder here always builds MenuBarViewHolderTv. Each
     * bar's label is refreshed from its title before it is re-added at full width.
     */
    @Override
    protected void notifyDataSetChanged() {
        viewHolder.menuBarContainer.removeAllViews();
        for (int i = 0; i < menuBarHolders.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ((MenuBarViewHolderTv) menuBarHolders.get(i)).setLabel(menuBarHolders.get(i).title);
            viewHolder.menuBarContainer.addView(menuBarHolders.get(i).itemView, layoutParams);
        }
    }

    /**
     * Always returns true, so every touch reaching this view is consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestDisallowInterceptTouchEvent(true);
        super.onTouchEvent(event);
        return true;
    }

    /**
     * There is no year group here. The listener is registered after the views exist. The isAlive
     * check matters because adding a listener to a dead observer throws. Each call replaces any
     * earlier registration of the listener.
     */
    @Override
    public void setDataSet(int typeId) {
        menuBarHolders = new ArrayList<>();
        menuBarHolders.clear();
        menuBarHolders.add(createMenuBarHolder(this, "orderBy", "排序").setSubViewHolders(getOrderMenus()));
        menuBarHolders.add(createMenuBarHolder(this, "typeId1", "分类").setSubViewHolders(buildTypeMenus(typeId)));

        // Added only when getCategoryMenus returned more than its default entry, meaning
        // categories are loaded and non-empty.
        MenuBarViewHolder typeHolder = createMenuBarHolder(this, "typeId", "类型").setSubViewHolders(getCategoryMenus(typeId));
        if (typeHolder.subViewHolders.size() > 1) {
            menuBarHolders.add(typeHolder);
        }
        menuBarHolders.add(createMenuBarHolder(this, "vodArea", "地区").setSubViewHolders(getRegionMenus()));

        notifyDataSetChanged();

        registerFocusListener();
    }

    /**
     * Called from both setDataSet and onAttachedToWindow.
     */
    private void registerFocusListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto.isAlive()) {
            vto.removeOnGlobalFocusChangeListener(focusChangeListener);
            vto.addOnGlobalFocusChangeListener(focusChangeListener);
        }
    }

    /**
     * Lists every category from getAllCategories and ignores typeId, sorted in place by sort
     * value. When none are loaded, a request is started and only the selected default entry
     * returns.
     */
    @Override
    protected ArrayList<MenuSubViewHolder> getCategoryMenus(int typeId) {
        ArrayList<MenuSubViewHolder> list = new ArrayList<>();
        List<RespCategory> cats = CategoryHelper.getInstance().getAllCategories();
        if (cats != null) {
            Collections.sort(cats, (l, r) -> compareCategory(l, r));
        }

        list.add(createSubMenuHolder(getContext(), null, "全部分类"));
        list.get(0).setSelected(true);
        if (cats == null) {
            CategoryHelper.getInstance().requestCategories();
            return list;
        }

        for (int i = 0; i < cats.size(); i++) {
            list.add(createSubMenuHolder(getContext(), cats.get(i).getId() + "", cats.get(i).getName()));
        }

        return list;
    }

    /**
     * Factory hooks giving every bar and sub-menu the TV holder types; notifyDataSetChanged
     * depends on this.
     */
    @Override
    protected MenuBarViewHolder createMenuBarHolder(FilterMenuBarView menuBarView, String groupId, String title) {
        return new MenuBarViewHolderTv(menuBarView, groupId, title);
    }

    @Override
    protected MenuSubViewHolder createSubMenuHolder(Context context, String key, String text) {
        return new MenuSubViewHolderTv(context, key, text);
    }
}
