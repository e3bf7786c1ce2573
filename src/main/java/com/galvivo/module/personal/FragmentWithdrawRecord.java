/*
 * Lists the user's withdrawal records fetched from the withdraw list endpoint, with load-more
 * paging turned off. Each entry of a successful response becomes a card of type 52. A button opens
 * a dialog hosting FragmentAccountAddressAdd with request code 1000. When a result with that code
 * comes back, the list is requested again from page 1.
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
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespWithdrawWrapper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.BirdCommentDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentWithdrawRecord extends BaseListFragment implements View.OnClickListener {
    private ViewHolder mViewHolder;

    @Override
    public void doInitialize() {
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.backButton.setOnClickListener(this);
        getCurrentView().findViewById(R.id.X0).setOnClickListener(this);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.x2;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public String getRequestUrl() {
        return "api/withdraw/getMyList";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000, the one used when opening the dialog, triggers a reload; the
        // result code is not checked.
        if (requestCode == 1000) {
            // Requests page 1 again with the flag true.
            mListHelper.requestData(1, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Y0) {
            getActivity().finish();
        }
        if (v.getId() == R.id.X0) {
            BirdCommentDialog.start(getActivity(), FragmentAccountAddressAdd.class, null, 1000);
        }
    }

    @Override
    public List<CardItemData> parseData(String data) {
        RespWithdrawWrapper wrapper = GsonHelper.getInstance().fromJson(data, RespWithdrawWrapper.class);
        List<CardItemData> resultList = new ArrayList<>();
        // A response counts as successful only when its code is 200 and its data list is non-null.
        // Otherwise the server message is shown as a toast and an empty list is returned, so a
        // failed response yields no cards.
        if (wrapper.getCode() == 200 && wrapper.getData() != null) {
            for (int i = 0; i < wrapper.getData().size(); i++) {
                resultList.add(new CardItemData(52, wrapper.getData().get(i)));
            }
        } else {
            CommonToast.showToast(wrapper.getMessage());
        }

        return resultList;
    }

    /**
     * Resolves views by id; only the back button is kept as a field.
     */
    static class ViewHolder {
        ImageView backButton;

        ViewHolder(View rootView) {

            backButton = rootView.findViewById(R.id.Y0);
            TextView titleText = rootView.findViewById(R.id.d7);

            RelativeLayout titleLayout = rootView.findViewById(R.id.u3);
            RecyclerView recyclerView = rootView.findViewById(R.id.g4);
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.U2);
            StatefulLayout statefulLayout = rootView.findViewById(R.id.j3);
        }
    }
}
