// Stand-in for Google Mobile Ads' AdListener (play-services-ads): ad events, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * The library also offers onAdLoaded, onAdFailedToLoad and onAdOpened, absent here.
     */
    public void onAdClosed() {
    }
}
