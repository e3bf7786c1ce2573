/*
 * Shows a drama cover and title with a play button and two tab buttons. Play runs a click
 * animation and, when it ends, opens the detail player for the id stored at bind time. Each tab
 * button plays a click animation and posts a TabEvent with 2 or 3 on the default EventBus. The
 * card keeps only the drama's id, not the drama itself.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.RectRelativeLayout;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class PlanetMovieCardImpl extends AbsCardItemView implements View.OnClickListener {


    static class ViewHolder {
        TextView titleText;
        ImageView poster;

        ImageView playButton;
        ImageView homeTabButton;
        ImageView detailTabButton;

        RectRelativeLayout rectLayout;

        ViewHolder(View itemView) {
            poster = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            playButton = itemView.findViewById(R.id.iv_play);
            homeTabButton = itemView.findViewById(R.id.iv_home_tab);
            detailTabButton = itemView.findViewById(R.id.iv_detail_tab);
            RoundCoverLayout coverLayout = itemView.findViewById(R.id.layout_round_cover);
            rectLayout = itemView.findViewById(R.id.layout_cover);
        }
    }

    private ViewHolder viewHolder;
    /**
     * -1 until the first bind. It is read when the play animation ends, so a rebind during the
     * animation opens the newer drama.
     */
    protected int dramaId = -1;

    public PlanetMovieCardImpl(Context context) {
        super(context);
    }

    protected int getLayoutId() {
        return R.layout.card_planet_movie;
    }

    protected void initView(View itemView) {
        itemView.setOnClickListener(this);
        viewHolder = new ViewHolder(this);
        viewHolder.detailTabButton.setOnClickListener(this);
        viewHolder.homeTabButton.setOnClickListener(this);
        viewHolder.playButton.setOnClickListener(this);
        viewHolder.rectLayout.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            // The player starts in onAnimEnd, after the click animation rather than at the tap.
            AnimUtils.clickAnim(v, new AnimUtils.AnimListener() {
                @Override
                public void onAnimEnd(View animView) {
                    ActivityDetailPlayer.start(getContext(), dramaId);
                }
            });
        }
        // These are separate ifs, but a view has one id, so at most one branch runs per tap.
        if (v.getId() == R.id.iv_home_tab) {
            AnimUtils.playClickAnim(v);
            // The home tab sends 2 and the detail tab sends 3; the number goes unchanged to bus
            // subscribers.
            EventBus.getDefault().post(new TabEvent(2));
        }
        if (v.getId() == R.id.iv_detail_tab) {
            AnimUtils.playClickAnim(v);
            EventBus.getDefault().post(new TabEvent(3));
        }
    }


    @Override
    public void bindData(CardItemData item) {
        // item.data must be a non-null DramaBean; the title briefly gets its string form before
        // the name replaces it.
        DramaBean drama = (DramaBean) item.data ;

        viewHolder.titleText.setText(item.data+"");
        // Without a cover the poster is cleared.
        if (null != drama.getCoverImage()) {
            BirdImageLoader.loadImageOrColor(viewHolder.poster, drama.getCoverImage().getThumbnailPath());
        } else {
            BirdImageLoader.loadImageOrColor(viewHolder.poster, null);
        }
        viewHolder.titleText.setText(drama.getName());
        dramaId = drama.getId();
        // Logs position and name at error level.
        DebugLog.e("PlanetMovieCardImpl", " Position=" + item.getPosition() + " name" + drama.getName() + " ");
    }


    public PlanetMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanetMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
