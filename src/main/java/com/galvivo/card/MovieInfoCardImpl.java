/*
 * Shows a drama's header details (name, info line, actors, a nested rating card and a follow
 * button) and turns taps into EventBus posts or follow-store changes. initView builds the holder
 * and wires the detail and follow buttons, so it must run before bindData or any click. bindData
 * caches the item and the drama that toggleFollow and onClick read later. After a toggle the card
 * rebinds the cached item, so the button text and colour follow the new state in
 * VideoFollowService. videoPath comes from setVideoPath or, when empty, from the first episode at
 * bind time, and is passed to addFollow.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.VideoFollow;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.ActorTextView;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

import org.greenrobot.eventbus.EventBus;

public class MovieInfoCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        TextView nameText;
        TextView infoText;
        TextView detailButton;
        ActorTextView actorText;
        MovieRatingCardImpl ratingCard;
        TextDrawableView followButton;
        FeedbackTextButton feedbackButton;
        View footerView;

        ViewHolder(View itemView) {
            nameText = itemView.findViewById(R.id.tv_movie_name);
            infoText = itemView.findViewById(R.id.tv_info);
            detailButton = itemView.findViewById(R.id.btn_detail);
            TextView actorLabelText = itemView.findViewById(R.id.tv_actor_label);
            actorText = itemView.findViewById(R.id.tv_actor);
            ratingCard = itemView.findViewById(R.id.rating_card);
            followButton = itemView.findViewById(R.id.btn_follow);
            feedbackButton = itemView.findViewById(R.id.btn_feedback);
            footerView = itemView.findViewById(R.id.view_footer);
        }
    }

    private ViewHolder viewHolder;
    private DramaBean drama;
    private CardItemData cardData;
    /**
     * Episode path given to addFollow; it stays empty until setVideoPath or the first-episode
     * fallback in bindData fills it.
     */
    private String videoPath;

    protected int getLayoutId() {
        return R.layout.card_movie_info;
    }

    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.detailButton.setOnClickListener(this);
        viewHolder.followButton.setOnClickListener(this);
    }

    /**
     * A detail tap posts MovieDetailEvent(true) on the default bus. A follow tap flips the stored
     * follow, rebinds, then logs a subscription event under the drama name.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_detail) {
            EventBus.getDefault().post(new MovieDetailEvent(true));
        }
        if (v.getId() == R.id.btn_score) {
            EventBus.getDefault().post(new MovieDetailEvent(true));
        }
        if (v.getId() == R.id.btn_follow) {
            toggleFollow();
            // Must come after toggleFollow so bindData reads the updated store; it reuses the item
            // from the last bind, so the card must be bound before this tap.
            bindData(cardData);
            if (drama != null) {
                StatisticsHelper.INSTANCE.logSubsEvent(drama.getName());
            }
        }
    }

    /**
     * With no follow stored for the drama id, adds one with the current videoPath and zero floats
     * and shows a toast; otherwise removes it. Before the first bind drama is null and nothing
     * happens.
     */
    private void toggleFollow() {
        if (drama != null) {
            VideoFollow follow = VideoFollowService.getFollow(drama.getId());
            if (follow == null) {
                VideoFollowService.addFollow(drama, videoPath, 0f, 0f);
                CommonToast.showToast("追剧成功，记得去“我的”页面查看呦！");
            } else {
                VideoFollowService.removeFollow(drama.getId());
            }
        }

    }

    /**
     * SRC_IN keeps each drawable's alpha shape but paints it in the given colour, so the icon
     * matches the text colour; empty slots among the compound positions are skipped.
     */
    public void setDrawableColor(int color) {
        Drawable[] drawables = viewHolder.followButton.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable == null) continue;
            PorterDuffColorFilter filter = new PorterDuffColorFilter(
                    color, PorterDuff.Mode.SRC_IN);
            drawable.setColorFilter(filter);
        }
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * item.data must be a non-null DramaBean or the cast and getters fail. The follow button shows
     * only for type 2. With no stored follow it gets color_follow_normal, is unselected and reads
     * 去追剧; with one it gets color_follow_selected, is selected and reads 已追剧.
     */
    @Override
    public void bindData(CardItemData item) {
        cardData = item;
        drama = (DramaBean) item.data;
        viewHolder.ratingCard.bindData(item);
        viewHolder.actorText.setText(drama.getActor());
        viewHolder.infoText.setText(BirdFormatUtils.buildDramaInfo(drama));
        viewHolder.nameText.setText(drama.getName());
        viewHolder.followButton.setVisibility((drama.getType() == 2) ? View.VISIBLE : View.GONE);
        VideoFollow follow = VideoFollowService.getFollow(drama.getId());
        int color = getContext().getResources().getColor(follow == null ? R.color.color_follow_normal : R.color.color_follow_selected);
        setDrawableColor(color);
        viewHolder.followButton.setSelected(follow != null);
        viewHolder.followButton.setTextColor(color);
        viewHolder.followButton.setText(follow == null ? "去追剧" : "已追剧");

        // Fall back to the first episode when no path was given
        if (TextUtils.isEmpty(videoPath) && !CollectionUtil.isEmpty(drama.getVideos())) {
            // A non-empty path from setVideoPath or an earlier bind is kept; the first list
            // element must be a DramaVideosBean.
            videoPath = ((DramaVideosBean) drama.getVideos().get(0)).getPath();
        }

        viewHolder.feedbackButton.setMovie(drama.getId(), drama.getName());
    }

    /**
     * Shows placeholder dashes and a zero rating; the follow button, feedback button and videoPath
     * keep their state.
     */
    public void resetViews() {
        viewHolder.ratingCard.resetRating();
        viewHolder.actorText.setText("演员 -");
        viewHolder.infoText.setText("-");
        viewHolder.nameText.setText("-");
    }
}
