/*
 * Turns a drama's comma-separated tag string into tappable chips in a flow layout, each opening
 * search with its keyword. The whole card hides when there are no tags. Each bind clears the
 * layout and inflates one fresh chip per tag, so rebinding does not stack old chips.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.net.data.DramaBean;
import com.galvivo.views.widgets.FlowLayout;

public class MovieTagsCardImpl extends AbsCardItemView {
    private FlowLayout tagLayout;
    private DramaBean drama;

    protected int getLayoutId() {
        return R.layout.card_movie_tags;
    }

    protected void initView(View itemView) {
        tagLayout = itemView.findViewById(R.id.flow_tags);
    }

    @Override
    public void bindData(CardItemData item) {
        drama = (DramaBean) item.getData();
        if (TextUtils.isEmpty(drama.getTag())) {
            setVisibility(View.GONE);
            return;
        }
        // split drops trailing empty parts: "a,b," gives two tags, "a,,b" gives three with an
        // empty middle chip, and ",," gives none, which hides the card below.
        String[] tagArr = drama.getTag().split(",");

        if (tagArr == null || tagArr.length == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        tagLayout.removeAllViews();
        for (int index = 0; index < tagArr.length; index++) {
            ItemViewHolder viewHolder = new ItemViewHolder();
            viewHolder.bindKeyword(tagArr[index]);
            tagLayout.addView(viewHolder.itemView);
        }
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inner class, so each chip uses the card's context to inflate and to start search.
     */
    public class ItemViewHolder implements View.OnClickListener {
        private View itemView;
        private TextView tagText;
        private String keyword;

        public ItemViewHolder() {
            // With a null parent, layout params set on the item layout's root are not applied.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.card_movie_tag_item, null);
            tagText = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        public void bindKeyword(String keyword) {
            this.keyword = keyword;
            tagText.setText(keyword);
        }

        @Override
        public void onClick(View v) {
            ActivitySearch.start(getContext(), keyword);
        }
    }

}
