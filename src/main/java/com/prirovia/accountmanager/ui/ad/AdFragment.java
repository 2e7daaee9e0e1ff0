/*
 * Starts the mobile ads SDK and loads one interstitial ad as soon as the fragment is created. The
 * host can then read the ad, ask whether it has finished loading and show it. The ad object exists
 * only after onCreate has run, so the other methods rely on that order.
 */
package com.prirovia.accountmanager.ui.ad;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.prirovia.accountmanager.R;

public class AdFragment extends Fragment {

    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadAd();
    }

    private void loadAd(){
        MobileAds.initialize(getContext(), getString(R.string.ad_app_id));

        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_inters));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Check this before showAd, since the ad loads asynchronously after onCreate.
     */
    public boolean isAdLoaded() {
        return interstitialAd.isLoaded();
    }

    public void showAd(){
        interstitialAd.show();
    }
}
