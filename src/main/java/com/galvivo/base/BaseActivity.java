package com.galvivo.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.utils.utils.DensityUtil;

/**
 * Base of the app's plain screens: shows the layout of getLayoutId, then lets the subclass set it
 * up in doOnCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Receives the result of an activity started with startActivityWithCallback. */
    public interface OnActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Request codes of startActivityWithCallback, apart from the screens' own small ones. */
    private static final int CALLBACK_REQUEST_BASE = 0xC000;

    /** One dp in pixels. */
    protected final int DP = DensityUtil.dpToPx(1.0f);

    private final SparseArray<OnActivityResultCallback> mResultCallbacks = new SparseArray<>();
    private int mNextRequestCode = CALLBACK_REQUEST_BASE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        doOnCreate();
    }

    /** The screen's layout. */
    protected abstract int getLayoutId();

    /** Sets up the screen once its layout is shown. */
    protected abstract void doOnCreate();

    /** Starts an activity whose result goes to the callback. */
    public void startActivityWithCallback(Intent intent, OnActivityResultCallback callback) {
        int requestCode = mNextRequestCode++;
        mResultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityResultCallback callback = mResultCallbacks.get(requestCode);
        if (callback != null) {
            mResultCallbacks.remove(requestCode);
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
