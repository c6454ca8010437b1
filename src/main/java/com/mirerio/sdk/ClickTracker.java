/*
 * Reports an ad click by sending one GET to the AdView's mClickthroughUrl with the AdView's user
 * agent as the User-Agent header. Both values are read from the AdView when run executes.
 */
package com.mirerio.sdk;

import com.mirerio.sdk.utils.Logger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ClickTracker implements Runnable {
	final AdView adView;

	ClickTracker(AdView adView_) {
		super();
		adView = adView_;
	}

	@Override
	public final void run() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(adView.mClickthroughUrl);
		httpGet.addHeader("User-Agent", adView.mUserAgent);
		Logger.v("GH", "Click track succeded " + adView.mClickthroughUrl);
		try {
			// The response is discarded. Only exceptions thrown here are acted on, and only by
			// logging the URL.
			httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			Logger.v("Click tracking failed: " + adView.mClickthroughUrl);
		} catch (IOException e) {
			Logger.v("Click tracking failed: " + adView.mClickthroughUrl);
		} catch (Exception e) {
			Logger.v("Click tracking failed: " + adView.mClickthroughUrl);
		}
	}
}
