/*
 * Membership purchase screen: it loads the product list, shows one selectable card per product
 * with the first preselected, and on pay creates an order for the selected product once the user
 * confirms a dialog. Login is checked in start before the screen is opened. A StatefulLayout
 * switches between loading, error with retry, and content around the two network calls. The screen
 * registers on EventBus in doOnCreate, unregisters in onDestroy, and closes when a
 * SuccessCloseEvent arrives.
 */
package com.galvivo.module.vips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.card.VipsItemCardImpl;
import com.galvivo.event.SuccessCloseEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespCreateOrder;
import com.galvivo.net.data.RespProduct;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;
import com.galvivo.net.OnHttpListener;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心
 */

public class ActivityJoinVip extends SwipeActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * Looks the views up once by id, so it relies on the layout from getLayoutId already being
     * set, which is why doOnCreate builds it.
     */
    static class ViewHolder {
        LinearLayout backView;
        LinearLayout productContainer;
        Button payButton;
        StatefulLayout statefulLayout;

        ViewHolder(Activity activity) {
            backView = activity.findViewById(R.id.b2);
            productContainer = activity.findViewById(R.id.i2);
            payButton = activity.findViewById(R.id.x);
            statefulLayout = activity.findViewById(R.id.j3);
        }
    }

    /**
     * Logged-out users are sent to login instead, so this entry point opens the screen only for
     * logged-in users.
     */
    public static void start(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.jumpToLogin(context);
            return;
        }
        Intent intent = new Intent(context, ActivityJoinVip.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_vip;
    }


    @Override

    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.backView.setOnClickListener(this);
        mViewHolder.payButton.setOnClickListener(this);
        getProducts();
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b2) {
            finish();
        }
        // The order is submitted only when the dialog is confirmed; either answer dismisses the
        // dialog.
        if (v.getId() == R.id.x) {
            //提交数据
            final SampleDialog dialog = new SampleDialog(this);
            dialog.setTitleText("支付中");
            dialog.setContentText("若无法完成，请手动重启助手后提交");
            dialog.show();
            dialog.setOnDialogListener(new SampleDialog.OnDialogListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        submitData();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private void submitData() {
        mViewHolder.statefulLayout.showLoading();
        final long productId = getProductId();
        // getProductId yields -1 when no card is selected or the selected card has no product
        // model.
        if (productId < 0) {
            CommonToast.showToast("请选择后再试！");
            return;
        }
        BirdApiService.getInstance().createOrder(NetHelper.buildParams("productId", String.valueOf(productId)))
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<RespCreateOrder>>() {

                    // Brings the content back so the pay button can be used again; this handler
                    // returns false, whereas the product load's handler, which shows its own toast
                    // and error view, returns true.
                    @Override
                    public boolean onFailure(Throwable throwable) {
                        mViewHolder.statefulLayout.showContent();
                        return false;
                    }

                    @Override
                    public void onSuccess(BaseResult<RespCreateOrder> resultModel) throws Throwable {
                        // Anything but a non-null result with code 200 and non-null data is turned
                        // into a BaseException thrown from onSuccess.
                        if (resultModel == null || resultModel.getCode() != 200 || resultModel.getData() == null) {
                            throw new BaseException("充值出错，请重试");
                        }
                        CommonToast.showToast("创建订单成功,正在跳转支付页面…");
                        startPay(resultModel.getData());
                    }
                });
    }

    private void startPay(RespCreateOrder data) {
        // 创建订单成功后跳转到成功支付页面
        ActivitySuccess.start(this, 2);
    }


    /**
     * Walks the container in view order, skips children that are not product cards, and returns
     * the id of the first selected card; -1 means nothing usable is selected.
     */
    private long getProductId() {
        for (int i = 0; i < mViewHolder.productContainer.getChildCount(); i++) {
            if (mViewHolder.productContainer.getChildAt(i) instanceof VipsItemCardImpl) {
                VipsItemCardImpl child = (VipsItemCardImpl) mViewHolder.productContainer.getChildAt(i);
                if (child.isSelected()) {
                    if (child.getProductModel() != null) {
                        return child.getProductModel().getId();
                    }
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * On failure the message is toasted and the error view retries by calling this method again;
     * on success the cards are appended to the container.
     */
    private void getProducts() {
        mViewHolder.statefulLayout.showLoading();
        BirdApiService.getInstance().getProducts()
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<List<RespProduct>>() {
                    @Override
                    public boolean onFailure(Throwable throwable) {
                        CommonToast.showToast(throwable.getMessage());
                        mViewHolder.statefulLayout.showError(new StatefulLayout.OnLoadingListener() {

                            @Override
                            public void onLoading(View view) {
                                getProducts();
                            }
                        });
                        return true;
                    }

                    @Override
                    public void onSuccess(List<RespProduct> models) throws Throwable {
                        // Content is shown before the null check, so a null list still leaves the
                        // content view up when the exception is thrown.
                        mViewHolder.statefulLayout.showContent();
                        if (models == null) {
                            throw new BaseException("加载失败！");
                        }
                        updateProducts(models);
                    }
                });
    }

    /**
     * Cards are added in list order and only the first is preselected, so pay can work without a
     * tap; an empty list adds nothing and leaves nothing selected.
     */
    private void updateProducts(List<RespProduct> models) {
        for (int i = 0; i < models.size(); i++) {
            VipsItemCardImpl itemView = createProductItem(models.get(i));
            itemView.setSelected(i == 0);
            mViewHolder.productContainer.addView(itemView);
        }
    }

    private VipsItemCardImpl createProductItem(RespProduct model) {
        final VipsItemCardImpl itemView = new VipsItemCardImpl(this);
        itemView.bindData(new CardItemData(model));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every card first makes a tap move the selection instead of adding a
                // second selected card.
                clearSelection();
                itemView.setSelected(true);
            }
        });
        return itemView;
    }

    private void clearSelection() {
        for (int i = 0; i < mViewHolder.productContainer.getChildCount(); i++) {
            if (mViewHolder.productContainer.getChildAt(i) instanceof VipsItemCardImpl) {
                mViewHolder.productContainer.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and closes this screen when a success-close event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(SuccessCloseEvent event) {
        finish();
    }
}
