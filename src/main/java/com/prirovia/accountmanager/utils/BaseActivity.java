/*
 * An abstract base for drawer screens, built on PrebaseActivity. onCreate applies the saved
 * language to the resources before any layout is inflated. A subclass then calls
 * setUpNavigationDrawer, which installs the toolbar and toggle, sends drawer items to fragment
 * swaps in main_container or to logout, and fills the header. The header fills in two steps
 * through the inner NavigationDrawer: the email at once, then the name and photo after a single
 * database read. A Google client is built lazily for sign-out, and photo picking is passed on to
 * PrebaseActivity.
 */
package com.prirovia.accountmanager.utils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.User;
import com.prirovia.accountmanager.ui.main.home.HomeFragment;
import com.prirovia.accountmanager.ui.main.profile.ProfileFragment;
import com.prirovia.accountmanager.ui.main.settings.SettingsFragment;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Base of the home screen: the stored language and the navigation drawer (Home, Profile,
 * Settings, Logout) with the signed-in user in its header. The layout must hold the DrawerLayout
 * drawer_layout, the Toolbar toolbar, the container main_container and the NavigationView nav_view.
 */
public abstract class BaseActivity extends PrebaseActivity {

    /**
     * Set by setUpNavigationDrawer; used by loadUserInfo's callback and by subclasses through
     * getDrawer.
     */
    private NavigationDrawer drawer;
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the subclass inflates its layout, so a recreated screen shows the newly
        // chosen language from its first frame.
        setupConfig();
    }

    /**
     * Signs the user out; the drawer's Logout item calls it.
     */
    public abstract void logout();

    /**
     * Puts the stored language ("en_US" or "bn") into this screen's resources. It only updates
     * the configuration and never recreates the screen, so it may run on every onResume.
     */
    public void setupConfig() {
        String local = new UserLocalStore(this).getLocal();
        // Any stored value other than "bn" falls back to US English, so "en_US" or an unexpected
        // string both give Locale.US.
        Locale locale = local.equals("bn") ? new Locale("bn") : Locale.US;

        // Works on a copy, so the current configuration object stays unchanged until
        // updateConfiguration applies the new one.
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // The same configuration is applied to the base context's resources, so lookups made
        // through either see the same locale.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    protected void setUpNavigationDrawer() {
        // Runs first so the toolbar is the action bar, with its manifest title, before the drawer
        // is wired to it.
        setupToolbar();
        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        // syncState draws the toggle icon to match whether the drawer is open right now.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each pick creates a new fragment, so picking the current item again rebuilds it;
                // Logout swaps nothing.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        showFragment(new HomeFragment(), item);
                        break;
                    case R.id.nav_profile:
                        showFragment(new ProfileFragment(), item);
                        break;
                    case R.id.nav_settings:
                        showFragment(new SettingsFragment(), item);
                        break;
                    case R.id.nav_logout:
                        logout();
                        break;
                }
                // The drawer closes for every item, Logout included, and returning true marks the
                // item as selected.
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // Header 0 is the layout's header view; the drawer must exist before loadUserInfo writes
        // to it.
        drawer = new NavigationDrawer(navigationView.getHeaderView(0));
        loadUserInfo();
    }

    private void showFragment(Fragment fragment, MenuItem item) {
        // Home and Profile set their own title when shown; Settings keeps the item's.
        setTitle(item.getTitle());
        // replace drops the fragment already in main_container and no back-stack entry is added,
        // so Back does not return to it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }

    /**
     * Fills the header from the start: the email of the signed-in account, the name and photo
     * from its Users record.
     */
    private void loadUserInfo() {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        // Precondition: a user is signed in when the drawer is set up.
        String email = authUser.getEmail();
        // The name and photo are null at this point, so the header shows only the email and keeps
        // its current photo.
        drawer.updateUserInfo(null, email, null);
        MyDatabaseRef.getInstance().getUserRef().child(authUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        User user = dataSnapshot.getValue(User.class);
                        // If there is no Users record, the header keeps just the email.
                        if (user != null) {
                            drawer.updateUserInfo(user.getName(), email, user.getPhotoUri());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Null until setUpNavigationDrawer has run.
     */
    protected NavigationDrawer getDrawer() {
        return drawer;
    }

    /**
     * Built on first use and never connected; it is only handed to the Google sign-out call.
     */
    protected GoogleApiClient getGoogleApiClient() {
        // Built once per activity and cached, so repeated sign-outs reuse the same client.
        if (googleApiClient == null) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                    .build();
        }
        return googleApiClient;
    }

    /**
     * Lets the user pick a photo; the result comes back to onActivityResult with request code
     * 203. The picker has no crop step, so the square flag is not used.
     */
    public void openCropImageActivity(boolean square) {
        openImagePicker();
    }

    /**
     * The user shown in the drawer header.
     */
    public class NavigationDrawer {

        private TextView nameView;
        private TextView emailView;
        private ImageView imageView;

        NavigationDrawer(View header) {
            nameView = header.findViewById(R.id.nav_name);
            emailView = header.findViewById(R.id.nav_email);
            imageView = header.findViewById(R.id.nav_image);
        }

        /**
         * An empty or null photo uri keeps the photo already shown.
         */
        public void updateUserInfo(String name, String email, String photoUri) {
            // A null name empties the name text, which is what the first, email-only update does.
            nameView.setText(name);
            emailView.setText(email);
            if (photoUri != null && !photoUri.isEmpty()) {
                Picasso.with(BaseActivity.this).load(photoUri).into(imageView);
            }
        }
    }
}
