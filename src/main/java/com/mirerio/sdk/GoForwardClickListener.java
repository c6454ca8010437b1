/*
 * Click listener that moves the AdView's content WebView forward one history entry. It does
 * nothing when there is no later entry.
 */
package com.mirerio.sdk;

import android.view.View;

final class GoForwardClickListener implements View.OnClickListener {
    final AdView adView;

    GoForwardClickListener(AdView myAdView){
        adView = myAdView;
    }


    @Override
    public final void onClick(View v) {
        if(adView.contentWebView.canGoForward()){
            adView.contentWebView.goForward();
        }
    }

}
