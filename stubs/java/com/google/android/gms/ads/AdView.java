/*
 * Stand-in for the Google Mobile Ads banner view (play-services-ads is not used: it needs Google's
 * ad servers and Play services). It serves no ad, as an ad server with nothing to show would: the
 * view lays out and can be hidden, and loadAd leaves it empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad to show.
    }
}
