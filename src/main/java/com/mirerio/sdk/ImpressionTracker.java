/*
 * Reports an ad impression by sending one GET to the AdView's mImpressionUrl with the AdView's
 * user agent as the User-Agent header. The URL is read from the AdView when run executes. The
 * response is discarded, and any exception thrown while executing the request is caught and logged
 * with the URL instead of propagating.
 */
package com.mirerio.sdk;

import com.mirerio.sdk.utils.Logger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ImpressionTracker implements Runnable {
	final AdView adView;

	ImpressionTracker(AdView adView_) {
		super();
		adView = adView_;
	}

	@Override
	public final void run() {
		Logger.v("track impression : " + adView.mImpressionUrl);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(adView.mImpressionUrl);
		httpGet.addHeader("User-Agent", adView.mUserAgent);
		try {
			httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			Logger.v("Impression tracking failed: " + adView.mImpressionUrl);
		} catch (IOException e) {
			Logger.v("Impression tracking failed: " + adView.mImpressionUrl);
		} catch (Exception e) {
			Logger.v("Impression tracking failed: " + adView.mImpressionUrl);
		}
	}

}
