/*
 * Shows one actor entry: a round-trip from a ConfigIndexModels tag to a cover and a name, and from
 * a tap to the next screen. bindData stores the tag. It loads the tag's image url with a
 * placeholder, or shows a fixed drawable with padding when there is no url. onClick reads the
 * stored tag: id -1 opens the full actors list, and any other id opens the filter screen searching
 * by the actor's name.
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
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.BirdImageLoader;

import java.util.HashMap;

public class FeedIndexActorsItemCardImpl extends AbsCardItemView implements View.OnClickListener {
    ImageView cover;
    TextView name;
    /**
     * Set by bindData and read by onClick.
     */
    private ConfigIndexModels.TagListBean tagBean;


    public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexActorsItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.Y0;
    }

    @Override
    protected void initView(View view) {
        cover = (ImageView) view.findViewById(R.id.I1);
        name = (TextView) view.findViewById(R.id.k6);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Id -1 marks the synthetic more entry that FeedIndexActorsCardImpl appends. It opens the
        // same list, with argument 0, as that card's header button.
        if(tagBean.getId() == -1) {
            ActivityTagsAndActors.start(getContext(), 0);
        } else {
            HashMap<String, String> map = new HashMap<>();
            // Any other entry opens ActivityFilter with argument 4 and the actor name under
            // searchActor.
            map.put("searchActor", tagBean.getName());
            ActivityFilter.start(getContext(), 4, map);
        }
    }

    @Override
    public void bindData(CardItemData o) {
        tagBean = (ConfigIndexModels.TagListBean) o.data;
        if(tagBean.getImageUrl() != null) {
            // Padding goes back to zero so that a card earlier bound to the fallback icon does not
            // keep its inset.
            cover.setPadding(0,0, 0, 0);
            BirdImageLoader.loadImageWithPlaceholder(cover, tagBean.getImageUrl(), R.mipmap.H);
        } else {
            cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The fallback drawable is centred with DP * 10 padding on each side.
            cover.setPadding(DP * 10,DP * 10,DP * 10,DP * 10);
            BirdImageLoader.loadResourceImage(cover, R.drawable.e);
        }
        name.setText(tagBean.getName());
    }
}
