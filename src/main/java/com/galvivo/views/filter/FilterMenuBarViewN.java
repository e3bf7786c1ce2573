/*
 * A variant of the filter header in which every bar spans the container's width. It adds a
 * "typeId1" group for top-level categories, uses a shorter sort list and shows a one-line summary.
 * updateSummaryText turns a groupId-to-pick map into that summary, ordered by group. The factory
 * overrides make the inherited menu builders produce the N holder types, and the touch overrides
 * keep gestures inside this view.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FilterMenuBarViewN extends FilterMenuBarView {
    /**
     * Looked up in the constructor once super returns; updateSummaryText writes every summary into
     * it.
     */
    private final TextView summaryText;

    public FilterMenuBarViewN(Context context, AttributeSet attrs) {
        super(context, attrs);
        summaryText = findViewById(R.id.p0);
    }

    /**
     * Display order of summary parts by group; any unlisted group ranks 0 and comes first.
     */
    private int getSortPriority(MenuSubViewHolder subMenuHolder) {
        switch (subMenuHolder.groupId) {
            case "orderBy":
                return 1;
            case "typeId1":
                return 2;
            case "typeId":
                return 3;
            case "vodYear":
                return 4;
            case "vodArea":
                return 5;
        }

        return 0;
    }

    /**
     * Top-level category choices from getCategories(0, false), after a null-key default entry. The
     * entry whose id equals typeId is marked selected, and the index is shifted by one for the
     * default. Example: ids 5, 7 with typeId 7 give selected = 2. With no match, the default is
     * marked. If categories are missing, a request is started and the default returns unmarked.
     */
    private ArrayList<MenuSubViewHolder> buildTypeMenus(int typeId) {
        ArrayList<MenuSubViewHolder> list = new ArrayList<>();
        List<RespCategory> cats = CategoryHelper.getInstance().getCategories(0, false);

        list.add(createSubMenuHolder(getContext(), null, "全部分类"));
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

    private int compareByPriority(MenuSubViewHolder l, MenuSubViewHolder r) {
        return getSortPriority(l) - getSortPriority(r);
    }

    /**
     * Picks with a null key, which are the default entries, are left out. The rest are sorted by
     * group priority and joined with "·". For example, orderBy 最热 with vodArea 美国 gives "最热·美国".
     * No remaining picks shows placeholder text with a right-hand icon in normal weight. Otherwise
     * the text is bold and has no icons.
     */
    public void updateSummaryText(Map<String, MenuSubViewHolder> selectedSubMenus) {
        StringBuilder summary = new StringBuilder();
        List<MenuSubViewHolder> selectedList = new LinkedList<>();
        if (selectedSubMenus != null && selectedSubMenus.size() > 0) {
            Object[] arr = selectedSubMenus.keySet().toArray();
            for (int i = 0; i < arr.length; i++) {
                MenuSubViewHolder item = selectedSubMenus.get(arr[i].toString());
                if (item.key != null) {
                    selectedList.add(item);
                }
            }
        }
        // The sort fixes the part order, because HashMap key order is arbitrary.
        Collections.sort(selectedList, (l, r) -> compareByPriority(l, r));
        if (selectedList.isEmpty()) {
            summaryText.setText("点击筛选");
            summaryText.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.mipmap.a), null);
            summaryText.setTextColor(Color.BLACK);
            summaryText.setTypeface(Typeface.DEFAULT);
        } else {
            for (int i = 0; i < selectedList.size(); i++) {
                summary.append(selectedList.get(i).text);
                if (i < selectedList.size() - 1) {
                    summary.append("·");
                }
            }
            summaryText.setText(summary.toString());
            summaryText.setCompoundDrawables(null, null, null, null);
            summaryText.setTextColor(Color.BLACK);
            summaryText.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Asks every ancestor not to intercept, so a scrolling parent cannot take over a gesture that
     * starts on this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.T2;
    }

    /**
     * Keeps only the first four sort choices.
     */
    @Override
    protected ArrayList<MenuSubViewHolder> getOrderMenus() {
        ArrayList<MenuSubViewHolder> list = new ArrayList<>();

        list.add(createSubMenuHolder(getContext(), "vod_id", "默认排序"));
        list.add(createSubMenuHolder(getContext(), "vod_hits", "最热"));
        list.add(createSubMenuHolder(getContext(), "vod_year", "最新"));
        list.add(createSubMenuHolder(getContext(), "vod_score", "好评"));

        list.get(0).setSelected(true);
        return list;
    }

    /**
     * No weight here: each bar fills the container's width at its own wrapped height.
     */
    @Override
    protected void notifyDataSetChanged() {
        viewHolder.menuBarContainer.removeAllViews();
        for (int i = 0; i < menuBarHolders.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.menuBarContainer.addView(menuBarHolders.get(i).itemView, layoutParams);
        }
    }

    /**
     * Always returns true, so every touch that reaches this view is consumed here instead of
     * passing to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestDisallowInterceptTouchEvent(true);
        super.onTouchEvent(event);
        return true;
    }

    /**
     * "typeId1" sits at index 1 here, so the inherited setSelectedCategory acts on that group. The
     * type group is added only when getCategoryMenus returned more than its default entry, meaning
     * categories were loaded and non-empty.
     */
    @Override
    public void setDataSet(int typeId) {
        menuBarHolders = new ArrayList<>();
        menuBarHolders.clear();
        menuBarHolders.add(createMenuBarHolder(this, "orderBy", "推荐").setSubViewHolders(getOrderMenus()));
        menuBarHolders.add(createMenuBarHolder(this, "typeId1", "分类").setSubViewHolders(buildTypeMenus(typeId)));

        MenuBarViewHolder typeHolder = createMenuBarHolder(this, "typeId", "类型").setSubViewHolders(getCategoryMenus(typeId));
        if (typeHolder.subViewHolders.size() > 1) {
            menuBarHolders.add(typeHolder);
        }
        menuBarHolders.add(createMenuBarHolder(this, "vodYear", "时间").setSubViewHolders(getDateMenus()));
        menuBarHolders.add(createMenuBarHolder(this, "vodArea", "地区").setSubViewHolders(getRegionMenus()));

        notifyDataSetChanged();
    }

    @Override
    protected MenuBarViewHolder createMenuBarHolder(FilterMenuBarView menuBarView, String groupId, String title) {
        return new MenuBarViewHolderN(menuBarView, groupId, title);
    }

    @Override
    protected MenuSubViewHolder createSubMenuHolder(Context context, String key, String text) {
        return new MenuSubViewHolderN(context, key, text);
    }
}
