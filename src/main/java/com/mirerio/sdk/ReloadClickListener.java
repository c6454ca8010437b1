/*
 * Reloads the ad view's content WebView each time the view holding this listener is clicked.
 */
package com.mirerio.sdk;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final AdView adView;

    ReloadClickListener(AdView myAdView){
        adView = myAdView;
    }


    @Override
    public final void onClick(View v) {
        adView.contentWebView.reload();
    }

}
