/*
 * Television sub-item whose selection is shown only through the text view's selected state, while
 * focus drives its emphasis. When focused, it is bold, scaled 1.2 times, and coloured o unless
 * already selected. Otherwise it returns to normal size and colour x.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.galvivo.bird.R;

public class MenuSubViewHolderTv extends MenuSubViewHolder implements View.OnFocusChangeListener {

    MenuSubViewHolderTv(Context context, String key, String text) {
        super(context, key, text);
        itemView.setOnFocusChangeListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.s1;
    }

    @Override
    public void setSelected(boolean selected) {
        // The colour and bold set by super are overwritten straight after: colour x in both states
        // and a normal typeface.
        super.setSelected(selected);
        textView.setSelected(selected);
        textView.setTextColor(textView.getResources().getColor(this.selected ? R.color.x : R.color.x));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        textView.setTypeface(Typeface.defaultFromStyle(hasFocus ? Typeface.BOLD : Typeface.NORMAL));
        if (hasFocus) {
            textView.setScaleX(1.2f);
            textView.setScaleY(1.2f);
        } else {
            textView.setScaleX(1);
            textView.setScaleY(1);
        }
        // Example: a focused, unselected item shows colour o. A focused item that is selected
        // stays x but is still bold and scaled.
        textView.setTextColor(textView.getResources().getColor((hasFocus && !this.selected) ? R.color.o : R.color.x));

    }
}
