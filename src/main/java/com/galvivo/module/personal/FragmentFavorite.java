/*
 * Shows the logged-in user's favorites in a grid and lets them check and delete several at once.
 * The edit icon posts an EditEvent(0) on the default EventBus, and onEditEvent receives it on the
 * main thread. It flips mEditModel, sets every card's edit mode and opens or closes the drawer,
 * whose listener then sets the list's bottom margin and the icon state. Select-all and delete act
 * on the cards' checked flags, and a successful delete reloads the list through mListHelper. The
 * EventBus registration made in doInitialize is undone in onDestroy.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespFavorites;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.JumpCenter;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFavorite extends BaseListFragment implements View.OnClickListener {

  static class ViewHolder {

    LinearLayout backLayout;
    ImageView editIcon;

    DrawerView drawerView;

    StatefulLayout statefulLayout;
    TextView selectAllButton;
    TextView deleteButton;

    ViewHolder(View view) {
      this.backLayout = ((LinearLayout) view.findViewById(R.id.b2));
      this.editIcon = ((ImageView) view.findViewById(R.id.g1));
      RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.u3);
      RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.g4);
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.U2);
      this.statefulLayout =  (StatefulLayout) view.findViewById(R.id.j3);
      this.selectAllButton = (TextView) view.findViewById(R.id.V4);
      this.deleteButton = (TextView) view.findViewById(R.id.Z4);
      this.drawerView = ((DrawerView) view.findViewById(R.id.X));
    }
  }

  private boolean mEditModel = false;
  private Gson mGson;
  private ViewHolder mViewHolder;

  /**
   * Each drawer callback acts only while mEditModel matches it: closed when not editing, opened when
   * editing. A callback that arrives after the mode has flipped again leaves the margin and icon
   * unchanged.
   */
  public DrawerListener mDrawerListener = new DrawerListener() {

    public void onDrawerClosed(View view) {
      if (!FragmentFavorite.this.mEditModel) {
        FragmentFavorite.this.adjustBottom();
        FragmentFavorite.this.mViewHolder.editIcon.setSelected(false);
      }
    }

    public void onDrawerOpened(View view) {
      if (FragmentFavorite.this.mEditModel) {
        FragmentFavorite.this.adjustBottom();
        FragmentFavorite.this.mViewHolder.editIcon.setSelected(true);
      }
    }
  };

  private void deleteFavorites() {
    this.mViewHolder.statefulLayout.h();
    String ids = "";
    int i = 0;
    // Checked items' favorite ids are joined with commas in list order, e.g. checked favorites 7
    // and 9 give "7,9"; a comma is added only before the second and later ids.
    while (i < getData().size()) {
      if (((CardItemData) getData().get(i)).isChecked()) {
        if (!ids.isEmpty()) {
          ids = ids + ",";
        }
        ids = ids + ((DramaBean) ((CardItemData) getData().get(i)).getData()).getFavoriteId();
      }
      i += 1;
    }

    BirdApiService.getInstance()
        .removeFavorite(ids)
        .compose(RxTransformer.defaultTransformer())
        .subscribe(new OnHttpListener<BaseResult>() {
          public boolean onFailure(Throwable throwable) {
            FragmentFavorite.this.mViewHolder.statefulLayout.e();
            return super.onFailure(throwable);
          }

          public void onSuccess(BaseResult baseResult)
              throws Throwable {
            FragmentFavorite.this.mViewHolder.statefulLayout.h();
            // After a successful removal the list is fetched again, so the grid shows what the
            // server still holds rather than dropping cards locally.
            FragmentFavorite.this.mListHelper.requestData(1, true);
          }
        });
  }

  public static void start(Context context) {
    // Users who are not logged in are routed through JumpCenter.jumpToLogin, and the list is never opened
    // for them.
    if (!UserProvider.getInstance().isLogin()) {
      JumpCenter.jumpToLogin(context);
      return;
    }
    CommonFragmentActivity.start(context, FragmentFavorite.class);
  }

  public void adjustBottom() {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mViewHolder.statefulLayout
        .getLayoutParams();
    // While editing, the margin is the R.dimen.b dimension less 10 × DP, and outside edit mode it
    // is 0. It reads mEditModel at call time, which is why the drawer callbacks call it only when
    // the mode matches.
    layoutParams.bottomMargin =
        (mEditModel ? (int) getResources().getDimension(R.dimen.b) - DP * 10 : 0);
    this.mViewHolder.statefulLayout.setLayoutParams(layoutParams);
  }

  public void doInitialize() {
    this.mViewHolder = new FragmentFavorite.ViewHolder(getCurrentView());
    this.mGson = GsonWrapper.getGson();
    EventBus.getDefault().register(this);

    this.mViewHolder.drawerView.setOnClickListener(this);
    this.mViewHolder.backLayout.setOnClickListener(this);
    this.mViewHolder.editIcon.setOnClickListener(this);
    this.mViewHolder.selectAllButton.setOnClickListener(this);
    this.mViewHolder.deleteButton.setOnClickListener(this);

    // The interstitial is requested on each initialization, with the R.integer.b value.
    AdvInterstitialDialog.show(getActivity(), GlobalApp.getInteger(R.integer.b));
  }

  public ICardItemFactory getCardFactory() {
    return CardFactoryImpl.getInstance();
  }

  public int getLayoutId() {
    return R.layout.k;
  }

  public RecyclerView.LayoutManager getLayoutManager() {
    // The grid's span count comes from DeviceCompatHelper's compact type, so the column count
    // follows the device.
    return new GridLayoutManager(getContext(),
        DeviceCompatHelper.getInstance().getCompactType());
  }

  public void onClick(View view) {
    if (view.getId() == R.id.b2) {
      getActivity().finish();
    }
    if (view.getId() == R.id.g1) {
      // The icon does not toggle the mode itself; posting lets onEditEvent, and any other
      // EditEvent subscriber, handle the switch.
      EventBus.getDefault().post(new EditEvent(0));
    }
    int i;
    if (view.getId() == R.id.V4) {
      // Select-all flips its own selected state, copies it to every loaded card and relabels
      // itself; e.g. pressing it twice from the start checks every card and then unchecks them
      // all.
      this.mViewHolder.selectAllButton
          .setSelected(!this.mViewHolder.selectAllButton.isSelected());
      i = 0;
      while (i < getData().size()) {
        ((CardItemData) getData().get(i))
            .setChecked(this.mViewHolder.selectAllButton.isSelected());
        i += 1;
      }
      this.mViewHolder.selectAllButton
          .setText(this.mViewHolder.selectAllButton.isSelected() ? "全不选" : "全选");
      notifyDataSetChanged();
    }
    if (view.getId() == R.id.Z4) {
      deleteFavorites();
    }
  }

  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEditEvent(EditEvent event) {
    // Only type 0 toggles; other EditEvent types are ignored here.
    if (event.type == 0) {
      this.mEditModel = (!this.mEditModel);
      int i = 0;
      while (i < getData().size()) {
        ((CardItemData) getData().get(i)).setEditMode(this.mEditModel);
        i += 1;
      }
      notifyDataSetChanged();
      // Entering edit mode opens the drawer and leaving closes it, both with mDrawerListener.
      // The listener's callbacks then adjust the margin and the icon.
      if (mEditModel) {
        this.mViewHolder.drawerView.openDrawer(this.mDrawerListener);
      } else {
        this.mViewHolder.drawerView.closeDrawer(this.mDrawerListener);
      }
    }
  }

  public List<CardItemData> parseData(String json) {
    List<CardItemData> list = new ArrayList<>();

    RespFavorites favorites = this.mGson.fromJson(json,
        RespFavorites.class);
    // A null response, a code other than 200 or null data each give an empty list.
    if ((favorites != null) && (favorites.getCode() == 200) && (favorites.getData() != null)) {
      int i = 0;
      while (i < favorites.getData().size()) {
        DramaBean bean = BirdFormatUtils.toDramaBean((RespFavorites.DataBean) favorites.getData().get(i));
        // Bean types 1 and 2 both map to card type 11, and every other type maps to 12.
        list.add((bean.getType() == 1) ? new CardItemData(11, bean)
            : (bean.getType() == 2) ? new CardItemData(11, bean)
                : new CardItemData(12, bean));
        i += 1;
      }
      i = 0;
      // New cards copy the current mEditModel, so cards loaded while editing stay in edit mode.
      while (i < list.size()) {
        list.get(i).setEditMode(this.mEditModel);
        i += 1;
      }
    }
    return list;
  }

  @Override
  public String getRequestUrl() {
    return "/api/v3/favorites/getFavorites";
  }

  @Override
  public boolean isRefreshEnable() {
    return false;
  }
}
