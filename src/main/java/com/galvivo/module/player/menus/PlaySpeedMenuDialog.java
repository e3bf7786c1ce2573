/*
 * Offers six fixed playback speeds, from 0.5x to 2x, in a vertical list and posts
 * PlayerSpeedSelectedEvent with the speed the user taps. The items are built in onViewCreated with
 * labels from string resources. The row matching the current speed in IjkSettings is marked
 * selected. Unlike the episode dialogs it takes no data, so show only creates and shows it.
 */
package com.galvivo.module.player.menus;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.UIUtils;
import com.galvivo.views.AbsDarkMenuDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.views.IjkSettings;

public class PlaySpeedMenuDialog extends AbsDarkMenuDialog {

    private int DP = UIUtils.dpToPx(GlobalApp.getAppContext(), 1);
    private RecyclerView mRecyclerView;
    private int mCurrentType;

    private List<InnerItemData> mItemList;

    private class InnerItemData {
        public String label;
        public float speed;
        public boolean selected = false; // if selected

        public InnerItemData(String label, float speed){
            this.label = label;
            this.speed = speed;
            // The loop in onViewCreated overwrites this flag for every item, so the current speed
            // from IjkSettings decides the initial selection.
            selected = this.speed == mCurrentType;
        }
    }

    private RecyclerView.Adapter mAdapter = new RecyclerView.Adapter<ItemViewHolder> (){
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(mItemList.get(position));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(viewGroup);
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }
    };

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView labelView;
        private InnerItemData itemData;
        public ItemViewHolder(ViewGroup parent){
            super(LayoutInflater.from(getContext()).inflate(R.layout.l3, parent, false));
            labelView = itemView.findViewById(R.id.k6);
            itemView.setOnClickListener(this);
        }

        public void bind(InnerItemData data){
            itemData = data;
            labelView.setText(data.label);
            labelView.setTextSize(data.selected ? 18 : 14);
            // Selected row: 18 sp text in color q; others get 14 sp in color s.
            labelView.setTextColor(getResources().getColor(data.selected ? R.color.q : R.color.s));
        }

        @Override
        public void onClick(View view) {
            clearAllSelection();
            itemData.selected = true;
            mAdapter.notifyDataSetChanged();
            // The selection is updated and every row rebound before the chosen speed is posted.
            EventBus.getDefault().post(new PlayerSpeedSelectedEvent(itemData.speed));
        }
    }

    /**
     * Stops after the first selected item, so one call clears at most one selection.
     */
    private void clearAllSelection(){
        for (int i = 0; i < mItemList.size(); i++){
            if (mItemList.get(i).selected){
                mItemList.get(i).selected = false;
                break;
            }
        }
    }

    public static void show(FragmentManager fm){
        PlaySpeedMenuDialog dialog = new PlaySpeedMenuDialog();
        dialog.show(fm, "PlaySpeedMenuDialog");
    }

    @Override
    protected View getLayoutView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.m3, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.g4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // 230 dp wide; with one dp at 3 px, that is 690 px.
        mViewContainer.getLayoutParams().width =  DP*230;
        mViewContainer.requestLayout();
        mItemList = new ArrayList<>();

        InnerItemData data0 = new InnerItemData(getString(com.galvivo.player.R.string.b0), 0.5f);
        mItemList.add(data0);
        InnerItemData data1 = new InnerItemData(getString(com.galvivo.player.R.string.c0), 0.75f);
        mItemList.add(data1);
        InnerItemData data2 = new InnerItemData(getString(com.galvivo.player.R.string.P), 1f);
        mItemList.add(data2);
        InnerItemData data3 = new InnerItemData(getString(com.galvivo.player.R.string.Q), 1.25f);
        mItemList.add(data3);
        InnerItemData data4 = new InnerItemData(getString(com.galvivo.player.R.string.R), 1.5f);
        mItemList.add(data4);
        InnerItemData data5 = new InnerItemData(getString(com.galvivo.player.R.string.S), 2f);
        mItemList.add(data5);

        for (int i = 0; i < mItemList.size(); i++){
            // Exact float comparison works here because every listed speed is exactly
            // representable in binary, so a stored 1.25f matches 1.25f. A current speed outside
            // the six leaves no row selected.
            mItemList.get(i).selected = IjkSettings.getInstance().getSpeed() == mItemList.get(i).speed;
        }
        // Posted to the RecyclerView's message queue, so the rows are rebound after this method
        // returns, with the list and its flags already set.
        mRecyclerView.post(() -> {
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        });
    }
}
