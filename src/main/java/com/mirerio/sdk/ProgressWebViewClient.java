/*
 * WebViewClient that drives the AdView's webViewProgress indicator. The indicator is made visible
 * when a page starts loading and set to GONE when it finishes, which also frees its layout space.
 */
package com.mirerio.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ProgressWebViewClient extends WebViewClient {
    final AdView adView;

    ProgressWebViewClient(AdView myAdView) {
        super();
        adView = myAdView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        adView.webViewProgress.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        adView.webViewProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Defers to the default WebViewClient behaviour, which returns false so the WebView loads
        // the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
