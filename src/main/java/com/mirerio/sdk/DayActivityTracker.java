/*
 * Reports daily activity by sending one GET to the AdView's mdayActivityUrl with the AdView's user
 * agent as the User-Agent header. The URL is read from the AdView when run executes. The response
 * is discarded, and any exception thrown while executing the request is caught and only logged
 * with the URL, so it does not reach whatever runs this Runnable.
 */
package com.mirerio.sdk;

import com.mirerio.sdk.utils.Logger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DayActivityTracker implements Runnable {
    final AdView adView;

    DayActivityTracker(AdView adView_) {
        super();
        adView = adView_;
    }

    @Override
    public final void run() {
        Logger.v("track dayActivityUrl : " + adView.mdayActivityUrl);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(adView.mdayActivityUrl);
        httpGet.addHeader("User-Agent", adView.mUserAgent);
        try {
            httpClient.execute(httpGet);
        } catch (ClientProtocolException e) {
            Logger.v("dayActivityUrl tracking failed: " + adView.mdayActivityUrl);
        } catch (IOException e) {
            Logger.v("dayActivityUrl tracking failed: " + adView.mdayActivityUrl);
        } catch (Exception e) {
            Logger.v("dayActivityUrl tracking failed: " + adView.mdayActivityUrl);
        }
    }

}
