/*
 * Renders one pager tab title that takes half the measured width and recolors its text as the
 * tab's selection offset changes. initView creates mViewHolder, which onSetPagerTag and
 * onTabClicked then use, so both rely on initView having run first.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class FeedbackTitleView extends PagerTitleView {


  static class ViewHolder {

    TextView titleText;

    ViewHolder(View view) {
      titleText = (TextView) view.findViewById(R.id.d7);
    }
  }

  private boolean mLastItemFlag = false;
  private ViewHolder mViewHolder;

  public FeedbackTitleView(Context context) {
    super(context);
  }

  protected int getLayoutId() {
    return R.layout.n1;
  }

  @Override
  public float getMeasureWidthPercent() {
    return (float) 0.5;
  }

  protected void initView() {
    this.mViewHolder = new ViewHolder(this);
  }

  public void onPageSelected(Boolean selected, PagerTag tag) {
    // Selection is reduced to the two ends of the offset range: selected passes 1.0 and unselected
    // passes 0.0 to onTabClicked.
    if (selected.booleanValue()) {
      onTabClicked(1.0F);
      return;
    }
    onTabClicked(0.0F);
  }

  protected void onSetPagerTag(PagerTag tag) {
    this.mViewHolder.titleText.setText(tag.name);
  }

  public void onTabClicked(float offset) {
    super.onScrolling(offset);
    // The mix weight is 1 - offset, so a selected tab (offset 1.0) passes 0 and an unselected one
    // passes 1; the same offset goes to the base onScrolling first.
    this.mViewHolder.titleText
        .setTextColor(mixColors(-6710887, -1489348, 1.0F - offset));
  }

  public void setLastItemFlag(boolean lastItemFlag) {
    this.mLastItemFlag = lastItemFlag;
  }
}
