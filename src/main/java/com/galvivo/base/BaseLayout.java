package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.galvivo.utils.utils.DensityUtil;

/**
 * A view that shows its own layout: on construction it reads its XML attributes (initAttrs),
 * inflates the layout of getLayoutId into itself and hands the inflated root to initView.
 */
public abstract class BaseLayout extends FrameLayout {

    /** One dp in pixels. */
    protected final int DP = DensityUtil.dpToPx(1.0f);

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(view);
        initView(view);
    }

    /** Reads the view's XML attributes; attrs is null when the view is made in code. */
    protected void initAttrs(AttributeSet attrs) {
    }

    /** The text of a string resource. */
    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /** The colour of a colour resource. */
    public int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /** The layout shown inside this view. */
    public abstract int getLayoutId();

    /** Binds the inflated layout. */
    protected abstract void initView(View view);
}
