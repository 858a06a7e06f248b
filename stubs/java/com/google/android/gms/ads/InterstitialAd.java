/*
 * Stand-in for the Google Mobile Ads interstitial (see AdView). It serves no ad: every load ends
 * in onAdFailedToLoad with "no fill", so show is never reached with an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (mAdListener != null) {
            mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
        // Nothing loaded, nothing to show.
    }
}
