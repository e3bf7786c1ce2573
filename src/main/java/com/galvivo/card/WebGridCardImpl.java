/*
 * Fills a grid with website shortcuts read from the "config.web.home" config list, using
 * GCDefaultConst defaults when that config is absent. initView clears the grid once and adds one
 * inflated item for each entry that passes the type filter. Each ItemViewHolder shows the site's
 * name, URL and icon. On tap it plays a click animation and only afterwards reports the site to
 * the card's OnItemClickListener. Because the listener is read when the animation ends, it can be
 * set after the grid is built. Without a listener, taps only animate. bindData is empty, so the
 * grid depends on config alone.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.db.WebFavorite;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.views.widgets.CustomGridView;

import java.util.List;

/**
 * 网址Grid标签
 */
public class WebGridCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        CustomGridView gridView;

        ViewHolder(View rootView) {
            gridView = (CustomGridView) rootView.findViewById(R.id.E0);
        }
    }

    private ViewHolder viewHolder;

    /**
     * Set through setOnItemClickListener and read each time a click animation finishes; null is
     * allowed and simply drops the callback.
     */
    public OnItemClickListener itemClickListener;

    /**
     * It is an inner, non-static class so its click handler can reach
     * WebGridCardImpl.this.itemClickListener.
     */
    class ItemViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView title;
        TextView subtitle;

        /**
         * The site most recently passed to bind; it is the value handed to onSiteClicked.
         */
        WebsiteInfo websiteInfo;

        private View itemView;

        ItemViewHolder(Context context) {
            // Inflating with a null parent leaves the item detached until the grid's addView
            // places it.
            itemView = LayoutInflater.from(context).inflate(R.layout.w4, null);
            icon = (ImageView) itemView.findViewById(R.id.l1);
            title = (TextView) itemView.findViewById(R.id.k6);
            subtitle = (TextView) itemView.findViewById(R.id.B5);
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.i2);
            ImageView arrow = (ImageView) itemView.findViewById(R.id.b1);
            // Only the whole item view is clickable, so any tap inside an item goes through the
            // animation and then to the listener.
            itemView.setOnClickListener(this);
        }

        public void bind(WebsiteInfo websiteInfo) {
            this.websiteInfo = websiteInfo;
            title.setText(websiteInfo.getName());
            subtitle.setText(websiteInfo.getUrl());
            // Sites with an icon URL get a loaded image with the R.mipmap.G placeholder. Sites
            // without one keep the layout's icon, tinted with a color that WebUrlTools derives
            // from the URL.
            if (!TextUtils.isEmpty(websiteInfo.getIconUrl())) {
                BirdImageLoader.loadImageWithPlaceholder(icon, websiteInfo.getIconUrl(), R.mipmap.G);
            } else {
                icon.setColorFilter(WebUrlTools.getUrlColor(websiteInfo.getUrl()));
            }
        }

        @Override
        public void onClick(View v) {
            AnimUtils.clickAnim(v, new AnimUtils.AnimListener
                    () {
                @Override
                public void onAnimEnd(View v) {
                    super.onAnimEnd(v);
                    // The listener is fetched here, after the animation, rather than when the tap
                    // happens, so the current listener at that moment receives the site.
                    OnItemClickListener listener = WebGridCardImpl.this.itemClickListener;
                    if (listener != null) {
                        listener.onSiteClicked(websiteInfo);
                    }
                }
            });
        }

    }

    public WebGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebGridCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v4;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        // The config list is read as WebsiteInfo objects, with the default home list as the
        // fallback value.
        List<WebsiteInfo> websiteInfoList = GlobalConfig.getInstance().getConfigList("config.web.home", WebsiteInfo.class, GCDefaultConst.getDefaultWebHome());
        // The grid is emptied first, so every item in it comes from this single pass.
        viewHolder.gridView.removeAllViews();
        // A null list leaves the grid empty instead of throwing.
        if (websiteInfoList != null) {
            for (int i = 0; i < websiteInfoList.size(); ++i) {
                WebsiteInfo info = websiteInfoList.get(i);
                // only sites of type 1 are shown in the grid
                if (info.getType() == 1) {
                    ItemViewHolder vh = new ItemViewHolder(getContext());
                    vh.bind(info);
                    viewHolder.gridView.addView(vh.itemView);
                }
            }
        }
    }

    @Override
    public void bindData(CardItemData itemData) {

    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag is cast to int and passed to ActivityDetailPlayer.start; a null
        // or non-Integer tag would throw during unboxing or casting.
        ActivityDetailPlayer.start(getContext(), (int) v.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }



    /**
     * The host implements these callbacks to learn which entry was picked; the grid items call
     * onSiteClicked with their bound WebsiteInfo.
     */
    public interface OnItemClickListener {
        void onFavoriteClicked(WebFavorite favorite);

        void onSiteClicked(WebsiteInfo websiteInfo);

    }

}
