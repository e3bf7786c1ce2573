/*
 * Binds one drama into a list card: cover image, title, info line, actor line, rating and a rank
 * badge. Taps on the whole card, the play button or the cover all open the detail player for the
 * drama id saved by bindData. It extends MovieItemCardImpl but keeps its own holder and drama
 * fields, named viewHolder2, drama2 and dramaId3, and it overrides initView, onClick and bindData
 * to use them. The rank badge appears only when the data's listType is 1 and its position is below
 * 9.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.RatingBar;

public class FindMovieItemCardImpl extends MovieItemCardImpl {

    static class ViewHolder {
        TextView rankView;
        TextView actorView;
        TextView titleView;
        TextView infoView;
        TextView playView;

        MovieImageView coverView;
        RatingBar ratingBar;
        TextView scoreView;

        ViewHolder(View view) {
            coverView = view.findViewById(R.id.I1);
            rankView = view.findViewById(R.id.x6);
            titleView = view.findViewById(R.id.k6);
            infoView = view.findViewById(R.id.J5);
            actorView = view.findViewById(R.id.L4);

            ratingBar = view.findViewById(R.id.c4);
            scoreView = view.findViewById(R.id.e6);
            playView = view.findViewById(R.id.b5);
        }
    }

    /**
     * Created in initView and used by bindData for every view it fills.
     */
    private ViewHolder viewHolder2;
    protected DramaBean drama2;
    /**
     * Stays -1 until a binding with non-null data sets it, so a tap before that passes -1 to the
     * player.
     */
    protected int dramaId3 = -1;

    public FindMovieItemCardImpl(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId() {
        // The layout id is passed through LayoutStyleUtils.resolveLayout rather than used
        // directly.
        return LayoutStyleUtils.resolveLayout(R.layout.w1);
    }

    @Override
    protected void initView(View view) {
        viewHolder2 = new ViewHolder(view);
        // The card, the play button and the cover share this onClick, so every tap has the same
        // effect.
        setOnClickListener(this);
        viewHolder2.playView.setOnClickListener(this);
        viewHolder2.coverView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ActivityDetailPlayer.start(getContext(), dramaId3);
    }

    @Override
    public void bindData(CardItemData data) {
        Object object = data.data;
        // With null data the method returns early, so a reused card keeps its previous contents,
        // including the previous dramaId3.
        if(object == null) {
            return ;
        }
        drama2 = (DramaBean) object;
        // If there is no cover image, the reused view is loaded with no path so it drops its earlier image.
        if(drama2.getCoverImage() != null) {
            BirdImageLoader.loadImageOrColor(viewHolder2.coverView, drama2.getCoverImage().getThumbnailPath());
        } else {
            BirdImageLoader.loadImageOrColor(viewHolder2.coverView, null);
        }
        // Saved here for onClick, which opens the player with this id.
        dramaId3 = drama2.getId();
        viewHolder2.infoView.setText(BirdFormatUtils.buildDramaInfo(drama2));
        viewHolder2.titleView.setText(drama2.getName());
        viewHolder2.actorView.setText("主演 " + drama2.getActor());
        // A single call fills both the rating bar and the score text from the drama's stars value.
        BirdFormatUtils.setRating(viewHolder2.ratingBar, viewHolder2.scoreView, drama2.getStars());
        // The cover view also receives the whole bean, not just the image path.
        viewHolder2.coverView.setDramaBean(drama2);

        // rank badge is shown only for the first nine items of a ranking list
        if (1 == data.listType) {
           if(data.position < 9){
               // data.position is zero-based, so index 0 shows 1 and index 8 shows 9. Indexes 0, 1
               // and 2 each get their own badge background; the rest share one.
               viewHolder2.rankView.setText(String.valueOf(data.position + 1));
               viewHolder2.rankView.setVisibility(View.VISIBLE);
               if(data.position == 0){
                   viewHolder2.rankView.setBackgroundResource(R.mipmap.f);
               }else if(data.position == 1){
                   viewHolder2.rankView.setBackgroundResource(R.mipmap.g);
               }else if(data.position == 2){
                   viewHolder2.rankView.setBackgroundResource(R.mipmap.h);
               }else {
                   viewHolder2.rankView.setBackgroundResource(R.mipmap.e);
               }
           } else {
               viewHolder2.rankView.setVisibility(View.GONE);
           }
        } else {
            viewHolder2.rankView.setVisibility(View.GONE);
        }

    }

    public FindMovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindMovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
