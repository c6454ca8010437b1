/*
 * Click listener that opens the content WebView's current URL through an ACTION_VIEW intent
 * started from the AdView's context. The URL is read at click time, so it reflects wherever the
 * user has navigated.
 */
package com.mirerio.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenInBrowserClickListener implements View.OnClickListener {
    final AdView adView;

    OpenInBrowserClickListener(AdView myAdView){
        adView = myAdView;
    }


    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adView.contentWebView.getUrl()));
        adView.getContext().startActivity(intent);
    }

}
