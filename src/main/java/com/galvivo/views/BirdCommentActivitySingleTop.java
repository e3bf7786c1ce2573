package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galvivo.base.CommonFragmentActivity;

/**
 * The common fragment screen launched single-top (see the manifest): opening it again while it is
 * on top, e.g. from a notification, reuses that screen instead of stacking another.
 */
public class BirdCommentActivitySingleTop extends CommonFragmentActivity {

    public static void start(Context context, Class<? extends Fragment> fragment) {
        Intent intent = new Intent(context, BirdCommentActivitySingleTop.class);
        // the extra CommonFragmentActivity reads: the fragment's class name
        intent.putExtra("fragment", fragment.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
