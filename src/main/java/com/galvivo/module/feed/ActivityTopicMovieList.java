/*
 * Lists the dramas of one topic, paging through api/v3/drama/list with the topic's id string sent
 * as vodIds. The topic is either passed in whole as a serialized TopicListBean, or found by name
 * inside a ConfigIndexTopics entry of GlobalConfig. onCreateBefore resolves it from the intent
 * extras and stores the bean and id string that the other methods read. The topic's style number
 * drives both the grid's column count and the card type each drama is shown with, so the two
 * switches should be changed together.
 */
package com.galvivo.module.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.OnClickFilteListener;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTopicMovieList extends SwipeListActivity {

    private ViewHolder mHolder;
    private String topicName = "";
    private ConfigIndexTopics mConfigTopics;
    private ConfigIndexTopics.TopicListBean mTopicListBean;
    private String configKey;
    /**
     * The id string sent as vodIds. It is taken from the matched or passed topic, and stays null
     * if no topic was found.
     */
    private String mIds;

    /**
     * Looks the topic up by name under configKey. If no topic of that name exists there, mIds and
     * mTopicListBean stay null.
     */
    public static void start(Context context, String configKey, String topicName) {
        Intent intent = new Intent(context, ActivityTopicMovieList.class);
        intent.putExtra("topicName", topicName);
        intent.putExtra("configKey", configKey);
        context.startActivity(intent);
    }
    /**
     * Passes the topic directly, so no config lookup is made and the bean's own id list is used.
     */
    public static void start(Context context, ConfigIndexTopics.TopicListBean topicListBean, String name) {
        Intent intent = new Intent(context, ActivityTopicMovieList.class);
        intent.putExtra("topicName", name);
        intent.putExtra("topicList", topicListBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.F;
    }

    @Override
    public void doInitialize() {
        mHolder = new ViewHolder(this);
        // topicName is filled from the intent in onCreateBefore and is null if that extra was
        // missing.
        mHolder.titleView.setText(topicName);
        mHolder.backLayout.setOnClickListener(new OnClickFilteListener() {
            @Override
            public void onClickFiltered(View v) {
                ActivityTopicMovieList.this.finish();
            }
        });
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list?brief=true";
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Style 0, 3 or 5 gives 3 columns, and 1, 2, 4 or 6 gives 2. With no topic bean or an
        // unlisted style, phones get 2 and other devices 3. For example, style 4 gives 2. The
        // count then passes through adjustType before use.
        int spanCount = 3;
        switch (mTopicListBean == null ? -1 : mTopicListBean.getStyle()) {
            case 0:
            case 3:
            case 5:
                spanCount = 3;
                break;
            case 1:
            case 2:
            case 4:
            case 6:
                spanCount = 2;
                break;
            default:
                spanCount = GCDefaultConst.isPhone() ? 2 : 3;
                break;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getBaseContext(), DeviceCompatHelper.getInstance().adjustType(spanCount));
        return gridLayoutManager;
    }

    @Override
    public List<CardItemData> parseData(String resp) {
        List<CardItemData> cardList = new ArrayList<>();
        RespDrama dramaData = GsonHelper.getInstance().fromJson(resp, RespDrama.class);
        // A missing body, data object or list yields an empty page instead of an exception.
        if (dramaData == null || dramaData.getData() == null || dramaData.getData().getList() == null) {
            return cardList;
        }
        for (int i = 0; i < dramaData.getData().getList().size(); i++) {
            // Style to card type: 0, 3 and 5 give 39; 1 gives 40; 2, 4 and 6 give 41; any other
            // style keeps 800. Style 1 shares 2 columns with 2, 4 and 6 but has its own card type.
            int type = 800;
            if (mTopicListBean.getStyle() == 0) {
                type = 39;
            }
            if (mTopicListBean.getStyle() == 1) {
                type = 40;
            }
            if (mTopicListBean.getStyle() == 2) {
                type = 41;
            }
            if (mTopicListBean.getStyle() == 3) {
                type = 39;
            }
            if (mTopicListBean.getStyle() == 4) {
                type = 41;
            }
            if (mTopicListBean.getStyle() == 5) {
                type = 39;
            }
            if (mTopicListBean.getStyle() == 6) {
                type = 41;
            }
            cardList.add(new CardItemData(type, dramaData.getData().getList().get(i)));
        }

        return cardList;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    protected void onCreateBefore() {
        super.onCreateBefore();
        // Each start path sets only one of configKey and topicList, so one of them is always null
        // here.
        topicName = getIntent().getStringExtra("topicName");
        configKey = getIntent().getStringExtra("configKey");
        mTopicListBean = (ConfigIndexTopics.TopicListBean) getIntent().getSerializableExtra("topicList");
        // Without a passed bean, the code scans the config's topics for the first one whose name
        // equals topicName. TextUtils.equals counts two nulls as equal.
        if (mTopicListBean == null) {
            mConfigTopics = GlobalConfig.getInstance().getConfig(configKey, ConfigIndexTopics.class, null);
            // The null check in the loop condition skips the scan when getConfig returns null.
            for (int i = 0; mConfigTopics != null && i < mConfigTopics.getTopicList().size(); i++) {
                if (TextUtils.equals(mConfigTopics.getTopicList().get(i).getName(), topicName)) {
                    mIds = mConfigTopics.getTopicList().get(i).getList();
                    mTopicListBean = mConfigTopics.getTopicList().get(i);
                    break;
                }
            }
        } else {
            mIds = mTopicListBean.getList();
        }
    }
    @Override
    public Map<String, String> getRequestParams() {
        // Keeps whatever the base class supplies, creating a map when it gives none, and adds the
        // topic's ids.
        Map<String, String> params = super.getRequestParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // This method adds the same vodIds value to every request it builds.
        params.put("vodIds", mIds);
        return params;
    }

    /**
     * Looks up the title bar and list views by id; only backLayout and titleView are used in this
     * class.
     */
    class ViewHolder {
        LinearLayout backLayout;
        TextView titleView;
        RecyclerView mListView;
        SwipeRefreshLayout mRefreshView;
        StatefulLayout mStatefulLayout;

        ViewHolder(SwipeListActivity v) {
            backLayout = v.findViewById(R.id.b2);
            titleView = v.findViewById(R.id.d7);
            mListView = v.findViewById(R.id.g4);
            mRefreshView = v.findViewById(R.id.U2);
            mStatefulLayout = v.findViewById(R.id.j3);
        }
    }
}
