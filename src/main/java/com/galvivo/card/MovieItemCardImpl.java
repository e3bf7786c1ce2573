/*
 * Shows one drama as a poster tile with a title and info line. A tap opens the detail player for
 * the bound id, and a long press opens a quick info dialog for the bound drama. bindData stores
 * the drama and id that both handlers read, so the card should be bound before it is tapped.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.views.DialogQuickShowMovieInfo;
import com.galvivo.views.MovieImageView;

public class MovieItemCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {
    static class ViewHolder {
        TextView titleText;
        TextView subtitleText;
        MovieImageView poster;

        ViewHolder(View itemView) {
            poster = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_info);
        }
    }

    public ViewHolder viewHolder;
    /**
     * Stays -1 until a bind with data; passed to ActivityDetailPlayer.start on tap.
     */
    private int dramaId = -1;
    private DramaBean drama;

    public MovieItemCardImpl(Context context) {
        super(context);
    }

    protected int getLayoutId() {
        // LayoutStyleUtils picks the layout starting from the portrait default; the horizon and
        // portrait subclasses override this with a fixed layout.
        return LayoutStyleUtils.resolveLayout(R.layout.card_movie_item_portrait);
    }

    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void onClick(View v) {
        ActivityDetailPlayer.start(getContext(), dramaId);
    }

    @Override
    public boolean onLongClick(View v) {
        DialogQuickShowMovieInfo.show(v.getContext(), drama);
        // Returning true consumes the long press, so no click follows when the finger lifts.
        return true;
    }


    @Override
    public void bindData(CardItemData item) {

        // A null item or null data leaves every field and view as it was. Without a cover the
        // poster is cleared.
        if (item != null && item.getData() != null) {
            drama = (DramaBean) item.getData();
            if (null != drama.getCoverImage()) {
                BirdImageLoader.loadImageOrColor(viewHolder.poster, drama.getCoverImage().getThumbnailPath());
            } else {
                BirdImageLoader.loadImageOrColor(viewHolder.poster, null);
            }
            viewHolder.subtitleText.setText(BirdFormatUtils.buildDramaInfo(drama));
            viewHolder.titleText.setText(drama.getName());
            viewHolder.poster.setDramaBean(drama);
            dramaId = drama.getId();
        }

    }

    public MovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
