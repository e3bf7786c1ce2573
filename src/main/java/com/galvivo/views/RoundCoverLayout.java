package com.galvivo.views;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.utils.DensityUtil;

import java.util.Locale;

/**
 * A cover with rounded corners whose badges sit over the image it holds: the VIP tag, the tag of a drama
 * updated today, the score and a download label.
 */
public class RoundCoverLayout extends FrameLayout {

    private TextView mVipTag;
    private TextView mNewTag;
    private TextView mScoreText;
    private TextView mDownloadText;

    public RoundCoverLayout(Context context) {
        super(context);
        init();
    }

    public RoundCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final float radius = DensityUtil.dpToPx(4);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        LayoutInflater.from(getContext()).inflate(R.layout.views_round_cover_badges, this);
        mVipTag = findViewById(R.id.views_cover_vip);
        mNewTag = findViewById(R.id.views_cover_new);
        mScoreText = findViewById(R.id.views_cover_score);
        mDownloadText = findViewById(R.id.views_cover_download);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cover's own children come after the badges: the badges go back on top.
        mVipTag.bringToFront();
        mNewTag.bringToFront();
        mScoreText.bringToFront();
        mDownloadText.bringToFront();
    }

    /** Badges of the drama: VIP, updated today and its score; null clears them. */
    public void setDramaBean(DramaBean bean) {
        if (bean == null) {
            mVipTag.setVisibility(GONE);
            setNewTagTextEnable(false);
            setScoreText("");
            return;
        }
        mVipTag.setVisibility(bean.isVip() ? VISIBLE : GONE);
        // The update time is in seconds.
        setNewTagTextEnable(DateUtils.isToday(bean.getUpdateTime() * 1000L));
        setScoreText(bean.getStars() > 0 ? String.format(Locale.US, "%.1f", bean.getStars()) : "");
    }

    /** The score at the bottom end; an empty text hides it. */
    public void setScoreText(String score) {
        mScoreText.setText(score);
        mScoreText.setVisibility(TextUtils.isEmpty(score) ? GONE : VISIBLE);
    }

    public void setNewTagTextEnable(boolean enable) {
        mNewTag.setVisibility(enable ? VISIBLE : GONE);
    }

    /** The label of a download (its file type) at the bottom start. */
    public void setDownloadText(String text) {
        mDownloadText.setText(text);
    }

    public void setDownloadTextEnable(boolean enable) {
        mDownloadText.setVisibility(enable ? VISIBLE : GONE);
    }
}
