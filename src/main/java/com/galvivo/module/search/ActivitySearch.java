/*
 * Screen that hosts the search fragment and can start a search or prefill the search box from the
 * launching intent. The three static start methods launch the activity, optionally with a
 * "searchKey" or "suggestKey" extra. doOnCreate reads those extras and posts a SearchEvent on the
 * default EventBus: type 0 for a search key and type 1 for a suggest key, which
 * FragmentSearchHost.onSearchEvent handles. Back presses go first to the hosted
 * FragmentSearchHost, and each resume asks AdvInterstitialDialog to show with a configured
 * integer.
 */
package com.galvivo.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SearchEvent;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;

public class ActivitySearch extends BaseFragmentActivity {
    private FragmentSearchHost mFragmentSearch;
    private String mOutorSearchKey;
    private String mOutorSuggestKey;

    /**
     * Launches with no extras, so doOnCreate posts no event. The transition override runs only
     * when the context is an Activity, because overridePendingTransition is an Activity method.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, ActivitySearch.class);
        context.startActivity(intent);
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.a, R.anim.c);
        }
    }

    public static void start(Context context, String searchContent){
        Intent intent = new Intent(context, ActivitySearch.class);
        intent.putExtra("searchKey",searchContent);
        context.startActivity(intent);
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.a, R.anim.c);
        }
    }

    public static void startWithSuggest(Context context, String searchSuggest){
        Intent intent = new Intent(context, ActivitySearch.class);
        intent.putExtra("suggestKey",searchSuggest);
        context.startActivity(intent);
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.a, R.anim.c);
        }
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // The fragment is declared in the layout from getLayoutId, so it is looked up by id rather
        // than created here. onBackPressed relies on this lookup having found it.
        mFragmentSearch = (FragmentSearchHost) getSupportFragmentManager()
                .findFragmentById(R.id.C0);
        if (getIntent() != null){
            mOutorSearchKey = getIntent().getStringExtra("searchKey");
            mOutorSuggestKey = getIntent().getStringExtra("suggestKey");
            // Both extras can be present. Then the type 0 event searches first, and the type 1
            // event that follows only rewrites the input text to the suggest key without searching
            // again.
            if(!TextUtils.isEmpty(mOutorSearchKey)){
                SearchEvent event = new SearchEvent(0);
                event.keyword = mOutorSearchKey;
                EventBus.getDefault().post(event);
            }
            if(!TextUtils.isEmpty(mOutorSuggestKey)){
                SearchEvent event = new SearchEvent(1);
                event.keyword = mOutorSuggestKey;
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so that the given transition pair replaces the default exit
        // animation of this closing activity.
        overridePendingTransition(R.anim.c,R.anim.b);
    }

    protected int getLayoutId() {
        return R.layout.y;
    }

    @Override
    public void onBackPressed() {
        // If the search host consumed the press, the activity stays open. The host consumes it
        // when a web tab went back or the suggestion panel was reopened.
        if (mFragmentSearch.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvInterstitialDialog.show(this, GlobalApp.getInteger(R.integer.f));
    }
}
