/*
 * Shows a drama's average stars, its rating count and the user's own score, and opens a scoring
 * dialog for logged-in users. The own score is read from KeyValueCacheService under
 * DialogScoreRating.KEY_SCORE_PREFIX plus the drama id. The dialog reports back through onEvent,
 * which replaces the stored drama and refreshes the texts. onClick and refreshScoreText use the
 * drama stored by bindData, which MovieInfoCardImpl calls with its own item.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.service.KeyValueCacheService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogScoreRating;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.TextDrawableView;

public class MovieRatingCardImpl extends AbsCardItemView implements View.OnClickListener, CommomListener.Callback {

    static class ViewHolder {
        TextView ratingCountText;
        TextView ratingLabel;
        RatingBar ratingBar;
        TextDrawableView scoreButton;

        ViewHolder(View itemView) {
            ratingCountText = itemView.findViewById(R.id.tv_rating_count);
            ratingLabel = itemView.findViewById(R.id.tv_score);
            scoreButton = itemView.findViewById(R.id.btn_score);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            LinearLayout ratingLayout = itemView.findViewById(R.id.layout_rating);
        }
    }


    private ViewHolder viewHolder;
    private DramaBean drama;

    protected int getLayoutId() {
        return R.layout.card_movie_rating;
    }

    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.scoreButton.setOnClickListener(this);
    }

    /**
     * A user who is not logged in gets a login request and a toast, and no dialog. The dialog
     * opens only when the context is an Activity, the type DialogScoreRating.show takes.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_score) {
            if (!UserProvider.getInstance().isLogin()) {
                UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false, null);
                CommonToast.showToast("请登录后再试！");
                return;
            }
            if (getContext() instanceof Activity) {
                DialogScoreRating.show((Activity) getContext(), drama, this);
            }
        }
    }

    /**
     * The own score is added to the count. With 120 stars counted and a cached "4", the button
     * reads 我的评分 4.0分 and the count is formatted from 121. An unparseable cached value lands in
     * the catch, which prints it and returns false; true means an own score exists.
     */
    private boolean refreshScoreText() {
        try {
            String rating = KeyValueCacheService.getValue(DialogScoreRating.KEY_SCORE_PREFIX + drama.getId());
            viewHolder.scoreButton.setText(TextUtils.isEmpty(rating) ? "我要去评分" : String.format("我的评分 %.1f分", Float.parseFloat(rating)));
            viewHolder.ratingCountText.setText(String.format("%s人已评", StringUtils.formatCount(drama.getStarsCount() + (TextUtils.isEmpty(rating) ? 0 : 1), false)));
            return !TextUtils.isEmpty(rating);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(int code, Object object) {
        drama = (DramaBean) object;
        refreshScoreText();
    }

    public MovieRatingCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieRatingCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData item) {
        // The average stars go to the bar and label first, then the own score and count are
        // layered on top.
        drama = (DramaBean) item.data;
        BirdFormatUtils.setRating(viewHolder.ratingBar, viewHolder.ratingLabel, drama.getStars());
        refreshScoreText();
    }

    /**
     * Zeroes only the bar and label; the score button and count keep their last text.
     */
    public void resetRating() {
        BirdFormatUtils.setRating(viewHolder.ratingBar, viewHolder.ratingLabel, 0f);
    }
}
