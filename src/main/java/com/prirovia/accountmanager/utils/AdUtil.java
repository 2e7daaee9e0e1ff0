/*
 * Creating an instance initializes the mobile ads SDK with the app id from resources; it keeps no
 * state, and each new instance calls initialize again.
 */
package com.prirovia.accountmanager.utils;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.prirovia.accountmanager.R;

/**
 * Sets up the ad service for a screen; creating it is all a screen does with it.
 */
public class AdUtil {

    public AdUtil(Activity activity) {
        MobileAds.initialize(activity, activity.getString(R.string.ad_app_id));
    }
}
