/*
 * Shows one drama tile. bindData reads a DramaBean from the card data, shows the cover, title and
 * info line, and stores the id and the bean. A tap opens the detail player with the stored id, and
 * a long press opens a quick-info dialog for the stored bean. Both listeners sit on the inflated
 * root view.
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
import com.galvivo.views.DialogQuickShowMovieInfo;
import com.galvivo.views.MovieImageView;

public class FeedSpotViewCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Stays -1 until a bind with non-null data.
     */
    protected int dramaId = -1;
    private ViewHolder holder;
    private DramaBean drama;

    public FeedSpotViewCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedSpotViewCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedSpotViewCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.i1;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        Object object = itemData.data;
        // Null data returns before any view changes, so the card keeps its previous content, id
        // and bean.
        if (object == null) {
            return;
        }
        // Any non-DramaBean data throws a ClassCastException here.
        drama = (DramaBean) object;
        if (drama.getCoverImage() != null) {
            BirdImageLoader.loadImageOrColor(holder.cover, drama.getCoverImage().getThumbnailPath());
        } else {
            // Without a cover image the loader is still called with a null path, so the cover view
            // is passed to it on every bind.
            BirdImageLoader.loadImageOrColor(holder.cover, null);
        }
        holder.info.setText(BirdFormatUtils.buildDramaInfo(drama));
        holder.title.setText(drama.getName());
        holder.cover.setDramaBean(drama);
        dramaId = drama.getId();
    }


    @Override
    public void onClick(View v) {
        ActivityDetailPlayer.start(getContext(), dramaId);
    }

    @Override
    public boolean onLongClick(View v) {
        DialogQuickShowMovieInfo.show(v.getContext(), drama);
        // Returning true consumes the long press, so onClick is not delivered on release
        // and the player does not open.
        return true;
    }

    static class ViewHolder {
        MovieImageView cover;
        TextView title;
        TextView info;

        ViewHolder(View view) {
            cover = (MovieImageView) view.findViewById(R.id.I1);
            title = (TextView) view.findViewById(R.id.k6);
            info = (TextView) view.findViewById(R.id.J5);
        }
    }
}
