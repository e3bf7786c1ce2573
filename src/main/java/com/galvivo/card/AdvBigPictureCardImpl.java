/*
 * Shows one ad item in a card list and picks how to render it by the ad's type. When AdvManager
 * has a loader for that type, the loader inflates the ad into thirdLayout and the picture is
 * hidden; otherwise the ad picture is loaded into pictureView. The bound item is kept in a field,
 * so a tap on the picture can report the click and pass the item to AdvSchemaCenter.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adv.AdvManager;
import com.galvivo.adv.contract.IThirdAdvLoader;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvSchemaCenter;
import com.galvivo.bird.R;
import com.galvivo.utils.BirdImageLoader;

/**
 * An ad in a card list: the app's own ad is its picture, which opens the ad's link; a third-party
 * ad is filled in by the loader of its network. Each bind counts as a show of the ad.
 */
public class AdvBigPictureCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ImageView pictureView;
    private FrameLayout thirdLayout;
    /**
     * The item from the last bind, read by onClick. It becomes null when a card is bound without
     * ad data.
     */
    private AdvItemModel item;

    public AdvBigPictureCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ads_adv_big_picture_card;
    }

    @Override
    protected void initView(View view) {
        pictureView = view.findViewById(R.id.adv_picture);
        thirdLayout = view.findViewById(R.id.adv_third_layout);
        // Only the app's own picture gets this listener; views put into thirdLayout are not given
        // it here.
        pictureView.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        item = (AdvItemModel) data.getData();
        // A card without ad data leaves its old views on screen and counts no show, and with item
        // now null it ignores taps.
        if (item == null) {
            return;
        }
        IThirdAdvLoader loader = AdvManager.getInstance().getLoader(item.getAdType());
        // Cleared on every bind, so a recycled card does not keep a previous third-party ad's
        // views under the new one.
        thirdLayout.removeAllViews();
        if (loader != null) {
            pictureView.setVisibility(GONE);
            loader.inflateAds(item, thirdLayout);
        } else {
            pictureView.setVisibility(VISIBLE);
            BirdImageLoader.loadImage(pictureView, item.getAdPic());
        }
        // Counted on each bind, so binding the same item again, as when a recycled card scrolls
        // back in, reports another show.
        AdStatisticHelper.onAdItemShow(item);
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        AdStatisticHelper.onAdClick(item);
        // The card's context must be an Activity; the cast throws otherwise.
        AdvSchemaCenter.handleAdvClick((Activity) getContext(), item);
    }
}
