/*
 * Focusable television card for a drama, driven by remote-control focus and keys. initView makes
 * the card focusable outside touch mode and attaches a focus listener that runs applyFocusStyle.
 * On focus, that method flattens the cover corners, scales the card up and brings in a focus icon;
 * on focus loss it reverses each step. A click or a D-pad center press opens the TV details screen
 * for the id stored by bindData.
 */
package com.galvivo.card;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.tv.detial.TVDetailsActivity;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.MovieImageView;

public class TVMovieItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    private DramaBean dramaBean;
    public ViewHolder viewHolder;
    /**
     * Stays -1 until a drama is bound; onClick and the key handler pass it on as is.
     */
    private int videoId = -1;

    public TVMovieItemCardImpl(Context context) {
        super(context);
    }

    public TVMovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVMovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.i4;
    }

    /**
     * 应用焦点样式变化：缩放动画+圆角样式+边框图标显隐控制
     * @param view 当前获得焦点的View对象
     * @param hasFocus 焦点获取状态（true：获焦，false：失焦）
     */
    private void applyFocusStyle(View view, boolean hasFocus) {
        // 动态调整封面图圆角半径
        if (hasFocus) {
            // 获焦时：取消圆角效果
            viewHolder.cover.mRoundHelper.setTopRadius(0);
            viewHolder.cover.mRoundHelper.setBottomRadius(0);
        } else {
            // 失焦时：设置4dp圆角
            viewHolder.cover.mRoundHelper.setTopRadius(DP * 4);
            viewHolder.cover.mRoundHelper.setBottomRadius(DP * 4);
        }

        // 重新计算圆角路径并重绘
        viewHolder.cover.mRoundHelper.onSizeChanged(
                viewHolder.cover.getWidth(),
                viewHolder.cover.getHeight()
        );
        viewHolder.cover.invalidate();

        // 水平放大动画（1.12x缩放）
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", hasFocus ? 1f : 1.12f, hasFocus ? 1.12f : 1f);
        // Start and end values mirror on hasFocus, so gaining focus scales from 1 to 1.12 and
        // losing it scales from 1.12 back to 1 over 200 ms. Each animator starts from a fixed
        // value, not from the view's current scale.
        scaleXAnim.setDuration(200).start();

        // 垂直放大动画（1.12x缩放）
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", hasFocus ? 1f : 1.12f, hasFocus ? 1.12f : 1f);
        scaleYAnim.setDuration(200).start();

        // 焦点图标显隐控制
        viewHolder.focusIcon.setVisibility(hasFocus ? VISIBLE : INVISIBLE);
        // 焦点图标缩放动画
        ObjectAnimator iconScaleXAnim = ObjectAnimator.ofFloat(viewHolder.focusIcon, "scaleX", hasFocus ? 0f : 1f, hasFocus ? 1f : 0f);
        // The icon grows from 0 to full size on focus and shrinks back to 0 on focus loss, timed
        // with the card's 200 ms scale.
        iconScaleXAnim.setDuration(200).start();

        ObjectAnimator iconScaleYAnim = ObjectAnimator.ofFloat(viewHolder.focusIcon, "scaleY", hasFocus ? 0f : 1f, hasFocus ? 1f : 0f);
        iconScaleYAnim.setDuration(200).start();

        // 透明度渐变动画（从1→0或0→1）
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(viewHolder.focusIcon, "alpha", hasFocus ? 0f : 1f, hasFocus ? 1f : 0f);
        alphaAnim.setDuration(200).start();
    }


    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        root.setOnClickListener(this);

        // 设置焦点获取权限
        setFocusable(true);
        // 禁用触摸模式焦点（仅遥控器操作生效）
        setFocusableInTouchMode(false);
        // 初始化背景资源
        setBackgroundResource(R.drawable.n);

        // 注册焦点变化监听器
        setOnFocusChangeListener((view, hasFocus) -> applyFocusStyle(view, hasFocus));
    }

    @Override
    public void onClick(View v) {
        TVDetailsActivity.start(getContext(), videoId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only D-pad center is handled here: it is forwarded to onClick and consumed, and every
        // other key falls through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            onClick(TVMovieItemCardImpl.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindData(CardItemData data) {
        // Null data or a null payload returns early, keeping the previous content and id.
        if (data == null || data.getData() == null) {
            return;
        }
        dramaBean = (DramaBean) data.getData();
        // Without a cover image the cover view is cleared.
        if (dramaBean.getCoverImage() != null) {
            BirdImageLoader.loadImageOrColor(viewHolder.cover, dramaBean.getCoverImage().getThumbnailPath());
        } else {
            viewHolder.cover.setImageDrawable(null);
        }
        viewHolder.subtitle.setText(BirdFormatUtils.buildDramaInfo(dramaBean));
        viewHolder.title.setText(dramaBean.getName());
        viewHolder.cover.setDramaBean(dramaBean);
        videoId = dramaBean.getId();
    }

    /**
     * Holds the four child views, looked up once in initView; applyFocusStyle animates focusIcon
     * and reshapes cover.
     */
    static class ViewHolder {
        MovieImageView cover;
        TextView title;
        TextView subtitle;
        ImageView focusIcon;

        ViewHolder(View v) {
            cover = v.findViewById(R.id.I1);
            title = v.findViewById(R.id.k6);
            subtitle = v.findViewById(R.id.J5);
            focusIcon = v.findViewById(R.id.J1);
        }
    }

}
