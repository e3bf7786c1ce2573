/*
 * Opens a screen whose only content is a fragment picked at run time. The static start methods
 * build an intent that names the fragment class and carries its arguments. On first creation
 * doOnCreate builds that fragment through the fragment factory and adds it to the container. After
 * a recreation it only looks the fragment up again. The kept reference is what later receives
 * activity results and, for a tab page, the back key.
 */
package com.galvivo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvivo.bird.R;
import com.galvivo.module.ITabFragment;

/**
 * A screen that shows one fragment, named by its class, with the given arguments. It hands the
 * fragment the results of the activities started from it and, for a tab page, the back key.
 */
public class CommonFragmentActivity extends SwipeFragmentActivity {

    /**
     * Holds the fragment's fully qualified class name, which doOnCreate reads back to build it.
     */
    private static final String EXTRA_FRAGMENT = "fragment";
    private static final String EXTRA_ARGUMENTS = "arguments";

    /**
     * Set in doOnCreate and read by onActivityResult and onBackPressed.
     */
    private Fragment mFragment;

    public static void start(Context context, Class<? extends Fragment> fragment) {
        start(context, fragment, null);
    }

    public static void start(Context context, Class<? extends Fragment> fragment, Bundle arguments) {
        Intent intent = createIntent(context, fragment, arguments);
        // A context that is not an activity, such as the application, has no task of its own, so
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class<? extends Fragment> fragment, Bundle arguments,
                                      int requestCode) {
        activity.startActivityForResult(createIntent(activity, fragment, arguments), requestCode);
    }

    private static Intent createIntent(Context context, Class<? extends Fragment> fragment, Bundle arguments) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        // The fragments also read their start values from the activity's intent.
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_common_fragment_activity;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // After a recreation the fragment manager restores the fragment by itself; building and
        // adding another here would stack a second copy in the container.
        if (savedInstanceState != null) {
            mFragment = getSupportFragmentManager().findFragmentById(R.id.base_fragment_container);
            return;
        }
        // Building the fragment fails with an exception if the class cannot be found or has no
        // public no-argument constructor.
        mFragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
        // Arguments are null when start was called without a bundle; the fragment then has no
        // arguments.
        mFragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGUMENTS));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.base_fragment_container, mFragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A tab page that returns true has used the back key itself, so the screen stays open;
        // otherwise the default handling finishes it.
        if (mFragment instanceof ITabFragment && ((ITabFragment) mFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
