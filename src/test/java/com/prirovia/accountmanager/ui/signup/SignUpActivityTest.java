/*
 * Checks sign-up, entered from the login screen. A valid email and password sign the user in,
 * store a Users record with an empty name and finish the screen. Wrong input is refused field by
 * field, and a taken email fails with a toast while the screen stays open. The login link simply
 * finishes the screen.
 */
package com.prirovia.accountmanager.ui.signup;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignUpActivityTest extends AppTest {

    @Test
    public void signUpStoresUserAndReturnsToLogin() {
        // The sign-up screen is started from the intent the login button produced.
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login.getWindow().getDecorView(), R.id.sign_up);
        SignUpActivity signUp = start(SignUpActivity.class, nextStarted());
        View screen = signUp.getWindow().getDecorView();

        type(screen, R.id.email, "rahim@shop.com");
        type(screen, R.id.password, "secret1");
        click(screen, R.id.sign_up);

        // The new user is signed in. Their record stores uid, email and an empty name, and the
        // screen finishes back to login.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("rahim@shop.com", user.getEmail());
        Map<?, ?> record = (Map<?, ?>) read("Users/" + user.getUid());
        assertEquals(user.getUid(), record.get("uid"));
        assertEquals("rahim@shop.com", record.get("email"));
        assertEquals("", record.get("name"));
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void wrongInputIsRefused() {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent());
        View screen = signUp.getWindow().getDecorView();
        TextInputLayout emailLayout = signUp.findViewById(R.id.ti_email);
        TextInputLayout passwordLayout = signUp.findViewById(R.id.ti_password);

        click(screen, R.id.sign_up);
        // Checks run in order: empty email, email format, then password. A fixed email clears its
        // own error before the password is looked at.
        assertEquals("Empty Value Not Allowed", emailLayout.getError());
        type(screen, R.id.email, "shop.com");
        click(screen, R.id.sign_up);
        assertEquals("Email is not Valid", emailLayout.getError());
        type(screen, R.id.email, "rahim@shop.com");
        click(screen, R.id.sign_up);
        assertNull(emailLayout.getError());
        assertEquals("Empty Value Not Allowed", passwordLayout.getError());
        // " 12345 " is seven characters but five without its spaces, so it is refused as too
        // short; spaces are dropped before the length check.
        type(screen, R.id.password, " 12345 ");
        click(screen, R.id.sign_up);
        assertEquals("Password atleast 6 Character Long", passwordLayout.getError());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // signUpWithRecord registers another account and signOut leaves no one signed in. Reusing
        // that account's email passes the field checks but fails the sign-up itself.
        String taken = signUpWithRecord().getEmail();
        FirebaseAuth.getInstance().signOut();
        type(screen, R.id.email, taken);
        type(screen, R.id.password, "secret1");
        click(screen, R.id.sign_up);
        assertNull(passwordLayout.getError());
        assertEquals("Signup Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());

        click(screen, R.id.login);
        assertTrue(signUp.isFinishing());
    }
}
