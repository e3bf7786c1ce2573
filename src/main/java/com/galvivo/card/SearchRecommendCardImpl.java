/*
 * Horizontal row of recommended dramas that fills itself from the network rather than from
 * bindData. initView hides the card and stops there on a television device. Otherwise it sizes the
 * scroller, reads the recommendation config and requests the first page of dramas for the
 * configured vodIds. On a successful response with a list, the row becomes visible and is rebuilt
 * with one SearchRecommendItemCardImpl per returned drama. When the config is null or the response
 * lacks a list, the card stays hidden.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexSearchRecommend;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchRecommendCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;

    public SearchRecommendCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.F3;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        viewHolder.title.setOnClickListener(this);
        // Both branches hide the card, and only a successful response later makes it visible; on a
        // television no request is made at all.
        if (DeviceCompatHelper.getInstance().isTelevision()){
            setVisibility(GONE);
            return;
        }else {
            setVisibility(GONE);
        }
        // The cast assumes the scroller sits in a RelativeLayout; params of any other type throw
        // ClassCastException here.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) viewHolder.scroller.getLayoutParams();
        p.width = LayoutParams.MATCH_PARENT;
        // Height is 140 DP units on phones and 230 otherwise.
        p.height = GCDefaultConst.isPhone() ? DP * 140: DP * 230;
        viewHolder.scroller.setLayoutParams(p);
        ConfigIndexSearchRecommend searchRecommend = ConfigIndexSearchRecommend.getConfig();
        if (searchRecommend == null){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Requests page 1 with a page size of 6, filtered to the configured ids.
        params.put("page", 1);
        params.put("pagesize", 6);
        params.put("vodIds" , searchRecommend.getVodIds());
        BirdApiService.getInstance().getDramaList(params , BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<RespDrama>(){
                    @Override
                    public void onSuccess(RespDrama respDrama) throws Throwable {
                        // A missing response, data or list at any level returns early and leaves
                        // the card hidden.
                        if (respDrama == null || respDrama.getData() == null || respDrama.getData().getList() == null){
                            return;
                        }
                        setVisibility(VISIBLE);
                        // Clearing first keeps a repeated success from appending a second set of
                        // items.
                        viewHolder.container.removeAllViews();
                        for (int i = 0 ; i < respDrama.getData().getList().size() ; i++){
                            // The conditional mixes float and double, so both divisors apply as
                            // double. For example, a 1000 px screen gives items 416 px wide on
                            // phones (1000 / 2.4) and 357 px otherwise (1000 / 2.8).
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                    (int) (ScreenUtils.getScreenWidth() /( GCDefaultConst.isPhone() ? 2.4f  : 2.8)),
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            // Each item is a fresh view, bound at once with the drama at the same
                            // index in the list.
                            SearchRecommendItemCardImpl recommendItemCard = new SearchRecommendItemCardImpl(getContext());
                            recommendItemCard.bindData(new CardItemData(20,respDrama.getData().getList().get(i) ));
                            viewHolder.container.addView(recommendItemCard , p);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default: {
                break;
            }
            case R.id.a6:{
                break;
            }
        }
    }

    static class ViewHolder {
        TextView title;
        LinearLayout container;
        HorizontalScrollView scroller;

        ViewHolder(View v) {
            TextView groupTitle = v.findViewById(R.id.d7);
            title = v.findViewById(R.id.a6);
            container = v.findViewById(R.id.i2);
            scroller = v.findViewById(R.id.c3);
        }
    }

}
