package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.utils.utils.DensityUtil;

/**
 * Base of the screens that host fragments: doOnCreateBefore runs before the window has content
 * (window features), then the layout of getLayoutId is shown, the system bar set up and doOnCreate
 * called with the saved state.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /** One dp in pixels. */
    protected final int DP = DensityUtil.dpToPx(1.0f);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        doOnCreateBefore(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initSystemBar(this);
        doOnCreate(savedInstanceState);
    }

    /** Runs before the content is set, e.g. to request window features. */
    protected void doOnCreateBefore(Bundle savedInstanceState) {
    }

    /** The screen's layout. */
    protected abstract int getLayoutId();

    /** Sets up the screen once its layout is shown. */
    protected abstract void doOnCreate(Bundle savedInstanceState);

    /** Whether the status bar takes the theme's dark primary colour. */
    public boolean isSupportStatusBarCompat() {
        return true;
    }

    /** Colours the status bar with the theme's dark primary colour when isSupportStatusBarCompat. */
    public void initSystemBar(Context context) {
        if (!isSupportStatusBarCompat()) {
            return;
        }
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(value.data);
        }
    }
}
