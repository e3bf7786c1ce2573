package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galvivo.utils.utils.DensityUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The tab title of one page: shows the page's PagerTag, and follows the pager as it is selected
 * (onPageSelected) and scrolled (onScrolling, 0 when away from the page, 1 when on it).
 */
public abstract class PagerTitleView extends FrameLayout {

    /** One dp in pixels. */
    protected final int DP = DensityUtil.dpToPx(1.0f);

    private PagerTag mPagerTag;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onSetPagerTag(PagerTag pagerTag);

    public abstract void onPageSelected(Boolean selected, PagerTag pagerTag);

    /** How near the pager is to this title's page, from 0 to 1. */
    public void onScrolling(float progress) {
    }

    /** The part of the title strip's width that this title takes; 0 lets it take its own width. */
    public float getMeasureWidthPercent() {
        return 0;
    }

    public void setPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
        onSetPagerTag(pagerTag);
    }

    public PagerTag getPagerTag() {
        return mPagerTag;
    }

    /**
     * Blends two RGB colours: ratio 1 gives color1, 0 gives color2. The result is opaque.
     */
    public static int mixColors(int color1, int color2, float ratio) {
        float inverse = 1 - ratio;
        int r = (int) (Color.red(color1) * ratio + Color.red(color2) * inverse);
        int g = (int) (Color.green(color1) * ratio + Color.green(color2) * inverse);
        int b = (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse);
        return Color.rgb(r, g, b);
    }

    /**
     * Makes the title view that a host names as its type argument (as in
     * PagerHostFragment&lt;LiveTitleView&gt;), through its (Context) constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T extends PagerTitleView> T newTitleView(Object host, Class<?> hostBase, Context context) {
        Class<?> type = host.getClass();
        while (type != null && type.getSuperclass() != hostBase) {
            type = type.getSuperclass();
        }
        if (type == null) {
            throw new IllegalStateException(host.getClass() + " names no title view");
        }
        Type argument = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return (T) ((Class<?>) argument).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + argument, e);
        }
    }
}
