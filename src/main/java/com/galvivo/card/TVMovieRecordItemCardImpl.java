/*
 * Focusable television card for one watch-history record. It uses the same focus scaling and
 * corner change as the drama card, with a play icon that only scales instead of a fading focus
 * icon. It opens the TV details screen for the record's drama on click or D-pad center. bindData
 * fills the cover, the name and an info line built from the record's relative update time and its
 * last playback position.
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
import com.galvivo.db.VideoRecord;
import com.galvivo.module.tv.detial.TVDetailsActivity;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.MovieImageView;

public class TVMovieRecordItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    private VideoRecord videoRecord;
    public ViewHolder viewHolder;
    /**
     * Holds the record's drama id, not a video id, and stays -1 until a record is bound.
     */
    private int videoId = -1;

    public TVMovieRecordItemCardImpl(Context context) {
        super(context);
    }

    public TVMovieRecordItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVMovieRecordItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.j4;
    }

    /**
     * 应用焦点样式变化：缩放动画+圆角样式+边框图标显隐控制
     * @param view 当前获得焦点的View对象
     * @param hasFocus 焦点获取状态（true：获焦，false：失焦）
     */
    private void applyFocusStyle(View view, boolean hasFocus) {
        // 动态调整封面图圆角半径
        if (hasFocus) {
            // 获焦时：设为0实现无圆角
            viewHolder.cover.mRoundHelper.setTopRadius(0);
            viewHolder.cover.mRoundHelper.setBottomRadius(0);
        } else {
            // 失焦时：恢复4dp圆角
            viewHolder.cover.mRoundHelper.setTopRadius(DP * 4);
            viewHolder.cover.mRoundHelper.setBottomRadius(DP * 4);
        }

        // 重新计算封面圆角路径
        viewHolder.cover.mRoundHelper.onSizeChanged(
                viewHolder.cover.getWidth(),
                viewHolder.cover.getHeight()
        );
        viewHolder.cover.invalidate();

        // 水平缩放动画（1:1.12比例）
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", hasFocus ? 1f : 1.12f, hasFocus ? 1.12f : 1f);
        // Mirrored start and end values make focus gain scale from 1 to 1.12 and focus loss scale
        // back to 1, over 200 ms.
        scaleXAnim.setDuration(200).start();

        // 垂直缩放动画
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", hasFocus ? 1f : 1.12f, hasFocus ? 1.12f : 1f);
        scaleYAnim.setDuration(200).start();

        // 播放图标显隐控制
        viewHolder.playIcon.setVisibility(hasFocus ? VISIBLE : INVISIBLE);
        // 播放图标缩放动画
        ObjectAnimator iconScaleXAnim = ObjectAnimator.ofFloat(viewHolder.playIcon, "scaleX", hasFocus ? 0f : 1f, hasFocus ? 1f : 0f);
        // The play icon scales from 0 to full size on focus and back to 0 on focus loss, with no
        // alpha animation.
        iconScaleXAnim.setDuration(200).start();

        ObjectAnimator iconScaleYAnim = ObjectAnimator.ofFloat(viewHolder.playIcon, "scaleY", hasFocus ? 0f : 1f, hasFocus ? 1f : 0f);
        iconScaleYAnim.setDuration(200).start();
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        root.setOnClickListener(this);

        // 设置焦点获取权限
        setFocusable(true);
        // 禁用触摸模式焦点（仅遥控器启用）
        setFocusableInTouchMode(false);
        // 初始背景样式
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
        // Only D-pad center is intercepted: it calls onClick directly and consumes the event, and
        // other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            onClick(TVMovieRecordItemCardImpl.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindData(CardItemData data) {
        // Null data or a null payload returns early, keeping the previous content.
        if (data == null || data.getData() == null) {
            return;
        }
        videoRecord = (VideoRecord) data.getData();
        // With no cover URL the cover is left untouched, so a reused card keeps the image from its
        // previous record.
        if (videoRecord.getCoverUrl() != null) {
            BirdImageLoader.loadImageOrColor(viewHolder.cover, videoRecord.getCoverUrl());
        }

        String recordTime = RelativeDateFormat.format(videoRecord.getUpdateTime());
        // The info line starts with the relative update time, then a fixed label padded by two
        // spaces on each side.
        String info = recordTime + "  上次看到  ";
        // When the type is 2, season and episode fill the first two %s slots and the formatted
        // position fills the third; for example, season 1 and episode 3 appear as 1 and 3 before
        // the time. Any other type appends only the formatted position.
        if (videoRecord.getType() == 2){
            info = info + String.format("第%s季  第%s集  %s"
                    , videoRecord.getSeason(), videoRecord.getEpisode() ,StringUtils.formatDuration(videoRecord.getPlayPosition()));
        }else {
            info = info + StringUtils.formatDuration(videoRecord.getPlayPosition());
        }
        viewHolder.title.setText(videoRecord.getName());
        viewHolder.info.setText(info);
        videoId = videoRecord.getDramaId();
        // A record carries no DramaBean, so the cover is given null.
        viewHolder.cover.setDramaBean(null);

    }

    static class ViewHolder {
        MovieImageView cover;
        TextView title;
        TextView info;
        ImageView playIcon;

        ViewHolder(View v) {
            cover = v.findViewById(R.id.I1);
            title = v.findViewById(R.id.k6);
            info = v.findViewById(R.id.J5);
            playIcon = v.findViewById(R.id.J1);
        }
    }

}
