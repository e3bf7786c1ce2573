/*
 * Card that shows one index tag's cover image and name and, when tapped, opens ActivityFilter with
 * the tag name under the "searchTag" extra and the constant 3. bindData keeps the tag in tagBean
 * and onClick reads it back, so a tap depends on bindData having run first.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.BirdImageLoader;

import java.util.HashMap;

public class FeedIndexClassesItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    ImageView coverView;
    TextView nameView;

    private ConfigIndexModels.TagListBean tagBean;

    public FeedIndexClassesItemCardImpl(Context context) {
        super(context);
    }

    public FeedIndexClassesItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexClassesItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {

        // data.data must be a ConfigIndexModels.TagListBean; any other type throws
        // ClassCastException here.
        tagBean = (ConfigIndexModels.TagListBean) data.data;

        // With no image URL the cover view is left as it was, not cleared.
        if (tagBean.getImageUrl()!=null){
            BirdImageLoader.loadImageOrColor(coverView,tagBean.getImageUrl());
        }
        nameView.setText(tagBean.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c1;
    }

    @Override
    protected void initView(View itemView) {
        coverView = itemView.findViewById(R.id.I1);
        nameView = itemView.findViewById(R.id.k6);
        // The listener is set on this card, not on itemView, and onClick ignores which view was
        // tapped.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        HashMap<String, String> extra = new HashMap<>();
        // The tag name is the only value put in the extras map.
        extra.put("searchTag", tagBean.getName());
        ActivityFilter.start(getContext(), 3, extra);

    }
}
