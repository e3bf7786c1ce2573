/*
 * Shows a favorited drama as a list card with a switch used for batch selection. bindData keeps
 * the CardItemData and the drama id, and the click handlers read both later. A tap in edit mode
 * flips the item's checked flag. Outside edit mode, a tap opens the detail player. A long press
 * posts an EditEvent. The switch's own toggle writes back into the same CardItemData, so the flag
 * and the switch stay in step.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FavoriteMovieCardImpl extends SearchMovieCardImpl implements SwitchImageView.OnSwitcherListener {
    private ViewHolder holder;
    private CardItemData itemData;
    protected DramaBean drama;
    /**
     * Drama id opened on a normal tap; it stays -1 until bindData sets it.
     */
    protected int dramaId2 = -1;

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteMovieCardImpl(Context context) {
        super(context);
    }

    @Override
    public void onSwitch(boolean status) {
        // The switch can fire before any bindData, while itemData is still null; the toggle is
        // then dropped.
        if(itemData != null) {
            itemData.setChecked(status);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.M0;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        holder = new ViewHolder(view);
        holder.switcher.setOnSwitcherListener(this);

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(itemData == null) {
            return;
        }
        // Flipping the flag and then pushing it to the switch keeps both showing the same state.
        // Outside edit mode, the id saved by bindData is opened.
        if(itemData.isEditMode()) {
            itemData.setChecked(!itemData.isChecked());
            holder.switcher.setSwitchStatus(itemData.isChecked());
        } else {
            ActivityDetailPlayer.start(getContext(), dramaId2);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The EditEvent with argument 0 goes to EventBus subscribers. Returning true consumes the
        // press, so no click follows.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload leaves the card unchanged, including the earlier itemData and id.
        if(data.data == null) return;
        drama = (DramaBean) data.data;
        itemData = data;
        holder.switcher.setSwitchStatus(itemData.isChecked());
        holder.switcher.setVisibility(data.isEditMode() ? View.VISIBLE : View.GONE);
        if(drama.getCoverImage() != null) {
            BirdImageLoader.loadImage(holder.cover, drama.getCoverImage().getThumbnailPath());
        } else {
            holder.cover.setImageDrawable(null);
        }
        dramaId2 = drama.getId();
        // Text is the relative add date, two spaces, then the summary from buildDramaInfo; Date
        // reads the add time as milliseconds since the epoch.
        holder.info.setText(RelativeDateFormat.format(new Date(drama.getFavoriteAddTime())) + "  " + BirdFormatUtils.buildDramaInfo(drama));

        holder.title.setText(drama.getName());
        holder.cover.setDramaBean(drama);
        // Runs after setText, so the keyword marking applies to the new title.
        BirdFormatUtils.highlightMatches(holder.title, drama.getKeyword());
    }

    static class ViewHolder {
        SwitchImageView switcher;
        MovieImageView cover;
        TextView title;
        TextView info;

        ViewHolder(View view) {
            switcher = (SwitchImageView) view.findViewById(R.id.r4);
            cover = (MovieImageView) view.findViewById(R.id.I1);
            title = (TextView) view.findViewById(R.id.k6);
            info = (TextView) view.findViewById(R.id.J5);
        }
    }
}
