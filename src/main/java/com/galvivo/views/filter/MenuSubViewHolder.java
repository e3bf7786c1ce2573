/*
 * One selectable sub-menu item shown inside a drop-down panel. The constructor inflates the item
 * view and sets its text, and setSelected changes its colour and weight. A tap plays a click
 * animation. When the animation ends, the item asks the panel it was given through setExpandView
 * to select it. That panel then notifies the menu bar.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;

public class MenuSubViewHolder implements View.OnClickListener {
    public String text;
    public View itemView;
    public String key;
    public TextView textView;
    public boolean selected = false;
    private FilterMenuExpandView expandView;

    private Context context;
    public String groupId;

    MenuSubViewHolder(Context context, String key, String text) {
        this.context = context;
        this.text = text;
        this.key = key;

        itemView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Unlike the bar holder, this view is used without a null check, so every item layout must
        // contain R.id.k6.
        textView = itemView.findViewById(R.id.k6);
        textView.setText(this.text);
        itemView.setOnClickListener(this);

        setSelected(false);
    }

    protected int getLayoutId() {
        return R.layout.q1;
    }

    /**
     * Assigned by the panel whenever it rebuilds its views. The last panel to lay this item out
     * receives its clicks.
     */
    public void setExpandView(FilterMenuExpandView expandView) {
        this.expandView = expandView;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        textView.setTextColor(context.getResources().getColor(this.selected ? R.color.d : R.color.j));
        textView.setTypeface(Typeface.defaultFromStyle(this.selected ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public void onClick(View v) {
        // Selection happens only once the AnimUtils.clickAnim callback fires. With no panel set, the item
        // animates but selects nothing.
        AnimUtils.clickAnim(v, new AnimUtils.AnimListener() {
            @Override
            public void onAnimEnd(View v) {
                if (expandView != null)
                    expandView.selectItem(MenuSubViewHolder.this);
            }
        });
    }
}
