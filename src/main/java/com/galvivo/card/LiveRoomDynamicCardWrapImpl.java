/*
 * Builds a list of topic cards from a configuration stored under a key. doInitBefore reads the key
 * from the view's XML attributes. initView loads a ConfigIndexTopics object for that key from
 * GlobalConfig and adds one bound LiveRoomDynamicCardImpl for each open topic. refreshChildren
 * then asks every child that implements IRefreshInterface to reload.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.IRefreshInterface;

public class LiveRoomDynamicCardWrapImpl extends AbsCardItemView {
    private LinearLayout container;
    private ConfigIndexTopics config;
    private String configKey;

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until initView has found the container; children that do not implement
     * IRefreshInterface are skipped.
     */
    public void refreshChildren() {
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface) container.getChildAt(i)).onRefresh();
                }
            }
        }
    }

    @Override
    protected void doInitBefore(AttributeSet attrs) {
        super.doInitBefore(attrs);
        // Without attributes, configKey stays null and the config lookup in initView uses a null
        // key.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.p);
        configKey = typedArray.getString(R.styleable.p_configKey);
        // Recycling hands the TypedArray back to the framework once the single string has been
        // read.
        typedArray.recycle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.L3;
    }

    @Override
    protected void initView(View itemView) {
        container = itemView.findViewById(R.id.i2);
        config = GlobalConfig.getInstance().getConfig(configKey, ConfigIndexTopics.class, null);
        // The container is cleared first so it only holds cards built from the config just loaded.
        container.removeAllViews();
        if (config != null && config.getTopicList() != null) {
            for (int i = 0; i < config.getTopicList().size(); i++) {
                // Topics whose isOpen is false get no card; each list element must be cast to
                // TopicListBean before the check.
                if (((ConfigIndexTopics.TopicListBean) config.getTopicList().get(i)).isOpen()) {
                    LiveRoomDynamicCardImpl topicCardView = new LiveRoomDynamicCardImpl(getContext());
                    topicCardView.setConfigKey(configKey);
                    topicCardView.bindData(new CardItemData(config.getTopicList().get(i)));
                    container.addView(topicCardView);
                }
            }
        }
    }

    @Override
    public void bindData(CardItemData cardItemData) {

    }
}
