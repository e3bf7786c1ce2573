/*
 * Builds one FeedIndexDynamicCardImpl per topic in the config entry named by configKey, stacks
 * them in a LinearLayout, and passes each card's load callback on to its own listener. configKey
 * is set only by doInitBefore, from XML attributes, and initView reads it for the config lookup.
 * refreshAll asks every card to request its page again, and hasLoadedCard reports whether any card
 * has received a response.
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
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.IRefreshInterface;

public class FeedIndexDynamicCardWrapImpl extends AbsCardItemView  implements FeedIndexDynamicCardImpl.OnDynamicDataLoadListener {

    private ConfigIndexTopics topics;
    private LinearLayout container;
    private String configKey;

    public FeedIndexDynamicCardWrapImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedIndexDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Intentionally empty: the topic cards come from the global config in initView, not from bound
     * data.
     */
    @Override
    public void bindData(CardItemData fixedGroupData) {
    }

    public FeedIndexDynamicCardImpl.OnDynamicDataLoadListener dataLoadListener;

    @Override
    public void onDataLoaded(RespDrama drama) {

        // This wrapper is the listener of every child card, so any card's successful load reaches
        // the outer listener.
        if (dataLoadListener!=null){

            dataLoadListener.onDataLoaded(drama);
        }
    }

    /**
     * True as soon as one child card holds a non-null response; false when there are no children.
     */
    public boolean hasLoadedCard(){

        for (int idx = 0; idx < container.getChildCount(); ++idx){

            View child = container.getChildAt(idx);
            if (child instanceof FeedIndexDynamicCardImpl){

                if (((FeedIndexDynamicCardImpl)child).hasDrama()){

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void doInitBefore(AttributeSet attrs) {
        super.doInitBefore(attrs);

        // Without attributes configKey stays null, and the config lookup in initView then uses a
        // null key.
        if (attrs==null){

            return;
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.p);
        configKey = ta.getString(R.styleable.p_configKey);
        ta.recycle();
    }

    public void refreshAll() {

        // container is null until initView runs, so calls made before that do nothing.
        if (container!=null){

            for (int idx = 0; idx < container.getChildCount(); ++idx){

                if (container.getChildAt(idx) instanceof IRefreshInterface){

                    ((IRefreshInterface)container.getChildAt(idx)).onRefresh();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.L3;
    }

    @Override
    protected void initView(View itemView) {

        container = itemView.findViewById(R.id.i2);
        // The default is null, so a missing entry leaves the container empty.
        topics = GlobalConfig.getInstance().getConfig(configKey, ConfigIndexTopics.class, null);
        container.removeAllViews();

        if (topics==null || topics.getTopicList()==null){

            return;
        }

        for (int idx = 0; idx < topics.getTopicList().size(); ++idx){

            FeedIndexDynamicCardImpl card = new FeedIndexDynamicCardImpl(getContext());
            card.setConfigKey(configKey);
            card.bindData(new CardItemData(topics.getTopicList().get(idx)));
            // The listener is set after bindData; each card's own initView is where it first calls
            // onRefresh.
            card.setOnDynamicDataLoadListener(this);

            container.addView(card);
        }
    }

    public void setOnDynamicDataLoadListener(FeedIndexDynamicCardImpl.OnDynamicDataLoadListener listener){
        this.dataLoadListener = listener;
    }
}
