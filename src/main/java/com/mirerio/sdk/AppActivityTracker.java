/*
 * Reports app activity by sending one GET to the AdView's mappActivityUrl with the AdView's user
 * agent as the User-Agent header. The URL and user agent are read from the AdView when run
 * executes, not when the tracker is built. The response is discarded, and any exception thrown
 * while executing the request is caught and only logged with the URL, so a failed report does not
 * reach whatever runs this Runnable.
 */
package com.mirerio.sdk;

import com.mirerio.sdk.utils.Logger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class AppActivityTracker implements Runnable {
    final AdView adView;

    AppActivityTracker(AdView adView_) {
        super();
        adView = adView_;
    }

    @Override
    public final void run() {
        Logger.v("track appActivityUrl : " + adView.mappActivityUrl);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(adView.mappActivityUrl);
        httpGet.addHeader("User-Agent", adView.mUserAgent);
        try {
            httpClient.execute(httpGet);
        } catch (ClientProtocolException e) {
            Logger.v("appActivityUrl tracking failed: " + adView.mappActivityUrl);
        } catch (IOException e) {
            Logger.v("appActivityUrl tracking failed: " + adView.mappActivityUrl);
        } catch (Exception e) {
            Logger.v("appActivityUrl tracking failed: " + adView.mappActivityUrl);
        }
    }

}
