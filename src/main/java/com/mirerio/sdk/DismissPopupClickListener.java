/*
 * Click listener that dismisses the AdView's popup window on any click, without checking whether
 * it is showing.
 */
package com.mirerio.sdk;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
    final AdView adView;

    DismissPopupClickListener(AdView myAdView){
        adView = myAdView;
    }


    @Override
    public final void onClick(View v) {
        adView.mPopupWindow.dismiss();
    }

}
