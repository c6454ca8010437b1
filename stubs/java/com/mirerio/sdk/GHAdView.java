/*
 * Stand-in for the ad SDK's ad controller (not shipped in the vendored SDK); the ad service and
 * the other networks' SDKs it would load are not rebuilt. It holds the banner view and logs what
 * the helpers report.
 */
package com.mirerio.sdk;

import android.content.Context;

import com.mirerio.sdk.utils.Logger;

import java.util.HashMap;

public class GHAdView {
	GHView ghView;

	public GHAdView(Context context) {
		ghView = new GHView(context);
	}

	void adClicked() {
		Logger.i("ad clicked");
	}

	void loadNativeSDK(HashMap params) {
		Logger.i("native SDK not available: " + params);
	}
}
