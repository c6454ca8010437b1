/*
 * Callback that, on delivery, first clears the loading flag on mGhAdView's ghView. It then passes
 * the stored parameter map to mGhAdView.loadNativeSDK.
 */
package com.mirerio.sdk;

import java.util.HashMap;

final class NativeSDKLoadCallback implements AdResultCallback{
	final AdView adView;
	protected HashMap nativeParams;
	public NativeSDKLoadCallback(AdView adView_, HashMap nativeParams_){
		adView = adView_;
		nativeParams = nativeParams_;
	}
	@Override
	public final void deliver(){
		adView.mGhAdView.ghView.setIsLoading(false);
		adView.mGhAdView.loadNativeSDK(nativeParams);
	}
}
