/*
 * Shows one topic tile from a ConfigIndexTopics.TopicListBean carried in the card data: name,
 * description, item count and cover. A click opens that topic's movie list. onClick depends on
 * bindData having stored the bean in the topic field.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.widgets.RectRelativeLayout;

public class FeedIndexTopicsCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;

    private ConfigIndexTopics.TopicListBean topic;

    public FeedIndexTopicsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedIndexTopicsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexTopicsCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f1;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        // The listener is set on the card itself, so a tap anywhere on it opens the topic.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        // The card data must be a TopicListBean, or the cast throws.
        topic = (ConfigIndexTopics.TopicListBean) itemData.getData();
        holder.title.setText(topic.getName());
        holder.desc.setText(topic.getDes());
        // The count is the number of comma-separated entries. Example: "12,34,56" gives "3部".
        // Java's split drops trailing empty parts, so "1,2," gives 2. A null or empty list shows
        // blank text.
        if (!TextUtils.isEmpty(topic.getList())) {
            holder.count.setText(topic.getList().split(",").length + "部");
        } else {
            holder.count.setText("");
        }
        BirdImageLoader.loadImageWithPlaceholder(holder.cover, topic.getCover(), R.color.i);
        // Television devices get a 20sp title. Other devices keep the layout's size.
        if (DeviceCompatHelper.getInstance().isTelevision()) {
            holder.title.setTextSize(20);
        }
    }

    @Override
    public void onClick(View v) {
        // Sets the style to -1 on the bound bean itself before handing it to the list screen, so
        // the change stays on that object.
        topic.setStyle(-1);
        ActivityTopicMovieList.start(getContext(), topic, topic.getName());
    }

    static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView desc;
        TextView count;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.I1);
            RectRelativeLayout coverPanel = (RectRelativeLayout) view.findViewById(R.id.z3);
            title = (TextView) view.findViewById(R.id.k6);
            desc = (TextView) view.findViewById(R.id.o5);
            count = (TextView) view.findViewById(R.id.k5);
        }
    }
}
