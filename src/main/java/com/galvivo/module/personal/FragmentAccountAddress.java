/*
 * Lists the user's withdrawal accounts from "api/withdraw/address/getMyList" without load-more,
 * turning each entry into a card of type 50. Card event 0 returns the tapped account to the
 * calling activity and closes it, and event 1 asks for confirmation before deleting the account
 * through BirdApiService. The add icon and the R.id.w5 view both open FragmentAccountAddressAdd
 * with request code 1000. onActivityResult reloads the list through mListHelper when that code
 * comes back, and a successful deletion reloads it the same way.
 */
package com.galvivo.module.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespAccountAddress;
import com.galvivo.net.data.RespAccountAddressDelete;
import com.galvivo.net.data.RespAccountWrapper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.BirdCommentDialog;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentAccountAddress extends BaseListFragment implements View.OnClickListener {

  static class ViewHolder {

    ImageView addIcon;
    ImageView backIcon;

    /**
     * Only the back and add icons are kept; the other lookups go into locals that are dropped when
     * the constructor returns.
     */
    ViewHolder(View view) {
      this.backIcon = ((ImageView) view.findViewById(R.id.Y0));
      TextView titleText = ((TextView) view.findViewById(R.id.d7));
      this.addIcon = ((ImageView) view.findViewById(R.id.X0));
      RelativeLayout contentLayout = ((RelativeLayout) view.findViewById(R.id.u3));
      RecyclerView recyclerView = ((RecyclerView) view.findViewById(R.id.g4));
      SwipeRefreshLayout refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.U2));
      StatefulLayout statefulLayout = ((StatefulLayout) view.findViewById(R.id.j3));
    }
  }

  private ViewHolder mViewHolder;

  private void deleteAccountAddress(int id) {
    BirdApiService.getInstance().deleteAccountAddress(id)
        .compose(RxTransformer.defaultTransformer())
        .subscribe(new OnHttpListener<BaseResult<RespAccountAddressDelete>>() {
          public boolean onFailure(Throwable throwable) {
            CommonToast.showToast(throwable.getMessage());
            return true;
          }

          public void onSuccess(BaseResult<RespAccountAddressDelete> result)
              throws Throwable {
            // A non-200 code becomes an exception carrying the server message, so the reload and
            // the success toast run only for code 200.
            if (result.getCode() != 200) {
              throw new Exception(result.getMessage());
            }
            FragmentAccountAddress.this.mListHelper.requestData(1, true);
            CommonToast.showToast("删除成功");
          }
        });
  }

  public void doInitialize() {
    this.mViewHolder = new ViewHolder(getCurrentView());

    this.mViewHolder.addIcon.setOnClickListener(this);
    this.mViewHolder.backIcon.setOnClickListener(this);
    getCurrentView().findViewById(R.id.w5).setOnClickListener(new View.OnClickListener() {
      public void onClick(View clickedView) {
        BirdCommentDialog.start(FragmentAccountAddress.this.getActivity(),
            FragmentAccountAddressAdd.class, null, 1000);
      }
    });
  }

  public ICardItemFactory getCardFactory() {
    return CardFactoryImpl.getInstance();
  }

  public int getLayoutId() {
    return R.layout.B1;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The reload runs for request code 1000 whatever resultCode says, so closing the add screen
    // without saving also refreshes the list.
    if (requestCode == 1000) {
      this.mListHelper.requestData(1, true);
    }
  }

  public void onCardEvent(int eventCode, final Object object, AbsCardItemView view) {
    super.onCardEvent(eventCode, object, view);
    // Event 0 returns the card's RespAccountAddress and event 1 starts deletion; any other code
    // only reaches super.onCardEvent.
    if (eventCode != 0) {
      if (eventCode == 1) {
        final SampleDialog closeDialog = new SampleDialog(getActivity());
        closeDialog.setTitleText("删除提示").setContentText("确定删除该账号？")
            .setOnDialogListener(confirmed -> {
              if (confirmed) {
                deleteAccountAddress((((RespAccountAddress) object).getId()));
              }
              closeDialog.dismiss();
            })
            .show();
      }
    } else {
      Intent intent = new Intent();
      // The picked address goes back under the "data" extra with result code -1, the Android value
      // of RESULT_OK, and the host activity is finished so the caller receives it.
      intent.putExtra("data", (RespAccountAddress) object);
      getActivity().setResult(-1, intent);
      getActivity().finish();
    }
  }

  public void onClick(View view) {
    if (view.getId() == R.id.Y0) {
      getActivity().finish();
    }
    if (view.getId() == R.id.X0) {
      BirdCommentDialog.start(getActivity(), FragmentAccountAddressAdd.class, null, 1000);
    }
  }

  public List<CardItemData> parseData(String json) {
    RespAccountWrapper wrapper = GsonHelper.getInstance()
        .fromJson(json, RespAccountWrapper.class);
    ArrayList list = new ArrayList();
    // A null data list yields an empty list; otherwise each element is wrapped in order, so three
    // accounts give three cards of type 50.
    if (wrapper.getData() != null) {
      int i = 0;
      while (i < ((List) wrapper.getData()).size()) {
        list.add(new CardItemData(50, ((List) wrapper.getData()).get(i)));
        i += 1;
      }
    }
    return list;
  }

  public String getRequestUrl() {
    return "api/withdraw/address/getMyList";
  }

  public boolean isLoadMoreEnable() {
    return false;
  }
}
