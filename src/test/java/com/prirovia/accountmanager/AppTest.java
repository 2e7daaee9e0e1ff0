/*
 * A Robolectric base class for the app's tests. Before each test, resetApp makes RxJava's io work
 * run in place, signs out, drops the listeners earlier screens left behind and empties the whole
 * database, then drains the main looper. Every helper that starts async work ends with idle(), so
 * a test can check the results on its next line. Sign-up emails come from a counter that lasts for
 * the whole process, so accounts never collide.
 */
package com.prirovia.accountmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.model.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: an empty database, nobody signed in, RxJava's io work run in place, and
 * helpers to run the main looper, sign up a user, start screens and read the database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static int users;

    @Before
    public void resetApp() throws ReflectiveOperationException {
        // trampoline runs each io task on the calling thread, so work scheduled on Schedulers.io()
        // finishes before the scheduling call returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FirebaseAuth.getInstance().signOut();
        // The database lives as long as the process: drop the live listeners of earlier tests' screens.
        Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        ((List<?>) registrations.get(FirebaseDatabase.getInstance())).clear();
        // Setting the root to null deletes everything; idle then lets the delete and its callbacks
        // run before the test body starts.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        idle();
    }

    /** Runs what is waiting on the main looper (database callbacks, posted UI work). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates an account with a fresh email through FirebaseAuth; it is then signed in. */
    protected static FirebaseUser signUp() {
        String email = "user" + (++users) + "@shop.com";
        // The sign-up completes only once idle runs the task's callbacks, which is why the current
        // user is read after it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        idle();
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** signUp() plus the Users/<uid> record sign-up stores (uid, email, empty name). */
    protected static FirebaseUser signUpWithRecord() {
        FirebaseUser authUser = signUp();
        User user = new User();
        user.setUid(authUser.getUid());
        user.setEmail(authUser.getEmail());
        user.setName("");
        FirebaseDatabase.getInstance().getReference("Users").child(authUser.getUid()).setValue(user);
        idle();
        return authUser;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, as a real launch
        // would.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The Intent of the next screen the app started, or null. */
    protected static Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls walk through the started
        // screens in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The value stored at path, read once through the database's own listener. */
    protected static Object read(String path) {
        AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value.set(dataSnapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The value is set in the callback, which runs only when the looper is drained; a path
        // with no data gives null.
        idle();
        return value.get();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // The click handler runs synchronously; idle then delivers the database callbacks it
        // started.
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The error a TextInputLayout shows, "null" when none. */
    protected static String error(View root, int layout) {
        return String.valueOf(((TextInputLayout) root.findViewById(layout)).getError());
    }
}
