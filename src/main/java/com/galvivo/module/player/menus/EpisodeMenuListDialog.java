/*
 * Shows a drama's videos as a four-column grid of episode titles and lets the user pick one.
 * setDramaBean groups the videos with BirdFormatUtils.groupByEpisode and flattens the two-level
 * map into one cell per inner key. show calls it before showing the dialog, so the list is ready
 * when onViewCreated attaches the adapter and scrolls to the selected cell. A cell starts selected
 * when its group contains the current video. Tapping a cell moves the selection there and posts
 * PlayerEpisodeSelectedEvent with the group's first video, and taps on empty grid space dismiss
 * the dialog.
 */
package com.galvivo.module.player.menus;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.views.AbsDarkMenuDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class EpisodeMenuListDialog extends AbsDarkMenuDialog {

    private RecyclerView mRecyclerView;
    private DramaBean mDramaBean;
    private DramaVideosBean mDramaVideosBean;

    private List<InnerItemData> mVideoList = new ArrayList<>();

    private class InnerItemData {
        public String title;
        public List<DramaVideosBean> videos;
        public boolean selected = false; // if selected

        public InnerItemData(String title, List<DramaVideosBean> videos){
            this.title = title;
            this.videos = videos;
            // Reads mDramaVideosBean, so setDramaBean assigns it before building items; contains
            // matches by equals.
            selected = this.videos.contains(mDramaVideosBean);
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
            return new ItemViewHolder();
        }

        @Override
        public int getItemCount() {
            return mVideoList.size();
        }
    };

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private InnerItemData itemData;
        public ItemViewHolder(){
            // Inflated without a parent, so layout params on the row's XML root are not applied.
            super(LayoutInflater.from(getContext()).inflate(R.layout.F0, null));
            titleView = itemView.findViewById(R.id.k6);
            TextView view1 = itemView.findViewById(R.id.o7);
            itemView.setOnClickListener(this);
        }

        public void bind(InnerItemData data){
            itemData = data;
            titleView.setText(data.title);
            titleView.setSelected(data.selected);
        }

        @Override
        public void onClick(View view) {
            clearAllSelection();
            itemData.selected = true;
            // Rebinds every cell so both the previously selected cell and the tapped one redraw
            // their selected state.
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(itemData.videos.get(0)));
        }
    }

    /**
     * Stops at the first selected item, so it clears at most one; this keeps a single selection as
     * long as no more than one item was selected before.
     */
    private void clearAllSelection(){
        for (int i = 0; i < mVideoList.size(); i++){
            if (mVideoList.get(i).selected){
                mVideoList.get(i).selected = false;
                break;
            }
        }
    }

    private int findSelectionPosition(){
        for (int i = 0; i < mVideoList.size(); i++){
            if (mVideoList.get(i).selected){
                return i;
            }
        }
        // With no selected item the grid scrolls to the top.
        return 0;
    }


    public static void show(FragmentManager fm, DramaBean dramaBean, DramaVideosBean videosBean){
        EpisodeMenuListDialog dialog = new EpisodeMenuListDialog();
        dialog.setDramaBean(dramaBean, videosBean);
        dialog.show(fm, "EpisodeMenuListDialog");
    }

    @Override
    protected View getLayoutView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.G0, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.g4);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext() , 4));
        mRecyclerView.setAdapter(mAdapter);
        // Returning true from onSingleTapUp makes onTouchEvent report true on the up event of a
        // plain tap, but not for scrolls or flings.
        final GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        mRecyclerView.setOnTouchListener((view1, event) -> {
            if (tapDetector.onTouchEvent(event) && mRecyclerView.findChildViewUnder(event.getX(), event.getY()) == null) {
                dismissAllowingStateLoss();
            }
            // Returning false leaves the event to the RecyclerView, so scrolling and cell clicks
            // still work.
            return false;
        });
        if (mRecyclerView != null){
            mRecyclerView.scrollToPosition(findSelectionPosition());
        }
    }

    public void setDramaBean(DramaBean dramaBean, DramaVideosBean dramaVideosBean){
        mDramaBean = dramaBean;
        mDramaVideosBean = dramaVideosBean;
        // TreeMap keys iterate in ascending string order, so with keys "2" and "10" the cell for
        // "10" comes first.
        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> dramaMap = BirdFormatUtils.groupByEpisode(mDramaBean.getVideos(), false);
        mVideoList = new ArrayList<>();
        for (String k1 :  dramaMap.keySet()){
            for (String k2 : dramaMap.get(k1).keySet()){
                InnerItemData data = new InnerItemData(k2, dramaMap.get(k1).get(k2));
                mVideoList.add(data);
            }
        }
        // When called from show the view does not exist yet, so the scroll is left to
        // onViewCreated.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (mRecyclerView != null) mRecyclerView.scrollToPosition(findSelectionPosition());
    }
}
