package com.galvivo.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvivo.base.CommonFragmentActivity;

/**
 * The common fragment screen shown as a dialog over the screen that opened it (its manifest theme
 * is a dialog), e.g. a form whose result goes back to that screen.
 */
public class BirdCommentDialog extends CommonFragmentActivity {

    /** Shows the fragment with the arguments; the result comes back to the activity under requestCode. */
    public static void start(Activity activity, Class<? extends Fragment> fragment, Bundle arguments, int requestCode) {
        Intent intent = new Intent(activity, BirdCommentDialog.class);
        // the extras CommonFragmentActivity reads: the fragment's class name and its arguments
        intent.putExtra("fragment", fragment.getName());
        intent.putExtra("arguments", arguments);
        activity.startActivityForResult(intent, requestCode);
    }
}
