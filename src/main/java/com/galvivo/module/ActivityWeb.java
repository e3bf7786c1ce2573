/*
 * Shows a single URL from the intent in a web view whose title bar mirrors the page title. The
 * view stays invisible while loading and is revealed by the page-finished callback. The close
 * button ends the activity, and onDestroy destroys the web view after the base teardown.
 */
package com.galvivo.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.third.web.IWebClientListener;

public class ActivityWeb extends BaseActivity implements View.OnClickListener {
	private ViewHolder	mViewHolder;
	private String		mUrl;

	/**
	 * Only the URL is passed, and doOnCreate reads it back under the same key.
	 */
	public static void start(Context ctx, String url) {
		Intent it = new Intent(ctx, ActivityWeb.class);
		it.putExtra("url", url);
		ctx.startActivity(it);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.g;
	}

	@Override
	protected void doOnCreate() {
		mViewHolder = new ViewHolder(this);
		mViewHolder.closeButton.setOnClickListener(this);
		if (getIntent() != null) {
			// With no intent, mUrl stays null and that null is what loadPage receives.
			mUrl = getIntent().getStringExtra("url");
		}
		// keep the page hidden until it has finished loading
		mViewHolder.webView.setVisibility(View.INVISIBLE);
		mViewHolder.webView.loadPage(mUrl);
		mViewHolder.webView.setWebChromeClientListener(new IWebChromeClientListener() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The header shows whichever title the page reported most recently.
				mViewHolder.titleView.setText(title);
			}
		});
		mViewHolder.webView.setWebViewClientListener(new IWebClientListener() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mViewHolder.webView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.b1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and relies on mViewHolder having been set in doOnCreate.
		mViewHolder.webView.destroy();
	}

	static class ViewHolder {
		ImageView	closeButton;
		TextView	titleView;
		HiveWebView webView;

		ViewHolder(Activity activity) {
			closeButton = (ImageView) activity.findViewById(R.id.b1);
			titleView = (TextView) activity.findViewById(R.id.d7);

			RelativeLayout rlTitlebar = (RelativeLayout) activity.findViewById(R.id.v3);
			webView = (HiveWebView) activity.findViewById(R.id.G7);
		}
	}
}
