/*
 * Holds one final AdView reference, set once when the holder is built.
 */
package com.mirerio.sdk;

final class AdViewHolder {
    final AdView adView;

    AdViewHolder(AdView adView_){
        adView = adView_;
    }
}
