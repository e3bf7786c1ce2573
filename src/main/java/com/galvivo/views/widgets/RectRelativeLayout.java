package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galvivo.bird.R;

/**
 * A RelativeLayout whose height follows its width: height = width * rate. The rate comes from the
 * layout's rectRate or from setmRate; a rate of 0 or less leaves the height to the layout.
 */
public class RectRelativeLayout extends RelativeLayout {

    private float mRate;

    public RectRelativeLayout(Context context) {
        super(context);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RectRelativeLayout);
        mRate = ta.getFloat(R.styleable.RectRelativeLayout_rectRate, 0f);
        ta.recycle();
    }

    public void setmRate(float rate) {
        mRate = rate;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRate > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mRate), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
