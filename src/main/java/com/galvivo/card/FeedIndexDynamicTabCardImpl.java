/*
 * Builds a column of topic rows from the global config list stored under
 * "config.index.topics.tabs", adding one DynamicCardHostView per config entry when the view is
 * initialized. Before a row is bound, the entry's topic style and max-lines values are copied onto
 * each topic in its list. Each row fills the parent's width, and its height comes from the screen
 * width and the entry's style. bindData does nothing, so rows change only when initView runs.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.utils.ScreenUtils;
import com.galvivo.views.dynamic_card.DynamicCardHostView;

import java.util.List;

public class FeedIndexDynamicTabCardImpl extends AbsCardItemView {

    private LinearLayout container;
    private List<ConfigIndexTopics> tabs;

    public FeedIndexDynamicTabCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedIndexDynamicTabCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.L3;
    }

    @Override
    protected void initView(View view) {
        container = (LinearLayout) view.findViewById(R.id.i2);
        tabs = GlobalConfig.getInstance().getConfigList("config.index.topics.tabs", ConfigIndexTopics.class, null);
        if (tabs != null) {
            // Clears the rows from any earlier initView, so entries are not added twice.
            container.removeAllViews();
            for (int i = 0; i < tabs.size(); i++) {
                DynamicCardHostView dynamicCardHostView = new DynamicCardHostView(getContext());
                if (tabs.get(i).getTopicList() != null) {
                    for (int j = 0; j < tabs.get(i).getTopicList().size(); j++) {
                        // Each topic takes the style and max-lines of its entry, so the host view
                        // can render items from the topic objects alone.
                        tabs.get(i).getTopicList().get(j).setStyle(tabs.get(i).getTopicStyle());
                        tabs.get(i).getTopicList().get(j).setMaxLines(tabs.get(i).getMaxLines());
                    }
                }

                dynamicCardHostView.bindData(tabs.get(i));
                container.addView(dynamicCardHostView, createLayoutParams(tabs.get(i)));
            }
            // An empty, non-null list still takes this branch and shows the card with no rows.
            setVisibility(View.VISIBLE);
        } else {
            // A missing config list hides the whole card.
            setVisibility(View.GONE);
        }
    }

    private LinearLayout.LayoutParams createLayoutParams(ConfigIndexTopics topics) {
        int screenWidth = ScreenUtils.getScreenWidth();
        float width = screenWidth;
        switch (topics.getTopicStyle()) {
            case 0:
                width = (screenWidth / 3) * 2.03f * topics.getMaxLines();
                break;
            case 1:
                width = (screenWidth / 2) * 1.45f * topics.getMaxLines();
                break;
            case 2:
                width = (screenWidth / 2) * 1.05f * topics.getMaxLines();
                break;
            case 3:
                width = (screenWidth / 3) * 2.48f;
                break;
            case 4:
                width = (screenWidth / 2) * 1.2f;
                break;
            case 5:
                width = (screenWidth / 3) * 3.5f;
                break;
            case 6:
                width = (screenWidth / 2) * 1.5f;
                break;
        }
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) width);
    }

    @Override
    public void bindData(CardItemData itemData) {

    }
}
