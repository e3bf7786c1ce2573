/*
 * Browser screen hosting the FragmentWeb declared in its layout: a url passed in the intent is
 * loaded, otherwise the fragment's edit field gets focus. Back presses go to the fragment first
 * and close the activity only when the fragment does not consume them.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;

/**
 * 网页界面
 */

public class ActivityWeb extends BaseFragmentActivity {

    private String mUrl;
    private FragmentWeb mFragmentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.J;
    }

    public static void start(Context context) {
        // Passes a null url, which doOnCreate treats like an empty one and focuses the fragment's
        // edit field.
        start(context, null);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra("url");
        mFragmentWeb = (FragmentWeb) getSupportFragmentManager().findFragmentById(R.id.D0);

        if (!TextUtils.isEmpty(mUrl)) {
            mFragmentWeb.load(mUrl);
        } else {
            mFragmentWeb.requestEditFocus();
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragmentWeb.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivityWeb.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
