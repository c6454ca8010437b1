/*
 * Click listener that moves the AdView's content WebView back one history entry. It does nothing
 * when there is no earlier entry.
 */
package com.mirerio.sdk;

import android.view.View;

final class GoBackClickListener implements View.OnClickListener {
    final AdView adView;

    GoBackClickListener(AdView myAdView){
        adView = myAdView;
    }


    @Override
    public final void onClick(View v) {
        if(adView.contentWebView.canGoBack()){
            adView.contentWebView.goBack();
        }
    }

}
