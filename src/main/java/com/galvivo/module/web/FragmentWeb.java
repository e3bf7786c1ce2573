/*
 * Runs a browser page that joins an address bar, a HiveWebView and a list of media found on the
 * page. initView builds the ViewHolder and gives the WebUrlHandler two roles: it is the page's
 * JavaScript interface and the web client's detector, so media it reports reach onDetected and are
 * listed in the PopLayout. Each page start the client lets through sets the address bar, adds a
 * history entry and refreshes the favorite button, and each title received goes to the handler,
 * the history and the favorite. The fragment listens on the EventBus from onCreate to onDestroy,
 * so a history pick can arrive while no view exists; load then keeps it in mPendingUrl until
 * initView.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.module.search.DetectorWebClient;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The browser: an address bar, the page, the media found on it (to download or play), and
 * buttons to go back, forward, reload, keep the page as a favorite and open the history. Each page
 * visited is kept in the web history; one picked there (WebEvent 0) opens here.
 */
public class FragmentWeb extends BaseFragment implements View.OnClickListener,
        WebUrlHandler.OnDetectorListener, TextView.OnEditorActionListener {

    static class ViewHolder {
        EditText addressInput;
        HiveWebView webView;
        ProgressBar progressBar;
        PopLayout popLayout;
        TextView favoriteButton;

        ViewHolder(View view) {
            addressInput = view.findViewById(R.id.web_address);
            webView = view.findViewById(R.id.G7);
            progressBar = view.findViewById(R.id.web_progress);
            popLayout = view.findViewById(R.id.X3);
            favoriteButton = view.findViewById(R.id.web_favorite);
        }
    }

    /**
     * Null before initView and after onDestroyView; load checks for null to tell that an address
     * must wait as pending.
     */
    private ViewHolder mViewHolder;
    private WebUrlHandler mUrlHandler;
    /** An address given before the page view exists; loaded once it does. */
    private String mPendingUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.web_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The page view is destroyed before the holder is dropped. requestEditFocus, onBackPressed
        // and onClick read the holder without a null check, so they need the view to exist.
        mViewHolder.webView.destroy();
        mViewHolder = null;
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        View view = getCurrentView();
        mViewHolder = new ViewHolder(view);
        mViewHolder.addressInput.setOnEditorActionListener(this);
        for (int id : new int[]{R.id.web_go, R.id.web_back, R.id.web_forward, R.id.web_refresh,
                R.id.web_favorite, R.id.web_history}) {
            view.findViewById(id).setOnClickListener(this);
        }
        mUrlHandler = new WebUrlHandler();
        mUrlHandler.setOnDetectorListener(this);
        HiveWebView webView = mViewHolder.webView;
        // Scripts run in the page reach the handler under the name HTMLOUT, so the name and the
        // handler's scripts must match.
        webView.addJavascriptInterface(mUrlHandler, "HTMLOUT");
        webView.setWebViewClientListener(new DetectorWebClient(mViewHolder.popLayout, webView, mUrlHandler) {
            @Override
            public boolean onPageStarted(WebView view, String url, Bitmap icon) {
                // The base client decides whether this start is stopped. Only a page that goes on
                // is shown in the bar, kept in the history and checked against the favorites.
                boolean stop = super.onPageStarted(view, url, icon);
                if (!stop) {
                    mViewHolder.addressInput.setText(url);
                    WebHistoryService.addHistory(url);
                    updateFavoriteButton(url);
                }
                return stop;
            }
        });
        webView.setWebChromeClientListener(new IWebChromeClientListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mViewHolder.progressBar.setProgress(newProgress);
                // A progress of 40 shows the bar at 40 percent; at 100 the bar is hidden.
                mViewHolder.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mUrlHandler.setPageTitle(title);
                // History and favorite entries are looked up by url, so the title is stored
                // against the view's current url.
                WebHistoryService.updateHistoryTitle(view.getUrl(), title);
                WebFavoriteService.updateFavoriteTitle(view.getUrl(), title);
            }
        });
        // An address from load or a history pick that came before the view existed is opened now,
        // then cleared so it does not open a second time.
        if (mPendingUrl != null) {
            load(mPendingUrl);
            mPendingUrl = null;
        }
    }

    /** Opens url, an address with or without its scheme. */
    public void load(String url) {
        if (mViewHolder == null) {
            mPendingUrl = url;
            return;
        }
        mViewHolder.addressInput.setText(url);
        mViewHolder.webView.loadPage(url);
    }

    /** Puts the cursor in the address bar, with the keyboard up, for the user to type one. */
    public void requestEditFocus() {
        EditText input = mViewHolder.addressInput;
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Goes back a page; false when there is none, so the screen closes. */
    public boolean onBackPressed() {
        return mViewHolder.webView.handleBack();
    }

    private void updateFavoriteButton(String url) {
        // Selected marks a page already kept as a favorite.
        mViewHolder.favoriteButton.setSelected(WebFavoriteService.getFavorite(url) != null);
    }

    @Override
    public void onClick(View v) {
        HiveWebView webView = mViewHolder.webView;
        int id = v.getId();
        if (id == R.id.web_go) {
            load(mViewHolder.addressInput.getText().toString());
        } else if (id == R.id.web_back) {
            webView.handleBack();
        } else if (id == R.id.web_forward) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (id == R.id.web_refresh) {
            webView.reload();
        } else if (id == R.id.web_favorite) {
            String url = webView.getUrl();
            // With no page loaded the url is null, and nothing is toggled.
            if (url == null) {
                return;
            }
            if (WebFavoriteService.getFavorite(url) != null) {
                WebFavoriteService.removeFavorite(url);
                CommonToast.showToast("已取消收藏");
            } else {
                WebFavoriteService.addFavorite(url);
                // The favorite is added by url first and then given the page's current title.
                WebFavoriteService.updateFavoriteTitle(url, webView.getTitle());
                CommonToast.showToast("已收藏");
            }
            updateFavoriteButton(url);
        } else if (id == R.id.web_history) {
            ActivityWebHistory.start(getActivity());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the GO and DONE keyboard actions open the typed text; any other action is left to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
            load(v.getText().toString());
            return true;
        }
        return false;
    }

    /** A media address found on the page: listed over it. */
    @Override
    public void onDetected(String ajaxUrl, UrlModel model) {
        // The handler is also the JavaScript interface, whose calls come off the main thread, so
        // the entry is posted to the pop layout's thread.
        mViewHolder.popLayout.post(() -> mViewHolder.popLayout.addDetectedUrl(model, ajaxUrl));
    }

    /** A page picked in the web history. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(WebEvent event) {
        // Only type 0 is a history pick; other WebEvent types are ignored here.
        if (event.type == 0) {
            load(event.url);
        }
    }
}
