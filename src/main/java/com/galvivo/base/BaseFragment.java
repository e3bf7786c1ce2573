package com.galvivo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvivo.utils.utils.DensityUtil;

/**
 * Base of the app's fragments: inflates the layout of getLayoutId and lets the subclass bind it in
 * initView. The hosting tab screen calls onShow and onHidden when it shows or hides the fragment.
 */
public abstract class BaseFragment extends Fragment {

    /** One dp in pixels. */
    protected final int DP = DensityUtil.dpToPx(1.0f);

    private View mCurrentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mCurrentView = inflater.inflate(getLayoutId(), container, false);
        return mCurrentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /** The root view of the fragment's layout; null before onCreateView. */
    public View getCurrentView() {
        return mCurrentView;
    }

    /** The fragment's layout. */
    protected abstract int getLayoutId();

    /** Binds the views; getView() and getCurrentView() are set. */
    protected abstract void initView();

    /** The host has shown this fragment. */
    public void onShow() {
    }

    /** The host has hidden this fragment. */
    public void onHidden() {
    }
}
