/*
 * Shared fixtures for the home-screen tests: they create users with stored profiles, businesses
 * owned by them and shares in both directions, then open MainActivity and reach its lists and
 * dialogs. Every helper writes through the database API at the paths the screens read, so each
 * test writes its data first and opens the screen after. member leaves the newest user signed in,
 * so when there are several users the one created last is the viewer.
 */
package com.prirovia.accountmanager.ui.main.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.ProjectPermission;
import com.prirovia.accountmanager.model.SharedUser;
import com.prirovia.accountmanager.model.User;
import com.prirovia.accountmanager.ui.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Users with profiles, their businesses and shares, and the home screen they see. */
public abstract class BusinessTest extends AppTest {

    /**
     * Shortcut for a reference under the database root, given a slash-separated path such as
     * "Projects/p1".
     */
    protected static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** A signed-up, signed-in user with the profile sign up stores. */
    protected static FirebaseUser member(String name, String company) {
        FirebaseUser auth = signUp();
        User user = new User();
        user.setUid(auth.getUid());
        user.setEmail(auth.getEmail());
        user.setName(name);
        user.setCompanyName(company);
        // The whole User record is written at Users/<uid>, with the uid and email copied from the
        // auth account.
        db("Users/" + auth.getUid()).setValue(user);
        return auth;
    }

    protected static void signIn(FirebaseUser user) {
        // The password must match the one the account was created with; idle lets the asynchronous
        // sign-in finish before the caller goes on.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(user.getEmail(), "secret1");
        idle();
    }

    protected static void business(String id, String name, FirebaseUser owner) {
        Project project = new Project();
        project.setId(id);
        project.setProject_name(name);
        project.setUid(owner.getUid());
        // Only id, name and owner uid are set; location and description stay unset.
        db("Projects/" + id).setValue(project);
    }

    /** Both sides of a share, as SearchUserActivity writes them. */
    protected static void share(String projectId, FirebaseUser user, int financeWrite, int isEnable) {
        SharedUser sharedUser = new SharedUser();
        sharedUser.setId(user.getUid());
        sharedUser.setIsEnable(isEnable);
        // One share is stored twice: under the business keyed by user, and under the user keyed by
        // business, the latter carrying both the finance-write flag and the enable flag. The tests
        // pass 0 or 1 for each.
        db("SharedUser/" + projectId + "/" + user.getUid()).setValue(sharedUser);
        db("SharedProject/" + user.getUid() + "/" + projectId).setValue(new ProjectPermission(projectId, financeWrite, isEnable));
    }

    /** The signed-in user's home (HomeFragment) as MainActivity shows it. */
    protected static View home() {
        MainActivity main = start(MainActivity.class, new Intent());
        // The fragment's view is read from main_container, which holds HomeFragment after a
        // signed-in launch.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    /** Row at position of a list, unfolded as a click on it does. */
    protected static View row(View root, int list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not yet bound, so the
        // list must already show that row.
        View row = ((RecyclerView) root.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
        // The click is what unfolds a folding row, so the returned view already shows its inner
        // buttons.
        row.performClick();
        idle();
        return row;
    }

    protected static View dialog() {
        // The decor view of the most recently shown dialog, so findViewById can reach any of its
        // fields.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
