package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galvivo.global.GlobalConfig;
import com.galvivo.global.IGlobalConfigListener;

/**
 * Base of the splash screen: shows its layout, runs doOnCreate, and is told through
 * onAcquireConfigSuccess when the cloud config arrives from the data server.
 */
public abstract class BaseSplashActivity extends BaseActivity implements IGlobalConfigListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        GlobalConfig.getInstance().addConfigListener(this);
        super.onCreate(savedInstanceState);
    }

    /** The cloud config has arrived. */
    @Override
    public void onAcquireConfigSuccess() {
    }

    /** Sets up the status and navigation bars of the splash screen. */
    public void initSystemBar(Context context) {
    }
}
