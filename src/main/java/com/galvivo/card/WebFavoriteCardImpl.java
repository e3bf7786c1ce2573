/*
 * Shows one saved web favorite with a delete button. The same listener handles clicks on both the
 * delete button and the whole card. bindData stores the WebFavorite and fills in the title, URL
 * and icon. onClick tells the two clicks apart by view id. A delete click removes the favorite by
 * URL and posts event 1 with no payload; any other click posts event 0 carrying the favorite.
 * onClick reads the stored favorite, so a click before the first bindData would fail with a
 * NullPointerException.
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
import com.galvivo.db.WebFavorite;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.utils.BirdImageLoader;

/**
 * 网址带删除按钮收藏item
 */
public class WebFavoriteCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        ImageView deleteButton;

        ViewHolder(View rootView) {
            icon = (ImageView) rootView.findViewById(R.id.l1);
            title = (TextView) rootView.findViewById(R.id.k6);
            subtitle = (TextView) rootView.findViewById(R.id.B5);
            LinearLayout container = (LinearLayout) rootView.findViewById(R.id.i2);
            deleteButton = (ImageView) rootView.findViewById(R.id.b1);
        }
    }

    private ViewHolder viewHolder;

    /**
     * The favorite from the most recent bindData; onClick uses its URL for deletion or passes it
     * as the event payload.
     */
    private WebFavorite favorite;

    public WebFavoriteCardImpl(Context context) {
        super(context);
    }

    public WebFavoriteCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebFavoriteCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.u4;
    }

    @Override
    protected void initView(View root) {
        viewHolder = new ViewHolder(root);
        viewHolder.deleteButton.setOnClickListener(this);
        // This object listens to both the card and its delete button, so onClick must check the
        // view id to decide between removal and selection.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        favorite = itemData.getData();
        viewHolder.title.setText(favorite.getTitle());
        // A null or empty title falls back to the URL. For example, a favorite saved without a
        // title shows its URL on both lines.
        if (TextUtils.isEmpty(favorite.getTitle())) {
            viewHolder.title.setText(favorite.getUrl());
        }
        viewHolder.subtitle.setText(favorite.getUrl());
        // The icon is loaded only when an icon URL exists, with R.mipmap.G as the placeholder
        // while the image arrives.
        if (!TextUtils.isEmpty(favorite.getIconUrl())) {
            BirdImageLoader.loadImageWithPlaceholder(viewHolder.icon, favorite.getIconUrl(), R.mipmap.G);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b1) {
            // The entry is removed from storage before event 1 is posted, so whoever handles the
            // event sees the favorite already gone.
            WebFavoriteService.removeFavorite(favorite.getUrl());
            postEvent(1, null);
        } else {
            postEvent(0, favorite);
        }
    }

}
