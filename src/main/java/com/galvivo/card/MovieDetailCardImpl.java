/*
 * Shows a drama's details: actor, director, star rating, a duration info line, an HTML intro, the
 * title and the cover. bindData stores the drama and fills the views. Clicks on the close button
 * and the cover become EventBus events. Tapping the intro opens a one-item pop menu that shows a
 * translation dialog for the intro text. clearDetails resets the text fields and the rating to
 * placeholders.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.module.translate.TranslateDialogGoogle;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.popmenu.PopMenuManager;
import com.galvivo.views.widgets.RatingBar;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class MovieDetailCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    
    static class ViewHolder {
        TextView titleView;
        ImageView closeButton;
        RatingBar ratingBar;
        TextView starsText;
        TextView durationText;
        TextView actorText;
        TextView directorText;
        TextView nameText;
        TextView introText;
        ImageView coverImage;
        ViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.d6);
            closeButton = itemView.findViewById(R.id.b1);
            ratingBar = itemView.findViewById(R.id.c4);
            starsText = itemView.findViewById(R.id.e6);
            durationText = itemView.findViewById(R.id.J5);
            actorText = itemView.findViewById(R.id.L4);
            directorText = itemView.findViewById(R.id.q5);
            nameText = itemView.findViewById(R.id.d7);
            introText = itemView.findViewById(R.id.p5);
            coverImage = itemView.findViewById(R.id.c1);
            RelativeLayout floatContainer = itemView.findViewById(R.id.l2);
        }
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.O2;
    }

    /**
     * Returns early when initView has not yet built the holder. The cover image and the stored
     * drama are left as they are, so a cover click still previews the last bound drama.
     */
    public void clearDetails() {
        if (viewHolder == null) {
            return;
        }
        viewHolder.actorText.setText("-");
        viewHolder.directorText.setText("-");
        BirdFormatUtils.setRating(viewHolder.ratingBar, viewHolder.starsText, 0f);
        viewHolder.durationText.setText("-");
        viewHolder.introText.setText("-");
        viewHolder.titleView.setText("-");
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        // The card root is registered as well, but onClick only acts on the close and cover ids.
        setOnClickListener(this);
        viewHolder.coverImage.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b1) {
            // Close and cover clicks are separate checks; each posts an event on the default
            // EventBus instead of changing the views here.
            EventBus.getDefault().post(new MovieDetailEvent(false));
        }
        if (v.getId() == R.id.c1) {
            // Uses the drama stored by bindData, so the same thumbnail path shown on the cover is
            // sent for preview.
            EventBus.getDefault().post(new ShowImagePreviewsEvent(drama.getCoverImage().getThumbnailPath()));
        }
    }

    private DramaBean drama;
    @Override
    public void bindData(CardItemData cardItemData) {
        drama = (DramaBean) cardItemData.data;
        viewHolder.actorText.setText(drama.getActor());
        viewHolder.directorText.setText(drama.getDirector());
        BirdFormatUtils.setRating(viewHolder.ratingBar, viewHolder.starsText, drama.getStars());
        viewHolder.durationText.setText(BirdFormatUtils.buildDramaInfo(drama));
        // Html.fromHtml turns the intro's markup into styled text; the translation later reads it
        // back with toString, which gives the text without tags.
        viewHolder.introText.setText(Html.fromHtml(drama.getIntro()));
        viewHolder.titleView.setText(drama.getName());
        BirdImageLoader.loadImageWithPlaceholder(viewHolder.coverImage, drama.getCoverImage().getThumbnailPath(), R.color.e);
        // The intro's listener is set again on each bind; setOnClickListener replaces the previous
        // one.
        viewHolder.introText.setOnClickListener(v->{
            showTranslateMenu(v);
        });
    }

    /**
     * Translates whatever the intro currently shows; the chosen view, label and index do not
     * change the result.
     */
    private void translateDescription(View view, String path, int index) {
        TranslateDialogGoogle.show(getContext(), viewHolder.introText.getText().toString());
    }

    private void showTranslateMenu(View anchor) {
        // The menu has a single item whose label means translate the synopsis. It is anchored at
        // nameText rather than at the tapped view.
        PopMenuManager.InstanceHolder.getInstance().showMenu(viewHolder.nameText, Arrays.asList("翻译简介"), (view1, s, i) -> translateDescription(view1, s, i));
    }
}
