/*
 * Sub-item variant with its own layout that also mirrors selection onto the text view's selected
 * state.
 */
package com.galvivo.views.filter;

import android.content.Context;

import com.galvivo.bird.R;

public class MenuSubViewHolderN extends MenuSubViewHolder {

    MenuSubViewHolderN(Context context, String key, String text) {
        super(context, key, text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.r1;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Setting the text view's selected state lets state-based drawables or colours in the
        // layout follow the selection.
        textView.setSelected(selected);
    }
}
