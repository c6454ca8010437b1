/*
 * Reports a cached-ad impression by sending one GET to the AdView's mCacheImpressionUrl with the
 * AdView's user agent as the User-Agent header. The URL is read from the AdView when run executes.
 * The response is discarded, and exceptions from executing the request are caught and logged. The
 * log text matches ImpressionTracker's, so only the logged URL tells the two apart.
 */
package com.mirerio.sdk;

import com.mirerio.sdk.utils.Logger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class CacheImpressionTracker implements Runnable {
    final AdView adView;

    CacheImpressionTracker(AdView adView_) {
        super();
        adView = adView_;
    }

    @Override
    public final void run() {
        Logger.v("track impression : " + adView.mCacheImpressionUrl);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(adView.mCacheImpressionUrl);
        httpGet.addHeader("User-Agent", adView.mUserAgent);
        try {
            httpClient.execute(httpGet);
        } catch (ClientProtocolException e) {
            Logger.v("Impression tracking failed: " + adView.mCacheImpressionUrl);
        } catch (IOException e) {
            Logger.v("Impression tracking failed: " + adView.mCacheImpressionUrl);
        } catch (Exception e) {
            Logger.v("Impression tracking failed: " + adView.mCacheImpressionUrl);
        }
    }

}
