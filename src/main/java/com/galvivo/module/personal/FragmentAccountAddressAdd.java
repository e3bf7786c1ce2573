/*
 * Collects a new withdrawal account, made of a type, an address, a name and, for the bank type, a
 * bank field, and posts it through BirdApiService.addAccountAddress. initView fills the type grid
 * with three tagged items and preselects the first. Tapping an item clears every item and then
 * selects it, which records the type and shows or hides the bank field. The submit button runs
 * checkInput, which copies the trimmed inputs into fields, and only then submitAccountAddress,
 * which reads those fields. On a 200 response the hosting activity finishes.
 */
package com.galvivo.module.personal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RequestAddress;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.CustomGridView;

public class FragmentAccountAddressAdd extends BaseFragment implements View.OnClickListener {

  static class ViewHolder {

    Button submitButton;
    TextView bankLabel;
    ImageView closeIcon;
    CustomGridView typeGrid;
    EditText addressInput;
    EditText bankInput;
    EditText nameInput;

    ViewHolder(View view) {
      this.typeGrid = ((CustomGridView) view.findViewById(R.id.a));
      this.addressInput = ((EditText) view.findViewById(R.id.Y));
      this.bankInput = ((EditText) view.findViewById(R.id.Z));
      this.nameInput = ((EditText) view.findViewById(R.id.c0));
      this.submitButton = ((Button) view.findViewById(R.id.x));
      this.closeIcon = ((ImageView) view.findViewById(R.id.b1));
      this.bankLabel = ((TextView) view.findViewById(R.id.R4));
    }
  }

  /**
   * These fields hold the values sent to the server: checkInput fills the address, bank and name,
   * and setItemSelect fills the type.
   */
  private String mInputAccountAddress;
  private String mInputAccountBank;
  private String mInputAccountName;
  private String mInputAccountType;
  private ViewHolder mViewHolder;

  private void checkInput()
      throws BaseException {
    this.mInputAccountAddress = this.mViewHolder.addressInput.getText().toString().trim();
    this.mInputAccountBank = this.mViewHolder.bankInput.getText().toString().trim();
    this.mInputAccountName = this.mViewHolder.nameInput.getText().toString().trim();
    // Checks run in a fixed order and the first failure throws, so only one message is shown; e.g.
    // a 101-character address fails before the name is looked at.
    if (TextUtils.isEmpty(this.mInputAccountType)) {
      throw new BaseException("您还没选账户类型");
    }
    if (TextUtils.isEmpty(this.mInputAccountAddress)) {
      throw new BaseException("账户地址不能为空");
    }
    if (this.mInputAccountAddress.length() > 100) {
      throw new BaseException("账户地址过长");
    }
    if (TextUtils.isEmpty(this.mInputAccountName)) {
      throw new BaseException("真实姓名不能为空");
    }
    if (this.mInputAccountName.length() > 20) {
      throw new BaseException("真实姓名过长");
    }
    // The bank field is required only when the type is not a substring of "支付宝|微信"; of the three
    // grid items, only the third, "银行", needs it.
    if ((!"支付宝|微信".contains(this.mInputAccountType)) && (TextUtils.isEmpty(this.mInputAccountBank))) {
      throw new BaseException("银行信息未填");
    }
  }

  private void clearSelection() {
    int i = 0;
    while (i < this.mViewHolder.typeGrid.getChildCount()) {
      setItemSelect((TextView) this.mViewHolder.typeGrid.getChildAt(i), false);
      i += 1;
    }
  }

  private TextView createItemView(String text) {
    final TextView itemView = (TextView) LayoutInflater.from(getContext())
        .inflate(R.layout.R, null);
    itemView.setText(text);
    // The tag equals the shown text, and setItemSelect reads it back as the account type that is
    // sent.
    itemView.setTag(text);
    itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View clickedView) {
        FragmentAccountAddressAdd.this.clearSelection();
        FragmentAccountAddressAdd.this.setItemSelect(itemView, true);
      }
    });
    return itemView;
  }

  private void setItemSelect(TextView textView, boolean selected) {
    // Every call, even with selected false, overwrites mInputAccountType with this item's tag, so
    // clearSelection leaves it at the last child's tag; the type is right only because the
    // selecting call comes after the clearing pass.
    this.mInputAccountType = ((String) textView.getTag());
    textView.setSelected(selected);
    textView.setGravity(17);
    textView.setTextColor(getResources().getColor(selected ? R.color.m : R.color.j));
    boolean bankView = !"支付宝|微信".contains(this.mInputAccountType);
    this.mViewHolder.bankLabel.setVisibility(bankView ? View.VISIBLE : View.GONE);
    this.mViewHolder.bankInput.setVisibility(!bankView ? View.GONE : View.VISIBLE);
  }

  private void submitAccountAddress() {
    RequestAddress address = new RequestAddress();
    // The bank text travels as the mark and the account address as the number.
    address.setMark(this.mInputAccountBank);
    address.setNumber(this.mInputAccountAddress);
    address.setType(this.mInputAccountType);
    address.setName(this.mInputAccountName);

    BirdApiService.getInstance().addAccountAddress(address)
        .compose(RxTransformer.defaultTransformer())
        .subscribe(new OnHttpListener<BaseResult<String>>() {
          public boolean onFailure(Throwable throwable) {
            CommonToast.showToast(throwable.getMessage());
            return true;
          }

          public void onSuccess(BaseResult<String> baseResult)
              throws Throwable {
            if (baseResult.getCode() != 200) {
              throw new Exception(baseResult.getMessage());
            }
            FragmentAccountAddressAdd.this.getActivity().finish();
            CommonToast.showToast("添加成功");
          }
        });
  }

  protected int getLayoutId() {
    return R.layout.C1;
  }

  protected void initView() {
    this.mViewHolder = new ViewHolder(getCurrentView());
    this.mViewHolder.submitButton.setOnClickListener(this);
    this.mViewHolder.closeIcon.setOnClickListener(this);

    this.mViewHolder.typeGrid.clearItems();
    this.mViewHolder.typeGrid.addView(createItemView("支付宝"));
    this.mViewHolder.typeGrid.addView(createItemView("微信"));
    this.mViewHolder.typeGrid.addView(createItemView("银行"));

    clearSelection();
    // Preselecting the first item sets mInputAccountType and hides the bank field before the user
    // taps anything.
    setItemSelect((TextView) this.mViewHolder.typeGrid.getChildAt(0), true);
  }

  public void onClick(View view) {
    if (view.getId() == R.id.x) {
      try {
        checkInput();
        submitAccountAddress();
      } catch (BaseException e) {
        CommonToast.showToast(e.getMessage());
      }
    }
    if (view.getId() == R.id.b1) {
      getActivity().finish();
    }
  }
}
