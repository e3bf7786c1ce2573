/*
 * Web search tab that loads a configured search URL into a HiveWebView and collects media URLs
 * found on the page. initView connects a WebUrlHandler to a DetectorWebClient and to a JavaScript
 * interface named "HTMLOUT". It then starts a WorkHandler loop that re-injects the page scripts,
 * first after 2 seconds and then every 4 seconds. Detections reported through onDetected come back
 * as message 2 and are added to the PopLayout. startSearch can be called before the view exists;
 * the key is kept and loaded at the end of initView.
 */
package com.galvivo.module.search;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.galvivo.bird.R;
import com.galvivo.module.web.UrlModel;
import com.galvivo.module.web.WebUrlHandler;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.net.data.ConfigBtwebSetting;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.utils.WorkHandler;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.views.widgets.ProgressView;

import org.eclipse.jetty.util.UrlEncoded;

public class FragmentSearchWeb extends PagerFragment implements WebUrlHandler.OnDetectorListener, WorkHandler.IWorkHandler {
    private ViewHolder mViewHolder;
    private DetectorWebClient mDetectorWebClient;
    private WebUrlHandler mWebUrlHandler;
    private WorkHandler mWorkHandler;
    private String mCurrentKey;

    static class ViewHolder {
        HiveWebView webView;
        ProgressView progressBar;
        PopLayout popLayout;

        ViewHolder(View view) {
            webView = (HiveWebView)view.findViewById(R.id.G7);
            progressBar = (ProgressView)view.findViewById(R.id.Y3);
            popLayout = (PopLayout)view.findViewById(R.id.X3);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.l2;
    }

    public void handleMessage(Message message) {
        int what = message.what;
        // Message 1 reschedules itself, which gives a repeating 4-second loop. Removing pending
        // copies before sending keeps only one in the queue. onDestroyView removes both message
        // kinds.
        switch (what) {
            case 1:
                // periodically re-inject detection scripts
                this.mDetectorWebClient.injectPageScripts();
                this.mWorkHandler.removeMessages(1);
                this.mWorkHandler.sendEmptyMessageDelayed(1, 4000L);
                break;
            case 2:
                // onDetected sets the array order: index 0 is the ajax URL and index 1 is the
                // UrlModel.
                Object[] result = (Object[]) message.obj;
                this.mViewHolder.popLayout.addDetectedUrl((UrlModel)result[1], (String)result[0]);
                break;
            default:
        }
    }

    public void initView() {
        super.initView();
        // The WorkHandler must exist before the detector listener is attached, because onDetected
        // sends through it.
        this.mWorkHandler = new WorkHandler(this);
        this.mViewHolder = new FragmentSearchWeb.ViewHolder(this.getCurrentView());
        this.mWebUrlHandler = new WebUrlHandler();
        this.mWebUrlHandler.setOnDetectorListener(this);
        this.mViewHolder.webView.getSettings().setBuiltInZoomControls(false);
        this.mDetectorWebClient = new DetectorWebClient(this.mViewHolder.popLayout, this.mViewHolder.webView, this.mWebUrlHandler);
        this.mViewHolder.webView.setWebViewClientListener(this.mDetectorWebClient);
        // This name must match the "HTMLOUT.processHTML" call in
        // DetectorWebClient.injectPageScripts.
        this.mViewHolder.webView.addJavascriptInterface(this.mWebUrlHandler, "HTMLOUT");
        this.mWorkHandler.removeMessages(1);
        this.mWorkHandler.sendEmptyMessageDelayed(1, 2000L);
        this.mViewHolder.webView.setWebChromeClientListener(new IWebChromeClientListener() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 and 100 hide the bar. Any value in between shows it; for example, 45
                // sets 0.45.
                if (newProgress != 0 && newProgress != 100) {
                    FragmentSearchWeb.this.mViewHolder.progressBar.setVisibility(View.VISIBLE);
                    FragmentSearchWeb.this.mViewHolder.progressBar.setPercent((float)newProgress / 100.0F);
                } else {
                    FragmentSearchWeb.this.mViewHolder.progressBar.setVisibility(View.GONE);
                }

            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                WebUrlHandler.getInstance().setPageTitle(title);
            }
        });
        // Loads a keyword that arrived before the view existed. If mCurrentKey is null,
        // startSearch returns at once.
        startSearch(mCurrentKey);
    }

    public boolean onBackPressed() {
        return this.mViewHolder.webView.handleBack();
    }

    @Override
    public void onDestroyView() {
        if (this.mWorkHandler != null) {
            this.mWorkHandler.removeMessages(1);
            this.mWorkHandler.removeMessages(2);
        }
        super.onDestroyView();
    }

    public void onDetected(String ajaxUrl, UrlModel model) {
        // Sending the detection as a message means the PopLayout is only updated inside
        // handleMessage.
        Message message = new Message();
        message.what = 2;
        message.obj = new Object[]{ajaxUrl, model};
        this.mWorkHandler.sendMessage(message);
    }

    public void startSearch(String searchKey) {
        // Empty keys are ignored. A key given before initView is stored, and the method then
        // returns at the next check.
        if(TextUtils.isEmpty(searchKey)) return;
        mCurrentKey = searchKey;
        if(mViewHolder == null) return;
        ConfigBtwebSetting.BtSearchBean  btSearchBean = (ConfigBtwebSetting.BtSearchBean)mPagerTag.obj;
        String urlTemplate = btSearchBean.getUrl();
        // With isEncode set, the key is form-encoded, so "a b" becomes "a+b". String.replace then
        // substitutes every {key} in the template.
        String searchValue = btSearchBean.isEncode() ? UrlEncoded.encodeString(searchKey) : searchKey;
        String searchUrl = urlTemplate.replace("{key}", searchValue);
        mViewHolder.webView.loadPage(searchUrl);
    }
}
