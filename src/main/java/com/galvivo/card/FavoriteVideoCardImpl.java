/*
 * Shows a favorited video as a list card with a selection switch, a cover, a title, an info line
 * and a duration label. bindData stores the CardItemData and the drama id. A tap either toggles
 * the checked flag in edit mode or opens the detail player. A long press posts an EditEvent. The
 * switch's own toggle writes back to the same CardItemData. The duration comes from the first
 * entry of the drama's video list and is hidden when there is no usable time.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FavoriteVideoCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {
    private ViewHolder holder;
    private CardItemData itemData;
    /**
     * Id passed to the player on a tap; 0 until bindData sets it.
     */
    protected int videoId;
    /**
     * The switch is kept outside ViewHolder, so onClick and bindData both reach it through this
     * field.
     */
    private SwitchImageView switcher;

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteVideoCardImpl(Context context) {
        super(context);
    }

    @Override
    public void onSwitch(boolean status) {
        // Ignored while no item is bound, since itemData is still null.
        if(itemData != null) {
            itemData.setChecked(status);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.N0;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        // Same view id that FavoriteMovieCardImpl's holder uses for its switch. It is looked up
        // here directly because this ViewHolder has no switch field.
        switcher = (SwitchImageView) view.findViewById(R.id.r4);
        switcher.setOnSwitcherListener(this);

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(itemData == null) {
            return;
        }
        // Flipping the flag first and then pushing it to the switch keeps both in step; outside
        // edit mode the tap opens the stored videoId.
        if(itemData.isEditMode()) {
            itemData.setChecked(!itemData.isChecked());
            switcher.setSwitchStatus(itemData.isChecked());
        } else {
            ActivityDetailPlayer.start(getContext(), videoId);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so onClick does not also run.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload keeps the previous binding, including itemData and videoId.
        if(data.data == null) return;
        itemData = data;
        switcher.setSwitchStatus(itemData.isChecked());
        // The switch is laid out only in edit mode; GONE frees its space otherwise.
        switcher.setVisibility(data.isEditMode() ? View.VISIBLE : View.GONE);
        DramaBean drama = (DramaBean) data.data;
        if(drama.getCoverImage() != null) {
            BirdImageLoader.loadImage(holder.cover, drama.getCoverImage().getThumbnailPath());
        } else {
            holder.cover.setImageDrawable(null);
        }
        videoId = drama.getId();
        // Text is the relative add date, two spaces, a fixed label, then the actor string.
        holder.info.setText(RelativeDateFormat.format(new Date(drama.getFavoriteAddTime())) + "  " + "主演 "+drama.getActor());

        holder.title.setText(drama.getName());
        holder.cover.setDramaBean(drama);
        BirdFormatUtils.highlightMatches(holder.title, drama.getKeyword());
        // The info line is highlighted too, so a keyword that matches in the actor text is marked.
        BirdFormatUtils.highlightMatches(holder.info, drama.getKeyword());

        // Only the first video is read; a null or empty list hides the label.
        if(drama.getVideos() != null && !drama.getVideos().isEmpty()) {
            holder.duration.setVisibility(VISIBLE);
            holder.duration.setText(StringUtils.formatDuration(((DramaVideosBean) drama.getVideos().get(0)).getTime()));
            // The text is set before this check, so a time of 0 or less, for example 0, ends with
            // the label GONE whatever formatDuration returned.
            if(((DramaVideosBean) drama.getVideos().get(0)).getTime() <= 0) {
                holder.duration.setVisibility(GONE);
            }
        } else {
            holder.duration.setVisibility(GONE);
        }
    }

    static class ViewHolder {
        MovieImageView cover;
        TextView duration;
        TextView title;
        TextView info;

        ViewHolder(View view) {
            cover = (MovieImageView) view.findViewById(R.id.I1);
            duration = (TextView) view.findViewById(R.id.Y6);
            title = (TextView) view.findViewById(R.id.k6);
            info = (TextView) view.findViewById(R.id.J5);
        }
    }
}
