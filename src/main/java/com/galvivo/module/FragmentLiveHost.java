/*
 * Hosts the live section as a titled pager, with a fixed FragmentLiveHome page first, followed by
 * one FragmentLivePager per room category from RoomCategoryHelper. While the title strip draws,
 * onIndexDraw hands the scroll state to a PagerIndexHelper. The helper reports the indicator
 * bounds back through onCovertFinished, which draws a bitmap centred above that span.
 */
package com.galvivo.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.live.FragmentLiveHome;
import com.galvivo.live.FragmentLivePager;
import com.galvivo.live.LiveTitleView;
import com.galvivo.net.data.RespRoomCategory;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.RoomCategoryHelper;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveHost extends PagerHostFragment<LiveTitleView> implements ITabFragment, PagerIndexHelper.OnCovertCallback {
    @Override
    public int getLayoutId() {
        return R.layout.V1;
    }

    @Override
    protected void initFragment() {
        List<IPagerFragment> fragments = new ArrayList<>();
        IPagerFragment fragment = new FragmentLiveHome();
        fragment.setPagerTag(new PagerTag("推荐", 0));
        fragments.add(fragment);
        List<RespRoomCategory> respRoomCategories = RoomCategoryHelper.getInstance().getCategories();
        if (respRoomCategories != null) {
            // index is raised before use, so category pages get tags 1 to n after the home page's
            // 0. Each tag also carries the category id as a string. With no categories, only the
            // home page is shown.
            int index = 0;
            for (int cIndex = 0; cIndex < respRoomCategories.size(); cIndex++) {
                index++;
                fragment = new FragmentLivePager();
                fragment.setPagerTag(new PagerTag(respRoomCategories.get(cIndex).getName(), index, String.valueOf(respRoomCategories.get(cIndex).getId())));
                fragments.add(fragment);
            }
        }
        notifyDataSetChanged(fragments);
        // onIndexDraw skips its work while this helper is still null.
        mIndexHelper = new PagerIndexHelper();
    }

    @Override
    public void onTabEvent(TabEvent event) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Decoded on each view creation. If decoding gives null, the indicator bitmap is not
        // drawn.
        mIndexBitmap = BitmapUtils.decodeResource(R.drawable.h);
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getAppContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    public void onUserEvent(UserEvent event) {

    }

    @Override
    public void onCovertFinished(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint is built on the first indicator callback and reused for later frames.
        if (mIndexPaint == null) {
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.d));
            mIndexPaint.setStrokeWidth(4 * DP);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Centres the bitmap on the indicator. For example, with left 100 and right 200, centerX
        // is 150, and the image is placed 14 dp left of that and 18 dp above top.
        int centerX = left +(right - left) / 2;
        if (mIndexBitmap != null) {
            canvas.drawBitmap(mIndexBitmap, centerX - 14 * DP, top - 18 * DP, mIndexPaint);
        }

    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int range) {
        if (mIndexHelper != null) {
            // The helper is bound to the current scroller, position and offset before it reports
            // bounds to this fragment's callback.
            mIndexHelper.bindTitleScroller(scroller, canvas, position, offset);
            mIndexHelper.dispatchIndicatorBounds(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private PagerIndexHelper mIndexHelper;
    private Bitmap mIndexBitmap;
    private Paint mIndexPaint;
}
