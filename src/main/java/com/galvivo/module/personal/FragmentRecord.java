/*
 * Shows the locally stored video records as a grid and lets the user select and delete them.
 * Records are read through VideoRecordService, turned into JSON and handed to the list helper, and
 * parseData turns that JSON back into cards. Tapping the edit icon posts an EditEvent. The
 * subscriber then flips mEditModel, marks every card and opens or closes the drawer, whose
 * callbacks resize the list and update the icon. Deletion collects the ids of the selected cards
 * and reloads the list once the service calls back. The fragment registers on the EventBus in
 * doInitialize and unregisters in onDestroy.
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

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.event.EditEvent;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRecord extends BaseListFragment implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * Whether cards are in edit mode. parseData reads it so reloaded cards keep the current mode,
     * and the drawer callbacks read it to decide whether to act.
     */
    private boolean mEditModel = false;

    public static void start(Context context) {
        CommonFragmentActivity.start(context, FragmentRecord.class);
    }

    /**
     * Each callback acts only when the drawer's new state matches mEditModel. A close while still
     * in edit mode, or an open outside it, leaves the margin and the icon untouched.
     */
    public DrawerListener mDrawerListener = new DrawerListener() {
        @Override
        public void onDrawerClosed(View view) {
            if (!mEditModel) {
                adjustBottom();
                mViewHolder.editIcon.setSelected(false);
            }
        }

        @Override
        public void onDrawerOpened(View view) {
            if (mEditModel) {
                adjustBottom();
                mViewHolder.editIcon.setSelected(true);
            }
        }
    };

    public void adjustBottom() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewHolder.statefulLayout.getLayoutParams();
        // In edit mode the list gets a bottom margin of the dimension minus ten DP units; for
        // example a 150 dimension with a DP of 3 gives 120. Outside edit mode the margin is 0.
        layoutParams.bottomMargin = mEditModel ? (int) getResources().getDimension(R.dimen.b) - DP * 10 : 0;
        mViewHolder.statefulLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void doInitialize() {
        // The view holder must exist before registering, because onEditEvent uses its views as
        // soon as an event arrives.
        mViewHolder = new ViewHolder(getCurrentView());
        EventBus.getDefault().register(this);
        mViewHolder.drawerView.setOnClickListener(this);
        mViewHolder.backButton.setOnClickListener(this);

        mViewHolder.editIcon.setOnClickListener(this);
        mViewHolder.selectAllView.setOnClickListener(this);
        mViewHolder.deleteView.setOnClickListener(this);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from the device helper's default type.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getDefaultType());
    }

    @Override
    public String[] getPageParamsNames() {
        return new String[]{"start", "size"};
    }

    @Override
    public int getLayoutId() {
        return R.layout.w;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        // Data is supplied locally through loadData rather than fetched from a URL, and
        // getRequestUrl accordingly returns null.
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b2) {
            getActivity().finish();
        }

        // The edit icon does not toggle the mode itself; the posted event reaches onEditEvent on
        // the main thread.
        if (v.getId() == R.id.g1) {
            EventBus.getDefault().post(new EditEvent(0));
        }

        if (v.getId() == R.id.V4) {
            // The select-all view is toggled first and its new state is copied to every card, so
            // one tap selects all and the next clears all. The label then switches between the two
            // texts to match.
            mViewHolder.selectAllView.setSelected(!mViewHolder.selectAllView.isSelected());
            for (int i = 0; i < getData().size(); i++) {
                ((CardItemData) getData().get(i)).setSelected(mViewHolder.selectAllView.isSelected());
            }
            mViewHolder.selectAllView.setText(mViewHolder.selectAllView.isSelected() ? "全不选" : "全选");
            notifyDataSetChanged();
        }

        if (v.getId() == R.id.Z4) {
            deleteFavorites();
        }
    }

    @Override
    public List<CardItemData> parseData(String data) {
        List<CardItemData> resultList = new ArrayList<>();
        // Expects a JSON array of VideoRecord, in the form loadData produces.
        List<VideoRecord> favoriteList = GsonHelper.getInstance().fromJsonList(data, VideoRecord.class);
        for (int i = 0; i < favoriteList.size(); i++) {
            CardItemData mCardItemData = new CardItemData();
            mCardItemData.setData(favoriteList.get(i));
            // Record type 0 becomes card type 14; any other record type becomes 13.
            mCardItemData.setType(favoriteList.get(i).getType() == 0 ? 14 : 13);
            resultList.add(mCardItemData);
        }
        // Newly parsed cards take the current edit mode, so a reload during editing keeps them in
        // edit mode.
        for (int i = 0; i < resultList.size(); i++) {
            resultList.get(i).setEditMode(mEditModel);
        }
        return resultList;
    }

    private void deleteFavorites() {
        // Loading is shown before the asynchronous delete, and the callback restores the content
        // and reloads from storage. Only cards whose isSelected is true add their record id. With
        // none selected, the id list passed to the service is empty.
        mViewHolder.statefulLayout.showLoading();
        List<Integer> idList = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (((CardItemData) getData().get(i)).isSelected()) {
                idList.add(((VideoRecord) ((CardItemData) getData().get(i)).getData()).getId());
            }
        }

        VideoRecordService.deleteByIds(idList, resultList -> {
            mViewHolder.statefulLayout.showContent();
            loadData();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The records are reloaded on every resume, and an interstitial ad is shown with an
        // integer taken from resources.
        loadData();
        AdvInterstitialDialog.show(getActivity(), GlobalApp.getInteger(R.integer.e));
    }

    private void loadData() {
        // Fetches at most 100 records starting at offset 0. The result is serialized to JSON and
        // passed to the list helper as a successful response with the flag true.
        VideoRecordService.listPage(0, 100, videoRecords -> {
            mListHelper.onRequestSuccess(GsonHelper.getInstance().toJson(videoRecords), true);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent editEvent) {
        // Only events of type 0 toggle edit mode; other types are ignored here.
        if (editEvent.type == 0) {

            mEditModel = !mEditModel;
            // Every current card is switched and the adapter is refreshed before the drawer moves.
            // The drawer listener then adjusts the margin and the icon.
            for (int i = 0; i < getData().size(); i++) {
                ((CardItemData) getData().get(i)).setEditMode(mEditModel);
            }
            notifyDataSetChanged();

            if (mEditModel) {
                mViewHolder.drawerView.openDrawer(mDrawerListener);
            } else {
                mViewHolder.drawerView.closeDrawer(mDrawerListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in doInitialize, so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Caches views looked up by id in the fragment's layout.
     */
    static class ViewHolder {
        LinearLayout backButton;

        ImageView editIcon;
        DrawerView drawerView;

        StatefulLayout statefulLayout;
        TextView selectAllView;
        TextView deleteView;

        ViewHolder(View rootView) {
            backButton = rootView.findViewById(R.id.b2);
            editIcon = rootView.findViewById(R.id.g1);

            RelativeLayout titleLayout = rootView.findViewById(R.id.u3);
            RecyclerView recyclerView = rootView.findViewById(R.id.g4);
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.U2);
            statefulLayout = rootView.findViewById(R.id.j3);
            selectAllView = rootView.findViewById(R.id.V4);
            deleteView = rootView.findViewById(R.id.Z4);

            drawerView = rootView.findViewById(R.id.X);
        }
    }
}
