package com.mirerio.sdk;

import android.view.KeyEvent;
import android.view.View;

/**
 * Listens for key presses on the popup content.
 * The back button goes back in the WebView when possible; otherwise a key press hides the popup.
 */
final class BackKeyListener implements View.OnKeyListener {

	final AdView adView;

	BackKeyListener(AdView adView_) {
		super();
		adView = adView_;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
	    boolean result;

	    // Action down
	    if(event.getAction() == KeyEvent.ACTION_DOWN) {

	      // If the key code was the hardware back button and the WebView can go back,
	      if(keyCode == KeyEvent.KEYCODE_BACK && adView.contentWebView.canGoBack()){

	        // We make the webView go back.
	        adView.contentWebView.goBack();

	      }
	      // Otherwise, if the popup is visible, we hide it.
	      else if(adView.mPopupWindow.isShowing()){
	        adView.mPopupWindow.dismiss();
	      }
	      result = true;
	    } else {
	      result = false;
	    }

	    return result;
	}
	
}
