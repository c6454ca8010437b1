/*
 * Thread that sleeps 500 ms and then sends one GET through GHHttpClient to its constructor URL,
 * the same call AdUrlGetThread makes without the wait.
 */
package com.mirerio.sdk;

import com.mirerio.sdk.http.GHHttpClient;

final class DelayedUrlGetThread extends Thread {
    final AdView adView;
    private final String url;

    DelayedUrlGetThread(AdView adView_, String url){
        super();
        adView = adView_;
        this.url = url;
    }

    @Override
    public final void run(){
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short: the stack trace is printed and the request is
            // still sent.
            e.printStackTrace();
        }
        GHHttpClient.httpGet(this.url,false,1, 0);
    }
}
