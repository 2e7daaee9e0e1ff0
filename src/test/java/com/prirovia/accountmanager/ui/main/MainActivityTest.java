/*
 * Drives MainActivity through Robolectric to check how it routes at launch, on back and on logout.
 * A launch with no signed-in user forwards to LoginActivity and finishes. A signed-in launch
 * stays, puts HomeFragment in the main container and fills the drawer header from the user's
 * stored record. The back key opens a non-cancelable dialog whose three buttons cancel, open the
 * store page or finish. Launch extras carrying a project id and an alert type send the user on to
 * chat or to the business screen.
 */
package com.prirovia.accountmanager.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.ui.chat.ChatActivity;
import com.prirovia.accountmanager.ui.login.LoginActivity;
import com.prirovia.accountmanager.ui.main.home.HomeFragment;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void launchSignedOutOpensLogin() {
        // No sign-in happened before this, so the activity must leave at once: the next started
        // intent targets LoginActivity and the activity itself is finishing.
        MainActivity main = start(MainActivity.class, new Intent());

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchSignedInShowsHomeAndUserInDrawer() {
        FirebaseUser user = signUpWithRecord();
        // The header name comes from the database record, not from the auth account, so it is
        // written under Users/<uid>/name before launch; the header email is the auth account's.
        FirebaseDatabase.getInstance().getReference("Users/" + user.getUid() + "/name").setValue("Rahim");

        MainActivity main = start(MainActivity.class, new Intent());

        // A signed-in launch starts no other activity.
        assertNull(nextStarted());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Rahim", text(header, R.id.nav_name));
        assertEquals(user.getEmail(), text(header, R.id.nav_email));
    }

    @Test
    public void drawerLogoutSignsOutAndOpensLogin() {
        signUpWithRecord();
        MainActivity main = start(MainActivity.class, new Intent());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // idle lets the sign-out and the redirect that follows it run before the checks.
        idle();

        // Logout must both clear the auth session and hand over to the login screen while
        // finishing this one.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksToRateExitOrCancel() {
        signUpWithRecord();
        MainActivity main = start(MainActivity.class, new Intent());

        main.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The back dialog cannot be dismissed by back or by an outside touch, so one of its three
        // buttons must be pressed.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.cancel).performClick();
        idle();
        // Cancel only closes the dialog and leaves the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        // Yes opens the store page for this app's package and keeps the app open behind it.
        assertEquals("market://details?id=com.prirovia.accountmanager", nextStarted().getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        idle();
        // Of the three buttons, only Exit finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateWithoutStoreKeepsAppOpen() {
        signUpWithRecord();
        MainActivity main = start(MainActivity.class, new Intent());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity handles, which stands for a device without a store app.
        shadowOf(main.getApplication()).checkActivities(true);

        main.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        // The failed store launch is reported by this toast instead of closing the app.
        assertEquals("No App Store Found", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** A tapped alert launches the app with the message's data keys as extras. */
    @Test
    public void launchWithAlertOpensChatOrBusiness() {
        signUpWithRecord();
        Project project = new Project();
        project.setId("p1");
        project.setProject_name("Shop");
        // The alert path reads the project from Projects/<id> to learn its name, so the record
        // must be stored before launch.
        FirebaseDatabase.getInstance().getReference("Projects/p1").setValue(project);

        // CHAT_ALERT leads to ChatActivity with the id and the looked-up name under PROJECT_ID and
        // PROJECT_NAME.
        start(MainActivity.class, new Intent().putExtra("projectId", "p1").putExtra("type", "CHAT_ALERT"));
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("p1", chat.getStringExtra("PROJECT_ID"));
        assertEquals("Shop", chat.getStringExtra("PROJECT_NAME"));

        // TRANSACTION_ALERT leads to ProjectActivity with the whole Project as the serializable
        // "project" extra.
        start(MainActivity.class, new Intent().putExtra("projectId", "p1").putExtra("type", "TRANSACTION_ALERT"));
        Intent business = nextStarted();
        assertEquals(ProjectActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("Shop", ((Project) business.getSerializableExtra("project")).getProject_name());

        // An id with no stored project starts no activity at all.
        start(MainActivity.class, new Intent().putExtra("projectId", "gone").putExtra("type", "CHAT_ALERT"));
        assertNull(nextStarted());
    }
}
