/*
 * Drop-down panel that lays out a grid of sub-menu item views and slides in and out inside a
 * shared container by driving a DrawerView. The menu bar calls expand to add the panel to the
 * container, and collapseOthers to animate away and remove whatever panel is already there. Item
 * clicks come back through selectItem. Closing and selection are reported to one
 * OnExpandMenuListener. dataSet is the panel's own list, and notifyDataSetChanged turns it into
 * child views.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuExpandView extends BaseLayout implements View.OnClickListener {
    protected ViewHolder viewHolder;
    protected List<MenuSubViewHolder> dataSet;
    private OnExpandMenuListener expandMenuListener;


    public FilterMenuExpandView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.p1;
    }

    /**
     * Grid settings apply only when the container is a CustomGridView: 4 and 0.28 on a television,
     * 2 and 0.21 elsewhere. The panel also listens to its own clicks, so a tap that no item
     * consumes closes it.
     */
    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        dataSet = new ArrayList<>();
        ViewGroup gridContainer = viewHolder.gridContainer;
        if (gridContainer instanceof CustomGridView) {
            CustomGridView gridView = (CustomGridView) gridContainer;
            if (DeviceCompatHelper.getInstance().isTelevision()) {
                gridView.setRawCount(4);
                gridView.setGridRate(0.28f);
            } else {
                gridView.setRawCount(2);
                gridView.setGridRate(0.21f);
            }
        }
        setOnClickListener(this);
    }

    /**
     * Rebuilds the container from scratch. Each item gets a back reference so its click reaches
     * selectItem. The -1/-2 parameters are MATCH_PARENT width and WRAP_CONTENT height.
     */
    public void notifyDataSetChanged() {
        viewHolder.gridContainer.removeAllViews();
        for (int i = 0; i < dataSet.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            dataSet.get(i).setExpandView(this);
            viewHolder.gridContainer.addView(dataSet.get(i).itemView, params);
        }
    }


    /**
     * Passes true, so the listener's onMenuClosed receives true. Collapsing from the bar or from
     * expand passes false instead.
     */
    @Override
    public void onClick(View view) {
        collapseOthers((ViewGroup) getParent(), true);
    }

    // Animates the first expand view found in the group away and removes it once the drawer finishes.
    public void collapseOthers(final ViewGroup group, final boolean notifyClosed) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof FilterMenuExpandView) {
                final FilterMenuExpandView expandView = (FilterMenuExpandView) group.getChildAt(i);
                DrawerView drawer = expandView.viewHolder.drawer;
                if (drawer != null) {
                    // Both the removal and the notification wait for this drawer callback. The
                    // listener notified is the calling panel's, even when the panel removed
                    // belongs to another menu.
                    drawer.openDrawer(new DrawerListener() {
                        @Override
                        public void onDrawerOpened(View view) {
                            group.removeView(expandView);
                            if (expandMenuListener != null)
                                expandMenuListener.onMenuClosed(notifyClosed);
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Copies the caller's elements into the panel's own list and then rebuilds the views. Later
     * changes to the passed list are not reflected.
     */
    public void setDataSet(List<MenuSubViewHolder> dataSet) {
        this.dataSet.clear();
        this.dataSet.addAll(dataSet);
        this.notifyDataSetChanged();
    }

    public void setOnExpandMenuListener(OnExpandMenuListener listener) {
        this.expandMenuListener = listener;
    }

    public boolean isExpanded() {
        if (viewHolder.drawer == null)
            return false;
        // Reports the drawer's j flag as it stands. A layout without a drawer always reads as
        // collapsed.
        return viewHolder.drawer.j;
    }

    /**
     * True while the drawer is still moving; false when the layout has no drawer.
     */
    public boolean isAnimating() {
        return viewHolder.drawer != null && viewHolder.drawer.isAnimating();
    }

    /**
     * Single selection: every item is cleared before the given one is marked, even if that item is
     * not in dataSet.
     */
    public void selectItem(MenuSubViewHolder object) {
        for (int i = 0; i < dataSet.size(); i++)
            dataSet.get(i).setSelected(false);
        object.setSelected(true);

        if (expandMenuListener != null)
            expandMenuListener.onItemSelected(object);
    }

    /**
     * Does nothing when the layout has no drawer. Any panel already in the group is collapsed
     * first. If this panel still has a parent afterwards, it is not added again, because a pending
     * collapse removes it only later. Otherwise the drawer is snapped to UP and then closed, and
     * the panel is placed at top.
     */
    public void expand(ViewGroup group, float top) {
        if (viewHolder.drawer == null)
            return;
        collapseOthers(group, false);
        if (getParent() != null)
            return;
        group.addView(this);
        viewHolder.drawer.setStateInstant(DrawerView.STATE.UP);
        // Depending on g(), the same closeDrawer(null) call runs now or from the measure-complete listener.
        if (!viewHolder.drawer.g()) {
            viewHolder.drawer.setOnMeasureCompleteListener(() -> FilterMenuExpandView.this.closeDrawer());
        } else {
            viewHolder.drawer.closeDrawer(null);
        }
        setY(top);
    }

    private void closeDrawer(){
        viewHolder.drawer.closeDrawer(null);
    }

    /**
     * Both ids are looked up in the inflated layout. Either field can be null if the layout lacks
     * that view.
     */
    static class ViewHolder {

        ViewGroup gridContainer;
        DrawerView drawer;

        ViewHolder(View itemView) {
            gridContainer = itemView.findViewById(R.id.z3);
            drawer = itemView.findViewById(R.id.X);
        }
    }

    public interface OnExpandMenuListener {
        void onMenuClosed(boolean resetTitle);

        void onItemSelected(MenuSubViewHolder object);
    }
}
