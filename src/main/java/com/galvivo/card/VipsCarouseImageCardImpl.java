/*
 * Shows one VIP carousel slide with an image, title and subtitle, taken from a
 * ConfigVipCarousel.ListBean. bindData parses the first comma-separated id into position and
 * attaches the click listener only if that parse succeeds. A click then opens the detail player
 * for that id.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.ConfigVipCarousel;
import com.galvivo.utils.BirdImageLoader;

public class VipsCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {
    static class ViewHolder {
        LinearLayout head;
        ImageView cover;
        TextView title;
        TextView subtitle;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.I1);
            title = (TextView) view.findViewById(R.id.k6);
            subtitle = (TextView) view.findViewById(R.id.o5);
            head = (LinearLayout) view.findViewById(R.id.u3);
        }
    }

    private ViewHolder holder;
    /**
     * The drama id opened on click, or -1 when the current bean gave no usable id.
     */
    public int position = -1;

    public VipsCarouseImageCardImpl(Context context) {
        super(context);
    }

    public VipsCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipsCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.l4;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
    }

    @Override
    public void bindData(CardItemData data) {
        if (data == null || data.getData() == null)
            return;

        ConfigVipCarousel.ListBean bean = (ConfigVipCarousel.ListBean) data.getData();
        // Everything is cleared before the early return, so a recycled view never shows the
        // previous slide's image or text, or opens its id.
        position = -1;
        setOnClickListener(null);
        holder.cover.setImageDrawable(null);
        holder.title.setText(null);
        holder.subtitle.setText(null);
        if (TextUtils.isEmpty(bean.getVodIds())) {
            return;
        }

        // For "12,34" the parse gives 12. A non-numeric first id throws and is caught: position
        // stays -1, the text stays empty and no listener is attached.
        try {
            // the first of the comma-separated ids is opened on click
            position = Integer.parseInt(bean.getVodIds().split(",")[0]);
            if (bean.getImageUrl() != null) {
                BirdImageLoader.loadImage(holder.cover, bean.getImageUrl());
            }
            holder.title.setText(bean.getTitle());
            holder.subtitle.setText(bean.getSubtitle());

            setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Reached only after a successful parse, because the listener is attached last, inside the
        // try.
        ActivityDetailPlayer.start(getContext(), position);
    }
}
