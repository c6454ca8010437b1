/*
 * Runnable that loads the AdView's mFailUrl into that same AdView when run.
 */
package com.mirerio.sdk;

final class LoadFailUrlRunnable implements Runnable {

        final AdView adView;

        LoadFailUrlRunnable(AdView adView_){
            adView = adView_;
        }

        @Override
        public final void run(){
            adView.loadUrl(adView.mFailUrl);
        }

    }
