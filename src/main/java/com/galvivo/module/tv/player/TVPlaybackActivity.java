/*
 * Hosts TV playback full screen: it turns on the shared IjkSettings media-codec flag, hides the
 * status bar, paints the content area black and places TVPlaybackVideoFragment in it.
 */
package com.galvivo.module.tv.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.Nullable;

import tv.danmaku.ijk.views.IjkSettings;

final public class TVPlaybackActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IjkSettings.getInstance().mUsingMediaCodec = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(android.R.id.content).setBackgroundColor(Color.BLACK);
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    new TVPlaybackVideoFragment()).commit();
        }
    }
}
