package com.galvivo.module.search;

import android.content.Context;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

/**
 * The tab title of one search result page (a web search, 精选 or a category): its name, in the
 * accent colour on the page shown and grey away from it.
 */
public class SearchTitleView extends PagerTitleView {

    private TextView mTitleText;

    public SearchTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_title_view;
    }

    @Override
    protected void initView() {
        mTitleText = findViewById(R.id.d7);
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mTitleText.setText(pagerTag.name);
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag pagerTag) {
    }

    @Override
    public void onScrolling(float progress) {
        super.onScrolling(progress);
        mTitleText.setTextColor(mixColors(getResources().getColor(R.color.d), getResources().getColor(R.color.j), progress));
    }
}
