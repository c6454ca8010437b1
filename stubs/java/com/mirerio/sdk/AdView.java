/*
 * Stand-in for the ad SDK's ad web view (not shipped in the vendored SDK); the ad service itself
 * is not rebuilt. It holds the fields the SDK's helpers read and joins them: links go through
 * UrlOverrideWebViewClient, impressions and clicks are tracked on a thread, a failed load posts
 * LoadFailUrlRunnable, and a click opens the landing page in a popup with the helpers' listeners.
 */
package com.mirerio.sdk;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.mirerio.sdk.utils.Logger;

public class AdView extends WebView {
	GHAdView mGhAdView;
	String mUserAgent;
	String mResponseString;
	String mImpressionUrl;
	String mCacheImpressionUrl;
	String mClickthroughUrl;
	String mFailUrl;
	String mappActivityUrl;
	String mdayActivityUrl;
	PopupWindow mPopupWindow;
	WebView contentWebView;
	ProgressBar webViewProgress;

	public AdView(Context context, GHAdView ghAdView) {
		super(context);
		mGhAdView = ghAdView;
		mUserAgent = getSettings().getUserAgentString();
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new UrlOverrideWebViewClient(this));
		setDownloadListener(new ExternalDownloadListener(this));
		// HtmlLoadCallback turns the page's guohe://finishLoad into window.external.pagefinished().
		addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void pagefinished() {
				pageFinished();
			}
		}, "external");
	}

	void pageFinished() {
		new Thread(new ImpressionTracker(this)).start();
	}

	void close() {
		setVisibility(View.GONE);
	}

	void loadFailUrl() {
		post(new LoadFailUrlRunnable(this));
	}

	void handleCustomIntentFromUri(Uri uri) {
		Logger.i("custom action not handled: " + uri);
	}

	void registerClick() {
		new Thread(new ClickTracker(this)).start();
	}

	void initPopupWindow(String url) {
		Context context = getContext();
		contentWebView = new WebView(context);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.setWebViewClient(new ProgressWebViewClient(this));
		contentWebView.setDownloadListener(new PopupDownloadListener(this));
		contentWebView.setOnKeyListener(new BackKeyListener(this));
		webViewProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

		LinearLayout buttons = new LinearLayout(context);
		addButton(buttons, "后退", new GoBackClickListener(this));
		addButton(buttons, "前进", new GoForwardClickListener(this));
		addButton(buttons, "刷新", new ReloadClickListener(this));
		addButton(buttons, "浏览器", new OpenInBrowserClickListener(this));
		addButton(buttons, "关闭", new DismissPopupClickListener(this));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(buttons);
		layout.addView(webViewProgress, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(contentWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		contentWebView.loadUrl(url);
	}

	private static void addButton(LinearLayout bar, String text, View.OnClickListener listener) {
		Button button = new Button(bar.getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		bar.addView(button);
	}

	void showPopupWindow(View anchor) {
		mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
