/*
 * Lists every source available for the episode that holds the current video. There is one row per
 * video, showing getSource and getTitleOld, with the current one in larger text. setDramaBean
 * finds that episode group in the BirdFormatUtils.groupByEpisode map and builds the rows; show
 * calls it before the dialog is shown. Tapping a row moves the selection and posts
 * PlayerEpisodeSelectedEvent with that video. Between onViewCreated and onDestroyView the dialog
 * is registered on EventBus and re-marks the selected row whenever a VideoSourceChangedEvent
 * arrives.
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
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.event.VideoSourceChangedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.UIUtils;
import com.galvivo.views.AbsDarkMenuDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  Source list dialog
 * */
public class EpisodeSourceMenuListDialog extends AbsDarkMenuDialog {

    /**
     * Pixels for one dp, used to size the container; if one dp is 2 px, the 320 dp width becomes
     * 640 px.
     */
    private int DP = UIUtils.dpToPx(GlobalApp.getAppContext(), 1);
    private RecyclerView mRecyclerView;
    private DramaBean mDramaBean;
    private List<InnerItemData> mVideoList = new ArrayList<>();

    private DramaVideosBean mDramaVideosBean;

    private class InnerItemData {
        public String source;
        public DramaVideosBean video;
        public boolean selected = false; // if selected

        public InnerItemData(String source, DramaVideosBean videos){
            this.source = source;
            this.video = videos;
            // Compares by reference, while setDramaBean finds the group with contains, which uses
            // equals; a row is marked only when it is the same instance.
            selected = (video == mDramaVideosBean);
        }
    }

    private RecyclerView.Adapter mAdapter = new RecyclerView.Adapter<ItemViewHolder> (){
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(mVideoList.get(position));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(viewGroup);
        }

        @Override
        public int getItemCount() {
            return mVideoList.size();
        }
    };

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView sourceView;
        private InnerItemData itemData;
        public ItemViewHolder(ViewGroup viewGroup){
            // Inflated against the parent without attaching, so the row's XML layout params take
            // effect in the list.
            super(LayoutInflater.from(getContext()).inflate(R.layout.I0, viewGroup, false));
            titleView = itemView.findViewById(R.id.k6);
            sourceView = itemView.findViewById(R.id.B5);
            itemView.setOnClickListener(this);
        }

        public void bind(InnerItemData data){
            itemData = data;
            titleView.setText(data.source);
            titleView.setTextSize(data.selected ? 18 : 14);
            // Selected rows use 18 sp text in color q, others 14 sp in color s; sourceView is
            // marked selected as well.
            titleView.setTextColor(getResources().getColor(data.selected ? R.color.q : R.color.s));
            sourceView.setSelected(data.selected);
            sourceView.setText(data.video.getTitleOld());
        }

        @Override
        public void onClick(View view) {
            // Clears only the first selected row, then selects the tapped one and rebinds all rows
            // so both redraw.
            clearAllSelection();
            itemData.selected = true;
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(itemData.video));
        }
    }

    private void clearAllSelection(){
        for (int i = 0; i < mVideoList.size(); i++){
            if (mVideoList.get(i).selected){
                mVideoList.get(i).selected = false;
                break;
            }
        }
    }

    public static void show(FragmentManager fm, DramaBean dramaBean, DramaVideosBean videosBean){
        EpisodeSourceMenuListDialog dialog = new EpisodeSourceMenuListDialog();
        dialog.setDramaBean(dramaBean, videosBean);
        dialog.show(fm, "EpisodeSourceMenuListDialog");
    }

    @Override
    protected View getLayoutView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.J0, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so no events reach the dialog after its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSourceChangedEvent(VideoSourceChangedEvent event){
        // Delivered on the main thread, so the adapter is updated on the UI thread. Every row is
        // recomputed by reference, so the selection follows the new video.
        mDramaVideosBean = event.videosBean;
        // * Reset selected
        for (int i = 0; i < mVideoList.size(); i++){
            mVideoList.get(i).selected = (mVideoList.get(i).video == mDramaVideosBean);
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.g4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Sets the container to 320 dp wide; requestLayout makes the new width take effect.
        mViewContainer.getLayoutParams().width =  DP*320;
        mViewContainer.requestLayout();

        EventBus.getDefault().register(this);
    }

    public void setDramaBean(DramaBean dramaBean, DramaVideosBean dramaVideosBean){
        mDramaBean = dramaBean;
        mDramaVideosBean = dramaVideosBean;
        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> dramaMap = BirdFormatUtils.groupByEpisode(mDramaBean.getVideos(), false);
        mVideoList = new ArrayList<>();
        for (String k1 :  dramaMap.keySet()){
            for (String k2 : dramaMap.get(k1).keySet()){
                // Only the first group under each outer key that contains the current video adds
                // rows. break ends the inner loop only, so later outer keys are still searched. If
                // no group contains the video, the list stays empty.
                if (dramaMap.get(k1).get(k2).contains(mDramaVideosBean)){
                    for (int i = 0; i < dramaMap.get(k1).get(k2).size(); i++){
                        InnerItemData data = new InnerItemData(dramaMap.get(k1).get(k2).get(i).getSource(), dramaMap.get(k1).get(k2).get(i));
                        mVideoList.add(data);
                    }
                    break;
                }
            }
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
