package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.NetHelper;
import com.galvivo.utils.BirdImageLoader;

/**
 * A button of the tab bar: an icon over a name, each with a checked and an unchecked look. It is checked
 * while selected; a tap hands it to the {@link OnTabSelectedListener}. A plugin tab also carries its
 * plugin's name and view class.
 */
public class TabButtonLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        /** Returns whether the tab was taken. */
        boolean onTabSelected(TabButtonLayout view);
    }

    private final ImageView mIcon;
    private final TextView mName;

    private int mColorChecked;
    private int mColorUnchecked;
    private String mNameChecked;
    private String mNameUnchecked;
    private int mDrawableChecked;
    private int mDrawableUnchecked;
    private boolean mNetDrawable;
    private String mPluginName;
    private String mPluginViewClassName;
    private OnTabSelectedListener mOnTabSelectedListener;

    public TabButtonLayout(Context context) {
        this(context, null);
    }

    public TabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.views_tab_button, this);
        mIcon = findViewById(R.id.views_tab_icon);
        mName = findViewById(R.id.views_tab_name);
        setOnClickListener(v -> {
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(this);
            }
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    /** Selection is the checked state: the name, its colour and the icon follow it. */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mName.setText(selected ? mNameChecked : mNameUnchecked);
        mName.setTextColor(selected ? mColorChecked : mColorUnchecked);
        int drawable = selected ? mDrawableChecked : mDrawableUnchecked;
        if (!mNetDrawable && drawable != 0) {
            mIcon.setImageResource(drawable);
        }
    }

    public void setColorChecked(int color) {
        mColorChecked = color;
        setSelected(isSelected());
    }

    public void setColorUnchecked(int color) {
        mColorUnchecked = color;
        setSelected(isSelected());
    }

    public void setNameChecked(String name) {
        mNameChecked = name;
        setSelected(isSelected());
    }

    public void setNameUnchecked(String name) {
        mNameUnchecked = name;
        setSelected(isSelected());
    }

    public void setDrawableChecked(int resId) {
        mDrawableChecked = resId;
        setSelected(isSelected());
    }

    public void setDrawableUnchecked(int resId) {
        mDrawableUnchecked = resId;
        setSelected(isSelected());
    }

    /** An icon from the server, for both states. */
    public void setNetDrawable(String url) {
        mNetDrawable = true;
        BirdImageLoader.loadImage(mIcon, NetHelper.formatUrl(url));
    }

    public String getPluginName() {
        return mPluginName;
    }

    public void setPluginName(String pluginName) {
        mPluginName = pluginName;
    }

    public String getPluginViewClassName() {
        return mPluginViewClassName;
    }

    public void setPluginViewClassName(String pluginViewClassName) {
        mPluginViewClassName = pluginViewClassName;
    }
}
