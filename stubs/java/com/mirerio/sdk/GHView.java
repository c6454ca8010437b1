/*
 * Stand-in for the ad SDK's banner view (not shipped in the vendored SDK); the ad service itself
 * is not rebuilt. It only records whether an ad is loading.
 */
package com.mirerio.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class GHView extends FrameLayout {
	boolean isLoading;

	public GHView(Context context) {
		super(context);
	}

	public void setIsLoading(boolean loading) {
		isLoading = loading;
	}
}
