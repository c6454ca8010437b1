package com.mirerio.sdk;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideWebViewClient extends WebViewClient {
    final AdView adView;

    UrlOverrideWebViewClient(AdView myAdView) {
        super();
        adView = myAdView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The WebView passed in is cast to AdView, so this client works only on an AdView.
        // Commands go to that view, while clicks use the stored adView.
        AdView targetView = (AdView) view;

        if (url.startsWith("guohe://")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // Hosts other than these four fall through with no action, and the navigation is still
            // cancelled.
            if (host.equals("finishLoad")) {
                targetView.pageFinished();
            } else if (host.equals("close")) {
                targetView.close();
            } else if (host.equals("failLoad")) {
                targetView.loadFailUrl();
            } else if (host.equals("custom")) {
                targetView.handleCustomIntentFromUri(uri);
            }
        } else {
            adView.mGhAdView.adClicked();
            adView.registerClick();
            // By this point the click has already been reported. Errors while building or showing
            // the popup are printed and swallowed.
            try {
                adView.initPopupWindow(url);
                adView.showPopupWindow(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
