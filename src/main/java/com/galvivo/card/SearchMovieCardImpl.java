/*
 * Search-result card for one drama. bindData casts the bound item to a DramaBean, fills the cover,
 * title, info line and actor line, highlights the search keyword in the title and actor text, and
 * stores the bean and its id. A tap on the cover or on the card opens the detail player for the
 * stored id. A long press opens a quick info dialog for the stored bean. initView must run before
 * bindData, because bindData writes through the view holder that initView creates.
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

public class SearchMovieCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {

    private ViewHolder viewHolder;
    /**
     * Stays -1 until bindData succeeds, so a tap before any binding passes -1 to the player.
     */
    protected int dramaId = -1;
    /**
     * Null until the first successful bind, and the long-press dialog receives it as is.
     */
    protected DramaBean dramaBean;

    public SearchMovieCardImpl(Context context) {
        super(context);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return LayoutStyleUtils.resolveLayout(R.layout.z3);
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        viewHolder.cover.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception thrown while starting the player is caught and printed, so a failed
            // launch ends inside this handler.
            ActivityDetailPlayer.start(getContext(), dramaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        DialogQuickShowMovieInfo.show(v.getContext(), dramaBean);
        // Returning true consumes the long press, so no click is delivered when the finger is lifted.
        return true;
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload returns early and keeps whatever the card showed before, including the
        // old id used by clicks.
        if (data.data == null) {
            return;
        }

        dramaBean = (DramaBean) data.data;
        // Without a cover image the cover view is cleared.
        if (dramaBean.getCoverImage() != null) {
            BirdImageLoader.loadImageOrColor(viewHolder.cover, dramaBean.getCoverImage().getThumbnailPath());
        } else {
            BirdImageLoader.loadImageOrColor(viewHolder.cover, null);
        }

        dramaId = dramaBean.getId();
        viewHolder.info.setText(BirdFormatUtils.buildDramaInfo(dramaBean));
        viewHolder.title.setText(dramaBean.getName());
        viewHolder.actor.setText("主演 " + dramaBean.getActor());
        viewHolder.cover.setDramaBean(dramaBean);
        // Highlighting runs after setText, so it applies to the freshly set title and actor text.
        BirdFormatUtils.highlightMatches(viewHolder.title , dramaBean.getKeyword());
        BirdFormatUtils.highlightMatches(viewHolder.actor,dramaBean.getKeyword());
    }

    static class ViewHolder {
        MovieImageView cover;
        TextView title;
        TextView info;
        TextView actor;

        ViewHolder(View v) {
            cover = v.findViewById(R.id.I1);
            title = v.findViewById(R.id.k6);
            info = v.findViewById(R.id.J5);
            actor = v.findViewById(R.id.L4);
        }
    }
}
