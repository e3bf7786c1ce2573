/*
 * Shows a drama as a large card with cover, name, info line, actors, director, rating and an HTML
 * intro that can expand. A tap on the expand area switches the intro between two and ten lines and
 * shows or hides the director. The other wired taps open the detail player for the id stored at
 * bind time. The intro's selected flag records the expanded state, and bindData resets it so every
 * bind starts collapsed. On a television the card view gets margins scaled from the screen width.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.ScreenUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.RectRelativeLayout;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class PlanetMovie2CardImpl extends AbsCardItemView implements View.OnClickListener {


    static class ViewHolder {
        TextView titleText;
        ImageView poster;

        LinearLayout expandButtonLayout;
        TextView timeText;
        TextView nameText;
        TextView actorText;
        TextView directorText;
        TextView introText;
        RectRelativeLayout rectLayout;
        RatingBar ratingBar;
        TextView scoreText;
        CardView cardView;
        RoundCoverLayout coverLayout;

        ViewHolder(View itemView) {
            poster = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            nameText = itemView.findViewById(R.id.tv_movie_name);
            timeText = itemView.findViewById(R.id.tv_info);
            actorText = itemView.findViewById(R.id.tv_actor);
            introText = itemView.findViewById(R.id.tv_intro);
            coverLayout = itemView.findViewById(R.id.layout_round_cover);
            rectLayout = itemView.findViewById(R.id.layout_cover);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            scoreText = itemView.findViewById(R.id.tv_score);
            expandButtonLayout = itemView.findViewById(R.id.layout_expand);
            directorText = itemView.findViewById(R.id.tv_director);
            cardView = itemView.findViewById(R.id.card_view);

        }
    }

    private ViewHolder viewHolder;
    public DramaBean drama;
    /**
     * -1 until the first bind; read by onClick to open the player.
     */
    protected int dramaId = -1;

    public PlanetMovie2CardImpl(Context context) {
        super(context);
    }

    protected int getLayoutId() {
        return R.layout.card_planet_movie2;
    }

    protected void initView(View itemView) {
        itemView.setOnClickListener(this);
        viewHolder = new ViewHolder(this);
        viewHolder.expandButtonLayout.setOnClickListener(this);
        viewHolder.rectLayout.setOnClickListener(this);
        // Margins scale with screen width. At 1920 pixels wide, left and right get 320, top gets
        // (int)(1920/4.5) = 426 and bottom gets 240.
        if (DeviceCompatHelper.getInstance().isTelevision()){
            // The cast requires card_view's parent in card_planet_movie2 to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) viewHolder.cardView.getLayoutParams();
            layoutParam.setMargins( ScreenUtils.getScreenWidth()/6,(int)(ScreenUtils.getScreenWidth()/4.5f),
                     ScreenUtils.getScreenWidth() / 6,  ScreenUtils.getScreenWidth() / 8);
            viewHolder.cardView.setLayoutParams(layoutParam);
        }
    }

    /**
     * Any wired view other than the expand area, that is the item view and the cover area, opens
     * the player with dramaId.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.layout_expand) {
            //展开
            if (viewHolder.introText.isSelected()) {
                viewHolder.introText.setMaxLines(2);
                viewHolder.introText.setSelected(false);
                viewHolder.directorText.setVisibility(View.GONE);
            } else {
                viewHolder.introText.setMaxLines(10);
                viewHolder.introText.setSelected(true);
                viewHolder.directorText.setVisibility(View.VISIBLE);
            }
        } else {
            ActivityDetailPlayer.start(getContext(), dramaId);
        }
    }


    @Override
    public void bindData(CardItemData item) {

        // item.data must be a non-null DramaBean; the title briefly gets the data's string form
        // before the name replaces it below.
        drama = (DramaBean) item.data;
        viewHolder.titleText.setText(item.data + "");
        if (null != drama.getCoverImage()) {
            BirdImageLoader.loadImageWithPlaceholder(viewHolder.poster, drama.getCoverImage().getThumbnailPath(), R.color.color_image_placeholder);
        } else {
            viewHolder.poster.setImageDrawable(null);
        }
        viewHolder.titleText.setText(drama.getName());
        dramaId = drama.getId();
        viewHolder.actorText.setText("演员：" + drama.getActor());
        viewHolder.directorText.setText("导演：" + drama.getDirector());
        viewHolder.timeText.setText(BirdFormatUtils.buildDramaInfo(drama));
        viewHolder.nameText.setText(drama.getName());
        BirdFormatUtils.setRating(viewHolder.ratingBar, viewHolder.scoreText, drama.getStars());
        // The intro is parsed as HTML, so its markup becomes styled text rather than literal tags.
        viewHolder.introText.setText(Html.fromHtml(drama.getIntro()));
        // Restores the collapsed state on every bind, whatever a previous tap left.
        viewHolder.introText.setMaxLines(2);
        viewHolder.introText.setSelected(false);
        viewHolder.directorText.setVisibility(View.GONE);
        // This card shows no score text and no new tag on the cover overlay.
        viewHolder.coverLayout.setScoreText("");
        viewHolder.coverLayout.setNewTagTextEnable(false);
        // Logs at error level under the PlanetMovieCardImpl tag.
        DebugLog.e("PlanetMovieCardImpl", " Position=" + item.getPosition() + " name" + drama.getName() + " ");

    }


    public PlanetMovie2CardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanetMovie2CardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
