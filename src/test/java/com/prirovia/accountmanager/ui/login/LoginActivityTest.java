/*
 * Signs up a user with a database record, signs out, and then drives LoginActivity's form. One
 * test logs in and expects MainActivity to start and the login screen to finish. The other walks
 * through the validation errors in order and then a refused password.
 */
package com.prirovia.accountmanager.ui.login;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void logInOpensHome() {
        String email = signUpWithRecord().getEmail();
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class, new Intent());
        View screen = login.getWindow().getDecorView();

        // Spaces around the address are trimmed, since the signed-in user's email equals the bare
        // address.
        type(screen, R.id.email, " " + email + " ");
        // secret1 signs in, while secret2 in the next test is refused.
        type(screen, R.id.password, "secret1");
        click(screen, R.id.login);

        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongInputIsRefused() {
        String email = signUpWithRecord().getEmail();
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class, new Intent());
        View screen = login.getWindow().getDecorView();
        TextInputLayout emailLayout = login.findViewById(R.id.ti_email);
        TextInputLayout passwordLayout = login.findViewById(R.id.ti_password);

        // The email is checked before the password, so an empty form shows only the email error.
        click(screen, R.id.login);
        assertEquals("Empty Value Not Allowed", emailLayout.getError());
        type(screen, R.id.email, "shop.com");
        click(screen, R.id.login);
        assertEquals("Email is not Valid", emailLayout.getError());
        // A valid address clears the email error and moves the check on to the empty password,
        // with no sign-in attempt and therefore no toast.
        type(screen, R.id.email, email);
        click(screen, R.id.login);
        assertNull(emailLayout.getError());
        assertEquals("Empty Value Not Allowed", passwordLayout.getError());
        assertNull(ShadowToast.getLatestToast());

        type(screen, R.id.password, "secret2");
        // With both fields valid, the failed sign-in shows a toast, leaves nobody signed in,
        // starts no screen and keeps the login screen open.
        click(screen, R.id.login);
        assertNull(passwordLayout.getError());
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }
}
