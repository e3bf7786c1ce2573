/*
 * Builds a filter header from a row of drop-down menu bars for order, type, year and region, plus
 * optional rows of actor and tag chips, and reports choices to an OnMenuListener. setDataSet
 * creates the bars through the overridable factory methods, and notifyDataSetChanged puts their
 * views into the container. A click on a bar goes through toggleMenu, which opens that bar's panel
 * inside the grandparent view. A pick in a panel goes through onSubMenuSelected, which stores it
 * per groupId in selectedSubMenus and sends the whole map. setSelectedActor and setSelectedTag
 * reload their configs from GlobalConfig and rebuild the chip rows, whose clicks send one-entry
 * maps instead. initView must create viewHolder and selectedSubMenus, and setDataSet must build
 * menuBarHolders, before the methods that read them run.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FilterMenuBarView extends BaseLayout {
    /**
     * Row lookups made once in initView; every rebuild of the chip rows or bar row goes through
     * these.
     */
    protected ViewHolder viewHolder;

    /**
     * Bars in display order; setSelectedOrder reads position 0 and setSelectedCategory reads
     * position 1. Stays null until setDataSet runs.
     */
    protected List<MenuBarViewHolder> menuBarHolders;

    /**
     * Latest pick per groupId; a new pick in the same group replaces the old entry. The same map
     * instance is handed to the listener after every pick.
     */
    public Map<String, MenuSubViewHolder> selectedSubMenus;

    /**
     * Reloaded from GlobalConfig on each setSelectedTag call; when null or empty, the tag row is
     * hidden.
     */
    protected ConfigIndexModels tagConfig;

    /**
     * Reloaded from GlobalConfig on each setSelectedActor call; when null or empty, the actor row
     * is hidden.
     */
    protected ConfigIndexModels actorConfig;
    private OnMenuListener menuListener;
    /**
     * One listener shared by every actor chip, including a prepended one; it sends a one-entry map
     * keyed "searchActor" with the chip's name, and does nothing while no menu listener is set.
     */
    private FilterItemViewHolder.OnSelectedListener itemSelectedListener = new FilterItemViewHolder.OnSelectedListener() {
        @Override
        public void onSelected(ConfigIndexModels.TagListBean tag) {
            if (menuListener != null) {
                Map<String, String> params = new HashMap<>();
                params.put("searchActor", tag.getName());
                menuListener.onMenuTopItemSelected(params);
            }
        }
    };

    public FilterMenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterMenuBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True while any bar's expandView is still animating; toggleMenu ignores clicks then, so a new
     * expand or collapse cannot start mid-animation.
     */
    private boolean hasActiveItem() {
        int i;
        for (i = 0; i < menuBarHolders.size(); i++) {
            if (menuBarHolders.get(i).expandView.isAnimating()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders categories ascending by their sort value; getCategoryMenus uses it.
     */
    private static int compareCategory(RespCategory l, RespCategory r) {
        return l.getSort() - r.getSort();
    }

    /**
     * Tag chip clicks go out as a one-entry map keyed "searchTag", unlike actor chips, which use
     * "searchActor".
     */
    private void notifyTagSelected(ConfigIndexModels.TagListBean tag) {
        if (menuListener != null) {
            Map<String, String> params = new HashMap<>();
            params.put("searchTag", tag.getName());
            menuListener.onMenuTopItemSelected(params);
        }
    }

    /**
     * Vertical offset for an opened panel. The bar's y within its parent plus its measured height
     * gives its bottom edge, and adding the parent's translationY keeps the panel under the bar
     * when the parent is shifted. The cast assumes the parent is a View.
     */
    private float getAnchorMargin() {
        return getY() + getMeasuredHeight() + ((View) getParent()).getTranslationY();
    }

    /**
     * Panels attach to the grandparent, not the direct parent; the cast fails if the grandparent
     * is not a ViewGroup.
     */
    private ViewGroup getAnchorView() {
        return (ViewGroup) getParent().getParent();
    }

    /**
     * Only clears the selected state of the other bars; it does not call collapse on them.
     */
    private void collapseOthers(MenuBarViewHolder target) {
        for (int i = 0; i < menuBarHolders.size(); i++) {
            if (target != menuBarHolders.get(i) && menuBarHolders.get(i).isSelected()) {
                menuBarHolders.get(i).setSelected(false);
            }
        }
    }

    /**
     * Rebuilds the actor chips from actorConfig. Each entry gets type 0, and its selected flag is
     * rewritten in place so that only the entry named actor is marked. If no entry matches, a
     * selected chip for actor alone is put first. Example: entries A, B with actor C give chips C,
     * A, B, with only C selected.
     */
    private void populateActorRow(String actor) {
        if (actorConfig == null || actorConfig.getTagList() == null || actorConfig.getTagList().isEmpty()) {
            viewHolder.actorRow.setVisibility(GONE);
            return;
        }
        // Old chips are removed first so repeated calls replace the row instead of appending to
        // it.
        viewHolder.actorRow.removeAllViews();
        boolean exist = false;
        LinkedList<FilterItemViewHolder> tagsViewList = new LinkedList<>();
        for (int i = 0; i < actorConfig.getTagList().size(); i++) {
            FilterItemViewHolder filterItem = new FilterItemViewHolder(getContext());
            actorConfig.getTagList().get(i).setType(0);
            boolean equals = TextUtils.equals(actor, actorConfig.getTagList().get(i).getName());
            actorConfig.getTagList().get(i).setSelected(equals);
            if (equals) {
                exist = true;
            }
            filterItem.bindTag(actorConfig.getTagList().get(i));
            filterItem.setOnSelectedListener(itemSelectedListener);
            tagsViewList.add(filterItem);
        }
        // The selected actor is not in the configured list: show it first
        if (!exist) {
            FilterItemViewHolder filterItem = new FilterItemViewHolder(getContext());
            // This entry lives only in the row; it is never added to actorConfig's tag list.
            ConfigIndexModels.TagListBean tagListBean = new ConfigIndexModels.TagListBean();
            tagListBean.setName(actor);
            tagListBean.setIconRes(R.mipmap.H);
            tagListBean.setSelected(true);
            filterItem.bindTag(tagListBean);
            filterItem.setOnSelectedListener(itemSelectedListener);
            tagsViewList.addFirst(filterItem);
        }

        // Views are added only after the list is complete, so a chip pushed to the front with
        // addFirst appears first.
        for (int i = 0; i < tagsViewList.size(); i++) {
            viewHolder.actorRow.addView(tagsViewList.get(i), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        viewHolder.actorRow.setVisibility(VISIBLE);
    }

    /**
     * Works like populateActorRow for tags, with three differences: entries get type 1, no extra
     * chip is made when tag matches nothing (then none is selected), and each chip reports through
     * notifyTagSelected.
     */
    private void populateTagRow(String tag) {
        if (tagConfig == null || tagConfig.getTagList() == null || tagConfig.getTagList().isEmpty()) {
            viewHolder.tagRow.setVisibility(GONE);
            return;
        }
        viewHolder.tagRow.removeAllViews();
        for (int i = 0; i < tagConfig.getTagList().size(); i++) {
            FilterItemViewHolder filterItem = new FilterItemViewHolder(getContext());
            tagConfig.getTagList().get(i).setType(1);
            tagConfig.getTagList().get(i).setSelected(TextUtils.equals(tag, tagConfig.getTagList().get(i).getName()));
            filterItem.bindTag(tagConfig.getTagList().get(i));
            viewHolder.tagRow.addView(filterItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            filterItem.setOnSelectedListener(tagListBean -> FilterMenuBarView.this.notifyTagSelected(tagListBean));
        }
        viewHolder.tagRow.setVisibility(VISIBLE);
    }

    /**
     * Handles a bar click. The click is ignored during an animation. Otherwise the other bars are
     * deselected and this one is toggled: a newly selected bar opens its panel under the bar in
     * the grandparent, and a deselected one closes it.
     */
    protected void toggleMenu(MenuBarViewHolder holder) {
        if (hasActiveItem()) {
            return;
        }
        collapseOthers(holder);

        holder.setSelected(!holder.isSelected());

        if (holder.isSelected()) {
            holder.expand(getAnchorView(), getAnchorMargin());
        } else {
            holder.collapse(getAnchorView());
        }
    }

    /**
     * With init set, the bar is simply deselected. Otherwise an already selected bar keeps its
     * selection while the others are cleared, and an unselected bar is left alone.
     */
    protected void refreshMenuState(MenuBarViewHolder clickHolder, boolean init) {
        if (init) {
            clickHolder.setSelected(false);
        } else if (clickHolder.isSelected()) {
            collapseOthers(clickHolder);
            clickHolder.setSelected(true);
        }
    }

    /**
     * Every bar with the same groupId takes the picked text as its title and is deselected and
     * collapsed. The pick is then stored by groupId and the full map is sent. The bars' groupIds
     * must be non-null, because equals is called on them.
     */
    protected void onSubMenuSelected(MenuSubViewHolder subMenuHolder) {
        for (int i = 0; i < menuBarHolders.size(); i++) {
            if (menuBarHolders.get(i).groupId.equals(subMenuHolder.groupId)) {
                menuBarHolders.get(i).setTitle(subMenuHolder.text);
                menuBarHolders.get(i).setSelected(false);
                menuBarHolders.get(i).collapse(getAnchorView());
            }
        }
        selectedSubMenus.put(subMenuHolder.groupId, subMenuHolder);
        if (menuListener != null) {
            menuListener.onMenuItemSelected(selectedSubMenus);
        }
    }

    /**
     * Year choices: a null-key entry, selected by default, then years newest first. Date.getYear
     * returns the year minus 1900, so i + 1900 restores the calendar year, and the loop's last
     * pass is i = 61, the year 1961. Keys are the bare year strings, and labels add a suffix.
     */
    protected ArrayList<MenuSubViewHolder> getDateMenus() {
        ArrayList<MenuSubViewHolder> list = new ArrayList<>();

        list.add(createSubMenuHolder(getContext(), null, "全部年份"));

        Date dateNow = new Date();
        int yearNow = dateNow.getYear();

        for (int i = yearNow; i > 60; i--) {
            list.add(createSubMenuHolder(getContext(), "" + (i + 1900), (i + 1900) + "年"));
        }

        list.get(0).setSelected(true);
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.D3;
    }

    /**
     * Sort choices keyed by field name; the first one is the default.
     */
    protected ArrayList<MenuSubViewHolder> getOrderMenus() {
        ArrayList<MenuSubViewHolder> list = new ArrayList<>();

        list.add(createSubMenuHolder(getContext(), "vod_id", "默认排序"));
        list.add(createSubMenuHolder(getContext(), "vod_hits", "最热"));
        list.add(createSubMenuHolder(getContext(), "vod_year", "最新"));
        list.add(createSubMenuHolder(getContext(), "vod_score", "好评"));
        list.add(createSubMenuHolder(getContext(), "vod_hits", "总播放"));
        list.add(createSubMenuHolder(getContext(), "vod_hits_day", "日播放"));
        list.add(createSubMenuHolder(getContext(), "vod_hits_week", "周播放"));
        list.add(createSubMenuHolder(getContext(), "vod_hits_month", "月播放"));

        list.get(0).setSelected(true);
        return list;
    }

    /**
     * Region choices keyed by their own label, after a null-key default entry.
     */
    protected ArrayList<MenuSubViewHolder> getRegionMenus() {
        ArrayList<MenuSubViewHolder> list = new ArrayList<>();
        list.add(createSubMenuHolder(getContext(), null, "全部地区"));
        list.add(createSubMenuHolder(getContext(), "大陆", "大陆"));
        list.add(createSubMenuHolder(getContext(), "美国", "美国"));
        list.add(createSubMenuHolder(getContext(), "香港", "香港"));
        list.add(createSubMenuHolder(getContext(), "台湾", "台湾"));
        list.add(createSubMenuHolder(getContext(), "日本", "日本"));
        list.add(createSubMenuHolder(getContext(), "英国", "英国"));
        list.add(createSubMenuHolder(getContext(), "韩国", "韩国"));
        list.add(createSubMenuHolder(getContext(), "泰国", "泰国"));
        list.add(createSubMenuHolder(getContext(), "印度", "印度"));
        list.add(createSubMenuHolder(getContext(), "法国", "法国"));
        list.add(createSubMenuHolder(getContext(), "德国", "德国"));
        list.add(createSubMenuHolder(getContext(), "俄罗斯", "俄罗斯"));
        list.add(createSubMenuHolder(getContext(), "欧洲", "欧洲"));

        list.get(0).setSelected(true);
        return list;
    }

    /**
     * Creates the row lookups from baseView and the empty selection map that onSubMenuSelected
     * fills.
     */
    @Override
    protected void initView(View baseView) {
        viewHolder = new ViewHolder(baseView);
        selectedSubMenus = new HashMap<>();
    }

    /**
     * Re-adds every bar's itemView from scratch, so it also refreshes the row after titles or
     * selection change. Weight 1 on each wrap-width bar splits the leftover width evenly between
     * them.
     */
    protected void notifyDataSetChanged() {
        viewHolder.menuBarContainer.removeAllViews();
        for (int i = 0; i < menuBarHolders.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            viewHolder.menuBarContainer.addView(menuBarHolders.get(i).itemView, layoutParams);
        }
    }

    /**
     * Fixed order: orderBy at 0, typeId at 1, then vodYear and vodArea. Each call replaces the
     * holders, but selectedSubMenus keeps earlier picks.
     */
    public void setDataSet(int typeId) {
        menuBarHolders = new ArrayList<>();

        menuBarHolders.clear();
        menuBarHolders.add(createMenuBarHolder(this, "orderBy", "推荐").setSubViewHolders(getOrderMenus()));
        menuBarHolders.add(createMenuBarHolder(this, "typeId", "类型").setSubViewHolders(getCategoryMenus(typeId)));
        menuBarHolders.add(createMenuBarHolder(this, "vodYear", "时间").setSubViewHolders(getDateMenus()));
        menuBarHolders.add(createMenuBarHolder(this, "vodArea", "地区").setSubViewHolders(getRegionMenus()));
        notifyDataSetChanged();
    }

    public void setOnMenuListener(OnMenuListener l) {
        menuListener = l;
    }

    /**
     * An empty actor leaves the row untouched. A matching entry is swapped to index 0 of the
     * config's tag list so that it shows first. The check selected > 0 skips both the no-match
     * value -1 and an entry that is already first. Example: A, B, C with actor C becomes C, B, A.
     */
    public void setSelectedActor(String actor) {
        if (TextUtils.isEmpty(actor)) {
            return;
        }

        actorConfig = GlobalConfig.getInstance().getConfig("config.index.actors", ConfigIndexModels.class, null);
        int selected = -1;
        // The null checks sit in the loop condition, so a missing config or list just leaves
        // selected at -1.
        for (int i = 0; actorConfig != null && actorConfig.getTagList() != null && i < actorConfig.getTagList().size(); i++) {
            if (TextUtils.equals(actor, actorConfig.getTagList().get(i).getName())) {
                selected = i;
                break;
            }
        }
        if (selected > 0) {
            Collections.swap(actorConfig.getTagList(), 0, selected);
        }
        populateActorRow(actor);
    }

    /**
     * Marks the position-1 sub-menu whose key string equals typeId, deselects the rest and copies
     * the match's text into the bar title. With no match, every entry ends up deselected and the
     * title stays as it was. key + "" turns a null key into the text "null". Does nothing until at
     * least two bars exist.
     */
    public void setSelectedCategory(String typeId) {
        if (TextUtils.isEmpty(typeId)) {
            return;
        }
        if (menuBarHolders == null || menuBarHolders.size() < 2) {
            return;
        }
        for (int i = 0; i < menuBarHolders.get(1).subViewHolders.size(); i++) {
            if (typeId.equals(menuBarHolders.get(1).subViewHolders.get(i).key + "")) {
                menuBarHolders.get(1).subViewHolders.get(i).setSelected(true);
                menuBarHolders.get(1).setTitle(menuBarHolders.get(1).subViewHolders.get(i).text);
            } else {
                menuBarHolders.get(1).subViewHolders.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setSelectedCategory but for the bar at position 0, so it needs at least one bar.
     */
    public void setSelectedOrder(String order) {
        if (TextUtils.isEmpty(order)) {
            return;
        }
        if (menuBarHolders == null || menuBarHolders.size() < 1) {
            return;
        }
        for (int i = 0; i < menuBarHolders.get(0).subViewHolders.size(); i++) {
            if (order.equals(menuBarHolders.get(0).subViewHolders.get(i).key + "")) {
                menuBarHolders.get(0).subViewHolders.get(i).setSelected(true);
                menuBarHolders.get(0).setTitle(menuBarHolders.get(0).subViewHolders.get(i).text);
            } else {
                menuBarHolders.get(0).subViewHolders.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        tagConfig = GlobalConfig.getInstance().getConfig("config.index.tags", ConfigIndexModels.class, null);
        int selected = -1;
        for (int i = 0; tagConfig != null && tagConfig.getTagList() != null && i < tagConfig.getTagList().size(); i++) {
            if (TextUtils.equals(tag, tagConfig.getTagList().get(i).getName())) {
                selected = i;
                break;
            }
        }
        if (selected > 0) {
            Collections.swap(tagConfig.getTagList(), 0, selected);
        }
        populateTagRow(tag);
    }

    /**
     * Factory hooks: every bar and sub-menu built here goes through these two methods, so
     * subclasses can swap in their own holder types.
     */
    protected MenuBarViewHolder createMenuBarHolder(FilterMenuBarView menuBarView, String groupId, String title) {
        return new MenuBarViewHolder(menuBarView, groupId, title);
    }

    protected MenuSubViewHolder createSubMenuHolder(Context context, String key, String text) {
        return new MenuSubViewHolder(context, key, text);
    }

    /**
     * Categories for typeId from CategoryHelper, sorted in place by sort value, after a null-key
     * default entry. Keys are category ids as strings. When CategoryHelper returns null, a
     * category request is started and only the default entry comes back.
     */
    protected ArrayList<MenuSubViewHolder> getCategoryMenus(int typeId) {
        ArrayList<MenuSubViewHolder> list = new ArrayList<>();
        List<RespCategory> cats = CategoryHelper.getInstance().getCategories(typeId, true);
        if (cats != null) {
            Collections.sort(cats, (l, r) -> compareCategory(l, r));
        }

        list.add(createSubMenuHolder(getContext(), null, "全部类型"));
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
     * onMenuItemSelected receives the groupId-to-pick map after each panel pick.
     * onMenuTopItemSelected receives a one-entry map keyed "searchActor" or "searchTag" after a
     * chip click.
     */
    public interface OnMenuListener {
        void onMenuItemSelected(Map<String, MenuSubViewHolder> selectedSubMenus);
        void onMenuTopItemSelected(Map<String, String> selectedSubMenus);
    }

    /**
     * Holds the three containers: actor chips, tag chips and the bar row.
     */
    static class ViewHolder {
        LinearLayout actorRow;
        LinearLayout tagRow;
        LinearLayout menuBarContainer;

        ViewHolder(View v) {
            actorRow = v.findViewById(R.id.Y1);
            tagRow = v.findViewById(R.id.s3);
            menuBarContainer = v.findViewById(R.id.z3);
        }
    }
}
