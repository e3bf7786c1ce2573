/*
 * One entry of the filter menu bar. It owns the bar item view, its title and icon, and the
 * drop-down panel that lists its sub-items. Taps on the bar item go to the bar's toggleMenu.
 * Expanding and collapsing are delegated to the panel. The panel reports back through this holder,
 * which forwards selections and closings to the bar. A subclass changes the item layout and the
 * panel type through getItemLayoutId and createExpandView.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;

import java.util.ArrayList;

public class MenuBarViewHolder implements View.OnClickListener, FilterMenuExpandView.OnExpandMenuListener {

    public String title;
    public View itemView;
    public ArrayList<MenuSubViewHolder> subViewHolders;
    public ImageView iconView;
    public boolean selected = false;
    public boolean enabled = true;
    public FilterMenuExpandView expandView;

    private Context context;
    private TextView titleView;
    private FilterMenuBarView menuBar;
    public String groupId;
    MenuBarViewHolder(FilterMenuBarView parent, String groupId, String title) {
        context = parent.getContext();
        this.title = title;
        this.groupId = groupId;
        this.menuBar = parent;
        itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), null);
        titleView = itemView.findViewById(R.id.k6);
        iconView = itemView.findViewById(R.id.H1);
        if (titleView != null)
            titleView.setText(title);
        itemView.setOnClickListener(this);

        // Runs after inflation because subclasses look up their panel container inside itemView.
        // It is called from this constructor, so a subclass override runs before that subclass's
        // own constructor body.
        expandView = createExpandView((ViewGroup) itemView, context);
        expandView.setOnExpandMenuListener(this);
        setSelected(false);
    }

    @Override
    public void onItemSelected(MenuSubViewHolder object) {
        menuBar.onSubMenuSelected(object);
    }

    /**
     * The flag is true when the panel closed itself on a click and false when it was collapsed
     * from code.
     */
    @Override
    public void onMenuClosed(boolean focusCurrentItem) {
        menuBar.refreshMenuState(this, focusCurrentItem);
    }

    public void collapse(ViewGroup drawerLayout) {
        expandView.collapseOthers(drawerLayout, false);
    }

    protected FilterMenuExpandView createExpandView(ViewGroup parent, Context context) {
        return new FilterMenuExpandView(context);
    }

    protected int getItemLayoutId() {
        return R.layout.A3;
    }


    public boolean isSelected() {
        return selected;
    }

    /**
     * Writes this menu's groupId into each passed item, mutating the caller's objects, then loads
     * the items into the panel. Returns this so calls can be chained.
     */
    public MenuBarViewHolder setSubViewHolders(ArrayList<MenuSubViewHolder> subViewHolders) {
        for (int i = 0; i < subViewHolders.size(); i++)
            subViewHolders.get(i).groupId = groupId;
        this.subViewHolders = subViewHolders;
        this.expandView.setDataSet(subViewHolders);
        return this;
    }

    /**
     * While disabled, every call is ignored and the colour state is left unchanged. enabled starts
     * true, so the constructor's call always applies.
     */
    public void setSelected(boolean selected) {
        if (!enabled)
            return;
        this.selected = selected;
        int color = menuBar.getResources().getColor(this.selected ? R.color.d : R.color.j);
        if (titleView != null)
            titleView.setTextColor(color);
        if (iconView != null) {
            iconView.setColorFilter(color);
            iconView.setSelected(selected);
        }
    }

    public void setTitle(String title) {
        if (titleView != null)
            this.titleView.setText(title);
    }

    public void expand(ViewGroup drawerLayout, float top) {
        expandView.expand(drawerLayout, top);
    }

    @Override
    public void onClick(View v) {
        menuBar.toggleMenu(this);
    }
}
