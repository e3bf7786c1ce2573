/*
 * Drama card for topic grid styles. bindData casts the item to DramaBean, loads the cover
 * thumbnail or clears it, and fills the name and the info text from
 * BirdFormatUtils.buildDramaInfo. A tap opens ActivityDetailPlayer for the bound id, and a long
 * press shows DialogQuickShowMovieInfo. Subclasses change only the layout.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.DialogQuickShowMovieInfo;
import com.galvivo.views.MovieImageView;

public class FeedIndexDynamicItemViewCard0 extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {

    MovieImageView coverView;
    TextView nameView;
    TextView infoView;

    /**
     * Stays -1 until bindData runs, and onClick passes it as is.
     */
    private int dramaId = -1;
    private DramaBean dramaBean;

    public FeedIndexDynamicItemViewCard0(Context context) {
        super(context);
    }

    @Override
    public void bindData(CardItemData data) {

        // The cast throws ClassCastException if the item is not a DramaBean.
        dramaBean = (DramaBean) data.data;

        // Without a cover image the cover is cleared, though setDramaBean still gets the bean.
        if (dramaBean.getCoverImage() != null) {

            BirdImageLoader.loadImageOrColor(coverView, dramaBean.getCoverImage().getThumbnailPath());
        } else {
            BirdImageLoader.loadImageOrColor(coverView, null);
        }

        infoView.setText(BirdFormatUtils.buildDramaInfo(dramaBean));
        nameView.setText(dramaBean.getName());
        coverView.setDramaBean(dramaBean);
        dramaId = dramaBean.getId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.Q0;
    }

    @Override
    protected void initView(View itemView) {

        coverView = itemView.findViewById(R.id.I1);
        nameView = itemView.findViewById(R.id.k6);
        infoView = itemView.findViewById(R.id.J5);
        // The listeners are on itemView, so the whole inflated card handles taps and long presses.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {

        ActivityDetailPlayer.start(getContext(), dramaId);
    }

    @Override
    public boolean onLongClick(View view) {

        DialogQuickShowMovieInfo.show(view.getContext(), dramaBean);
        // Returning true consumes the long press, so lifting the finger does not run onClick.
        return true;
    }
}
