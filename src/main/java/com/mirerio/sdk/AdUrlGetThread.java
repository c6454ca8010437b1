/*
 * Thread that, once started, sends a single HTTP GET through GHHttpClient to the URL given at
 * construction and discards whatever that call returns.
 */
package com.mirerio.sdk;

import com.mirerio.sdk.http.GHHttpClient;

final class AdUrlGetThread extends Thread {
    final AdView adView;
    private final String url;

    AdUrlGetThread(AdView adView_, String url){
        super();
        adView = adView_;
        this.url = url;
    }

    @Override
    public final void run(){
        super.run();
        GHHttpClient.httpGet(this.url,false,1, 0);
    }
}
