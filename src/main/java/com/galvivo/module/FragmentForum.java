/*
 * Shows the forum page in a BirdWebView, loading the URL from ConfigBbsSetting once the view is
 * built. Activity results and back presses are forwarded to the web view. This lets the web view
 * finish its own flows and step back through its page history before the host handles back.
 */
package com.galvivo.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.net.data.ConfigBbsSetting;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.TokenHelper;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.views.BirdWebView;

public class FragmentForum extends BaseFragment implements ITabFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.O1;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getView());
        // A token refresh is requested when the current token is invalid. The page load below
        // starts right after that call, without waiting for it.
        if (!TokenHelper.getInstance().isTokenValid()) {
            TokenHelper.getInstance().refreshToken();
        }
        mViewHolder.webView.loadUrl(ConfigBbsSetting.getInstance().getUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mViewHolder.webView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the result of goBack while the web view has history. Otherwise it returns false so
     * the caller handles back itself.
     */
    @Override
    public boolean onBackPressed() {
        if (mViewHolder.webView.canGoBack()) {
            return mViewHolder.webView.goBack();
        }else {
            return false;
        }
    }


    @Override
    public void onTabEvent(TabEvent event) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the content below the status bar and above the tab bar.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getAppContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    public void onUserEvent(UserEvent event) {

    }

    private ViewHolder mViewHolder;
    static class ViewHolder {
        BirdWebView webView;
        ViewHolder(View view) {
            webView = (BirdWebView)view.findViewById(R.id.G7);
        }
    }
}
