/*
 * Shows the user's balance and its cash equivalent, lets them pick one fixed withdrawal amount and
 * a payout account, and submits a withdrawal after a confirmation dialog. mRealCash is the balance
 * converted by the account rate and acts as the shared limit: tiles above it are dimmed and refuse
 * selection. mCurrentAddress is filled from the FragmentAccountAddress result and re-validated
 * against the server list by checkAddressLegal, which decides whether the account card or the add
 * button appears. onResume refreshes the balance, the tile state and the account check each time
 * the screen comes to the front. The screen registers with EventBus in doOnCreate and unregisters
 * in onDestroy, so a SuccessCloseEvent closes it.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SuccessCloseEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigAccountSetting;
import com.galvivo.net.data.RespAccountAddress;
import com.galvivo.net.data.RespUserAccount;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.JumpCenter;

import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.RollingNumberTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityBalance extends SwipeActivity implements View.OnClickListener
{
    /**
     * setItemSelect writes the tag of whatever tile it touches here, whether that tile is being
     * selected or not. startWithdraw therefore recomputes the value from the grid before using it.
     */
    private int mSelectedMoney = -1;
    /**
     * Inflated once in doOnCreate and reused; it is put back into addressContainer whenever no
     * valid account is chosen.
     */
    private View mAddressAddBtn;
    private ViewHolder mViewHolder;
    /**
     * Derived from the balance in getBalance. It stays 0.0 until the first balance response, so
     * before then every tile counts as unaffordable.
     */
    private float mRealCash = 0.0f;
    /**
     * Set from the FragmentAccountAddress result and cleared when the server returns no addresses
     * or no longer lists the chosen account.
     */
    private RespAccountAddress mCurrentAddress;

    private void clearSelection()
    {
        // Deselects every tile. Callers run this before marking a new tile, so at most one tile is
        // selected at a time.
        for(int i=0; i<mViewHolder.cashGrid.getChildCount(); i++)
        {
            setItemSelect(((TextView) mViewHolder.cashGrid.getChildAt(i)), false);
        }
    }

    private TextView createItemView(int num)
    {
        TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.S, null);
        item.setText(num + "元");
        // The tag holds the integer amount, which getSelectedCash, setItemSelect and
        // updateCashList read back as an int.
        item.setTag(num);

        item.setOnClickListener(v -> {
            // Up to and including the available cash, so with 50.0 available a tap on 50 is accepted.
            if(num <= mRealCash)
            {
                clearSelection();
                setItemSelect(item, true);
            }
            else
            {
                CommonToast.showToast("金币不足");
            }
        });

        return item;
    }

    /**
     * Re-checks that the chosen account still exists on the server. If it does, the account is
     * shown as a card that reopens the picker under request 1000. If the list is empty, no
     * account is chosen or the chosen one is gone, the add button is shown instead.
     */
    private void checkAddressLegal()
    {
        mViewHolder.stateLayout.showLoading();
        BirdApiService.getInstance()
                .getAccountAddressList()
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<List<RespAccountAddress>>>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        mViewHolder.stateLayout.showContent();
                        return super.onFailure(e);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<RespAccountAddress>> result) throws Throwable {
                        mViewHolder.stateLayout.showContent();

                        // The card needs both a non-empty server list and a chosen account; every
                        // other case falls through to the add button.
                        if(!CollectionUtil.isEmpty(result.getData()) && mCurrentAddress != null)
                        {
                            // check legal
                            mViewHolder.addressContainer.removeAllViews();
                            boolean legal = false;
                            for(RespAccountAddress address : result.getData())
                            {
                                // Accounts are matched by id only. The card then shows the locally
                                // held mCurrentAddress object, not the server's copy.
                                if(address.getId() == mCurrentAddress.getId())
                                {
                                    legal = true;
                                    break;
                                }
                            }

                            if(legal)
                            {
                                // The card is built by CardFactoryImpl with type 51 and bound to
                                // the chosen account. Tapping it reopens the account picker under
                                // the same request code as the add button.
                                AbsCardItemView view = CardFactoryImpl.getInstance().createItemView(ActivityBalance.this, 51);
                                view.bindData(new CardItemData(mCurrentAddress));
                                mViewHolder.addressContainer.addView(view);

                                view.setOnClickListener(v -> {
                                    CommonFragmentActivity.startForResult(ActivityBalance.this, FragmentAccountAddress.class, null, 1000);
                                });
                            }
                            else
                            {
                                mViewHolder.addressContainer.addView(mAddressAddBtn);
                                mCurrentAddress = null;
                            }
                        }
                        else {
                            mViewHolder.addressContainer.removeAllViews();
                            mViewHolder.addressContainer.addView(mAddressAddBtn);
                            mCurrentAddress = null;
                        }
                    }
                });
    }

    private void getBalance()
    {
        mViewHolder.stateLayout.showLoading();
        BirdApiService.getInstance()
                .getUserAccount()
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<RespUserAccount>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        mViewHolder.stateLayout.showContent();
                        return true;
                    }

                    @Override
                    public void onSuccess(RespUserAccount result) throws Throwable {
                        mViewHolder.stateLayout.showContent();

                        // A null account response is raised as a BaseException instead of being
                        // read.
                        if(result == null)
                        {
                            throw new BaseException("获取账号信息出错！");
                        }

                        mViewHolder.balanceText.setNumber((float) result.getBalance(), true);
                        // balanceText shows the raw balance. mRealCash, the balance divided by the
                        // account rate, drives cashText and the affordability checks.
                        mRealCash = BirdFormatUtils.divideByAccountRate((float) result.getBalance());
                        mViewHolder.cashText.setNumber(mRealCash, true);

                        clearSelection();
                        // The first tile, 10, is selected by default, and updateCashList then
                        // deselects and dims any tile above mRealCash. With mRealCash 25, tile 10
                        // stays selected and tiles 30 to 200 are dimmed. With mRealCash 5, tile 10
                        // is also deselected, leaving no selection.
                        setItemSelect((TextView) mViewHolder.cashGrid.getChildAt(0), true);

                        updateCashList();
                    }
                });
    }

    /**
     * Returns the tag of the first selected tile, or -1 when none is selected; startWithdraw
     * rejects -1.
     */
    private int getSelectedCash()
    {
        for(int i=0; i<mViewHolder.cashGrid.getChildCount(); i++)
        {
            if(mViewHolder.cashGrid.getChildAt(i).isSelected())
            {
                return (int) mViewHolder.cashGrid.getChildAt(i).getTag();
            }
        }

        return -1;
    }

    private void setItemSelect(TextView view, boolean select)
    {
        // The tag is recorded even when deselecting, so after clearSelection this field holds the
        // last tile's amount.
        mSelectedMoney = (int) view.getTag();

        view.setSelected(select);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(select ? R.color.m : R.color.j));
    }

    public static void start(Context context)
    {
        // A user who is not signed in is sent to the login flow instead.
        if(!UserProvider.getInstance().isLogin())
        {
            JumpCenter.jumpToLogin(context);
            return;
        }

        // Without an account setting, or with a non-positive exchange rate, the screen does not
        // open and no message is shown.
        if(ConfigAccountSetting.getInstance() == null || ConfigAccountSetting.getInstance().getExchangeRate() <= 0)
        {
            return;
        }

        Intent intent = new Intent(context, ActivityBalance.class);
        context.startActivity(intent);
    }

    private void startWithdraw()
    {
        try {
            // Validation errors are thrown as plain Exceptions and caught below. Each one becomes
            // a toast, and no request is sent.
            mSelectedMoney = getSelectedCash();

            if(mSelectedMoney <= 0)
            {
                throw new Exception("您还没选提现金额");
            }

            if(mCurrentAddress == null)
            {
                throw new Exception("您还没选提现账户");
            }

            mViewHolder.stateLayout.showLoading();
            BirdApiService.getInstance()
                    .withdraw(mCurrentAddress.getId(), BirdFormatUtils.multiplyByAccountRate(mSelectedMoney))
                    .compose(RxTransformer.defaultTransformer())
                    .subscribe(new OnHttpListener<BaseResult<String>>() {
                        @Override
                        public boolean onFailure(Throwable e) {
                            mViewHolder.stateLayout.showContent();
                            CommonToast.showToast(e.getMessage());
                            return super.onFailure(e);
                        }

                        @Override
                        public void onSuccess(BaseResult<String> result) throws Throwable {
                            mViewHolder.stateLayout.showContent();
                            // Only code 200 counts as success and opens ActivitySuccess with 1;
                            // any other code is raised with the server's message.
                            if(result.getCode() == 200)
                            {
                                CommonToast.showToast("申请提现成功！");
                                ActivitySuccess.start(ActivityBalance.this, 1);
                            }
                            else {
                                throw new BaseException(result.getMessage());
                            }
                        }
                    });
        }
        catch (Exception e)
        {
            CommonToast.showToast(e.getMessage());
        }
    }

    private void updateCashList()
    {
        for(int i=0; i<mViewHolder.cashGrid.getChildCount(); i++)
        {
            // Tiles above mRealCash are deselected and shown at half opacity, and affordable ones
            // get full opacity back. A tile equal to mRealCash counts as affordable, which matches
            // the tap check in createItemView.
            if((int) mViewHolder.cashGrid.getChildAt(i).getTag() > mRealCash)
            {
                setItemSelect(((TextView) mViewHolder.cashGrid.getChildAt(i)), false);
                mViewHolder.cashGrid.getChildAt(i).setAlpha(0.5f);
            }
            else {
                mViewHolder.cashGrid.getChildAt(i).setAlpha(1.0f);
            }
        }
    }

    static class ViewHolder
    {
        StatefulLayout stateLayout;
        LinearLayout backLayout;
        RollingNumberTextView balanceText;
        RollingNumberTextView cashText;
        Button recordButton;
        CustomGridView cashGrid;
        LinearLayout addressContainer;
        Button withdrawButton;

        ViewHolder(SwipeActivity activity)
        {
            backLayout = activity.findViewById(R.id.b2);

            RelativeLayout title = activity.findViewById(R.id.v3);
            TextView titleText = activity.findViewById(R.id.t6);

            balanceText = activity.findViewById(R.id.O4);
            cashText = activity.findViewById(R.id.P4);
            recordButton = activity.findViewById(R.id.o);
            cashGrid = activity.findViewById(R.id.u2);
            addressContainer = activity.findViewById(R.id.X1);
            withdrawButton = activity.findViewById(R.id.x);
            stateLayout = activity.findViewById(R.id.j3);
        }
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.backLayout.setOnClickListener(this);
        mViewHolder.withdrawButton.setOnClickListener(this);
        mViewHolder.recordButton.setOnClickListener(this);

        // The amounts are fixed at 10, 30, 50, 100 and 200 and added in that order, so child 0 is
        // always the 10 tile.
        mViewHolder.cashGrid.addView(createItemView(10));
        mViewHolder.cashGrid.addView(createItemView(30));
        mViewHolder.cashGrid.addView(createItemView(50));
        mViewHolder.cashGrid.addView(createItemView(100));
        mViewHolder.cashGrid.addView(createItemView(200));

        mAddressAddBtn = LayoutInflater.from(this).inflate(R.layout.L, null);
        // Opens the account picker, whose result comes back to onActivityResult under request code
        // 1000.
        mAddressAddBtn.setOnClickListener(view -> {
            CommonFragmentActivity.startForResult(ActivityBalance.this, FragmentAccountAddress.class, null, 1000);
        });

        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1000 with data replaces the chosen account. A picker closed without data
        // keeps the previous one.
        if(requestCode == 1000 && data != null)
        {
            mCurrentAddress = (RespAccountAddress) data.getSerializableExtra("data");
        }

        // Runs for every result, so the current account is re-validated even when it has not
        // changed.
        checkAddressLegal();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.b2)
        {
            finish();
        }

        if(v.getId() == R.id.x)
        {
            // The withdrawal runs only after the positive choice, and the dialog is dismissed on
            // either choice.
            SampleDialog dialog = new SampleDialog(this);
            dialog.setTitleText("提现提示")
                    .setContentText("确定提现到账户？")
                    .setOnDialogListener(isPositive -> {
                        if(isPositive)
                        {
                            startWithdraw();
                        }
                        dialog.dismiss();
                    }).show();
        }

        if(v.getId() == R.id.o)
        {
            CommonFragmentActivity.start(this, FragmentWithdrawRecord.class, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // updateCashList here uses mRealCash from the last load, because getBalance finishes
        // asynchronously and applies the new value again on success.
        getBalance();
        updateCashList();
        checkAddressLegal();
    }

    /**
     * The event is delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(SuccessCloseEvent event)
    {
        finish();
    }
}
