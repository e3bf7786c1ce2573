package com.galvivo.views.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The ViewPager of an InfiniteCarouseView, whose page turns can be given a fixed duration.
 */
public class CarouseViewPager extends ViewPager {

    public CarouseViewPager(Context context) {
        super(context);
    }

    public CarouseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes every animated page turn take the given milliseconds. ViewPager offers no setting for
     * it, so its scroller is replaced; if that is not possible the turns keep ViewPager's timing.
     */
    public void fixScrollerSpeed(int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            scrollerField.set(this, new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // ViewPager without these fields: its own timing stays.
        }
    }
}
