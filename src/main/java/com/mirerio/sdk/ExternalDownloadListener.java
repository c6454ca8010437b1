/*
 * Hands a WebView download to the system. It logs the download's details, then fires an
 * ACTION_VIEW intent for the download URL so another app can open it.
 */
package com.mirerio.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.mirerio.sdk.utils.Logger;

final class ExternalDownloadListener implements DownloadListener {
	final AdView adView;

	ExternalDownloadListener(AdView adView_) {
		super();
		adView = adView_;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		
		
		Logger.i("url="+url);
		Logger.i("userAgent=" + userAgent);
		Logger.i("contentDisposition=" + contentDisposition);
		Logger.i("mimetype=" + mimetype);
		Logger.i("contentLength=" + contentLength);
		
	    Uri uri = Uri.parse(url);  
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
        // The activity is started from the AdView's context. If no app handles the URL, the
        // ActivityNotFoundException is swallowed and the download silently does nothing.
        try {
            adView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app handles the download's URL
        }
	}

}
