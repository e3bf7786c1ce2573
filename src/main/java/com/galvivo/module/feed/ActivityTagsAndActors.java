/*
 * Shows a non-paged grid of either actors or tags, built from JSON strings held in GlobalConfig
 * rather than from a network request. The "type" extra picks the set: 0 selects the actors string
 * and card type 37, and any other value selects the tags string and card type 38. doInitialize
 * reads both strings and hands the chosen one to the list helper's success path, and parseData
 * turns it into cards. The request URL, refresh, load-more and auto-request hooks are all switched
 * off, so nothing else feeds the list.
 */
package com.galvivo.module.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.SwipeListFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.OnClickFilteListener;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityTagsAndActors extends SwipeListFragmentActivity {

    private String mConfigTags;
    private String mConfigActors;
    private ViewHolder mHolder;
    /**
     * 0 means actors; any other value means tags. It is read once from the intent in doInitialize.
     */
    private int mType = 0;

    /**
     * Any int is accepted, but only 0 gives the actors list; every other value shows tags.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ActivityTagsAndActors.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.B;
    }

    @Override
    public void doInitialize() {
        mHolder = new ViewHolder(this);
        // A missing extra defaults to 0, the actors list. mType then decides the title, which
        // config string is used and the card type in parseData.
        mType = getIntent().getIntExtra("type", 0);
        mHolder.titleView.setText(mType == 0 ? "热门演员列表" : "热门频道列表");
        // Both strings can be null, since null is passed as the fallback value when a key has no
        // entry.
        mConfigActors = GlobalConfig.getInstance().getString("config.index.actors", null);
        mConfigTags = GlobalConfig.getInstance().getString("config.index.tags", null);
        mHolder.backLayout.setOnClickListener(new OnClickFilteListener() {
            @Override
            public void onClickFiltered(View v) {
                finish();
            }
        });
        // Feeds the stored JSON in as if it were a response. With isStartRequest false and no
        // request URL, this is the list's only data source.
        mListHelper.onRequestSuccess(mType == 0 ? mConfigActors : mConfigTags, true);
    }

    class ViewHolder {
        LinearLayout backLayout;
        TextView titleView;

        ViewHolder(Activity v) {
            backLayout = v.findViewById(R.id.b2);
            titleView = v.findViewById(R.id.d7);
            RecyclerView mListView = v.findViewById(R.id.g4);
            SwipeRefreshLayout mRefreshView = v.findViewById(R.id.U2);
            StatefulLayout mStatefulLayout = v.findViewById(R.id.j3);
        }
    }

    @Override
    public String getRequestUrl() {
        return null;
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
    public boolean isStartRequest() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from DeviceCompatHelper.getAltWideType rather than being fixed
        // here.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getBaseContext(), DeviceCompatHelper.getInstance().getAltWideType());
        return gridLayoutManager;
    }

    @Override
    public List<CardItemData> parseData(String resp) {
        List<CardItemData> cardList = new ArrayList<>();
        ConfigIndexModels dataBean = GsonHelper.getInstance().fromJson(resp, ConfigIndexModels.class);
        // Both types decode into ConfigIndexModels and read its tag list; only the card type
        // differs.
        for (int i = 0; i < dataBean.getTagList().size(); i++) {
            cardList.add(new CardItemData(mType == 0 ? 37 : 38, dataBean.getTagList().get(i)));
        }
        return cardList;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }
}
