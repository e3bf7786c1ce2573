/*
 * Shows one purchasable VIP product with its name, description and price taken from a RespProduct.
 * The selected state set through setSelected also drives the container's selected look and a
 * badge. getProductModel returns the product from the last bind that carried data, or null if
 * there was none.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespProduct;
import com.galvivo.utils.BirdFormatUtils;

public class VipsItemCardImpl extends AbsCardItemView {
    static class ViewHolder {
        TextView name;
        TextView subtitle;
        TextView price;
        TextView selectedBadge;
        RelativeLayout container;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.k6);
            subtitle = (TextView) view.findViewById(R.id.J5);
            price = (TextView) view.findViewById(R.id.s6);
            selectedBadge = (TextView) view.findViewById(R.id.Z6);
            container = (RelativeLayout) view.findViewById(R.id.i2);
        }
    }

    private ViewHolder holder;
    private RespProduct product;

    public VipsItemCardImpl(Context context) {
        super(context);
    }

    public VipsItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipsItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p4;
    }

    @Override
    public void bindData(CardItemData data) {
        // Null data leaves the previous product and texts in place.
        if (data.getData() != null) {
            this.product = (RespProduct) data.data;
            holder.subtitle.setText(product.getDescription());
            holder.name.setText(product.getName());
            // The price is formatted by formatScore and followed by the "元" unit.
            holder.price.setText(BirdFormatUtils.formatScore(product.getPrice()) + "元");
        }
    }

    @Override
    public void setSelected(boolean isSelect) {
        super.setSelected(isSelect);
        // Reads isSelected() after super has stored the state, so the container and badge always
        // follow the view's own selected flag.
        holder.container.setSelected(isSelected());
        holder.selectedBadge.setVisibility(isSelected() ? VISIBLE : GONE);
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
    }

    public RespProduct getProductModel() {
        return product;
    }
}
