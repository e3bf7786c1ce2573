package com.galvivo.views.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog built from a layout: the Builder names the layout, the width (a share of the screen
 * width), whether a touch outside closes it, and the views whose clicks go to one listener, which
 * gets the dialog's views, the clicked view and the dialog.
 */
public class TDialog extends DialogFragment {

    /** Receives the clicks on the views the Builder named. */
    public interface OnViewClickListener {
        void onViewClick(BindViewHolder holder, View view, TDialog dialog);
    }

    /** Finds the dialog's views by id. */
    public static class BindViewHolder {
        private final View mRoot;
        private final SparseArray<View> mViews = new SparseArray<>();

        BindViewHolder(View root) {
            mRoot = root;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mRoot.findViewById(id);
                mViews.put(id, view);
            }
            return (T) view;
        }
    }

    private FragmentManager mFragmentManager;
    private int mLayoutRes;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mCancelableOutside = true;
    private int[] mClickIds = new int[0];
    private OnViewClickListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mLayoutRes = savedInstanceState.getInt("tdialog_layout_res", mLayoutRes);
            mWidth = savedInstanceState.getInt("tdialog_width", mWidth);
            mCancelableOutside = savedInstanceState.getBoolean("tdialog_cancelable_outside", mCancelableOutside);
            int[] ids = savedInstanceState.getIntArray("tdialog_click_ids");
            if (ids != null) {
                mClickIds = ids;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tdialog_layout_res", mLayoutRes);
        outState.putInt("tdialog_width", mWidth);
        outState.putBoolean("tdialog_cancelable_outside", mCancelableOutside);
        outState.putIntArray("tdialog_click_ids", mClickIds);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(mCancelableOutside);
        }
        View view = inflater.inflate(mLayoutRes, container, false);
        BindViewHolder holder = new BindViewHolder(view);
        for (int id : mClickIds) {
            View clickable = view.findViewById(id);
            if (clickable != null) {
                clickable.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onViewClick(holder, v, this);
                    }
                });
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows the dialog with the FragmentManager the Builder was given. */
    public TDialog show() {
        mFragmentManager.beginTransaction().add(this, "TDialog").commitAllowingStateLoss();
        return this;
    }

    public static class Builder {
        private final TDialog mDialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            mDialog.mFragmentManager = fragmentManager;
        }

        /** The width as a share of the screen width (0.8 is 80%). */
        public Builder f(Context context, float widthShare) {
            mDialog.mWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * widthShare);
            return this;
        }

        /** The dialog's layout. */
        public Builder d(int layoutRes) {
            mDialog.mLayoutRes = layoutRes;
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public Builder c(boolean cancelableOutside) {
            mDialog.mCancelableOutside = cancelableOutside;
            return this;
        }

        /** The views whose clicks go to the listener. */
        public Builder a(int... ids) {
            mDialog.mClickIds = ids;
            return this;
        }

        public Builder e(OnViewClickListener listener) {
            mDialog.mListener = listener;
            return this;
        }

        public TDialog b() {
            return mDialog;
        }
    }
}
