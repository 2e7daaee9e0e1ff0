/*
 * The common base of the app's screens. onCreate starts loading an interstitial ad. onResume and
 * onPause register and unregister the alert receiver, so only the screen in front shows the toast.
 * Everything else is a helper that subclasses call: toolbar setup that reloads the title in the
 * current language, a lazily created progress dialog, a connectivity check, screen size, keyboard
 * control and the image picker.
 */
package com.prirovia.accountmanager.utils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prirovia.accountmanager.R;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Base of the app's screens: toolbar, progress dialog, network check, the interstitial ad,
 * keyboard and image picker helpers. While a screen is shown it tells the user about push alerts
 * that MyFirebaseMessagingService broadcasts.
 */
public class PrebaseActivity extends AppCompatActivity {

    /**
     * Only broadcasts with exactly this action reach alertReceiver.
     */
    private static final String ALERT_ACTION = "com.prirovia.accountmanager.firebaseMessaging";

    private ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;

    private BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast shows the same fixed text; the intent's extras are not read.
            Toast.makeText(PrebaseActivity.this, getString(R.string.new_alert), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so subclasses can attach their listener to it in their own onCreate.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id_inters));
        // Loading starts right away so the ad can be ready by the time showAd is called.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so registrations always come in
        // pairs.
        IntentFilter filter = new IntentFilter(ALERT_ACTION);
        // Only the app itself sends this broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(alertReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alertReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        // Pairs with onResume; unregistering a receiver that is not registered throws.
        unregisterReceiver(alertReceiver);
        super.onPause();
    }

    /**
     * The Up arrow goes back, for the screens that show it without handling it themselves.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The layout must hold a Toolbar with the id toolbar. The system keeps a screen's manifest
     * label in the language it was first read in, so the label is read again here: the title
     * follows the language chosen in settings.
     */
    protected void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        try {
            // labelRes is 0 when the manifest gives no label resource or only a literal string;
            // the title then stays as setSupportActionBar left it.
            int label = getPackageManager().getActivityInfo(getComponentName(), 0).labelRes;
            if (label != 0) {
                setTitle(label);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // every screen is declared in the manifest
        }
    }

    public void showProgressDialog() {
        // There is one dialog per screen, created on first use and reused; setCancelable(false)
        // keeps Back from dismissing it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Safe to call when nothing is shown, and more than once.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return info != null && info.isConnected();
    }

    protected InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    protected void showAd() {
        mInterstitialAd.show();
    }

    protected void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The display is measured on every call, so the values follow rotation.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    protected int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public void transitActivity(Intent intent) {
        startActivity(intent);
    }

    protected void showSoftKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so the keyboard hides no matter which view has focus.
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Lets the user pick an image; the result comes back to onActivityResult with
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void openImagePicker() {
        CropImage.activity().start(this);
    }
}
