/*
 * Single-line text view for one rotating item. It renders the model's text as HTML and keeps the
 * model so a click handler can read it back.
 */
package com.galvivo.views.scroll_text;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.bird.R;

public class ScrollItemFlowView extends AppCompatTextView {

    private ScrollItemFlowModel mData;
    private TextView mText;

    public ScrollItemFlowView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Fills the parent so each item takes the whole slot of the rotating container.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setSingleLine(true);
        setSelected(true);
        setTextColor(getResources().getColor(R.color.scroll_item_text));
        setTextSize(13);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    public ScrollItemFlowModel getData() {
        return mData;
    }

    public void setData(ScrollItemFlowModel data) {
        // A null model is ignored, leaving the previous model and text in place.
        if (data == null) {
            return;
        }
        this.mData = data;
        setText(Html.fromHtml(mData.text));
    }
}
