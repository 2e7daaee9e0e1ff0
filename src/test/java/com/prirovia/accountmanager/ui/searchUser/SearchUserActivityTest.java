/*
 * Checks sharing a business by email. openFromShareIcon creates business p1 for the owner, taps
 * the share icon on the first home row and starts SearchUserActivity from the intent that tap
 * produced. A found user can be given write access and shared with, which writes a record on both
 * the project side and the user's side. Empty, malformed and unknown emails are refused without
 * writing anything.
 */
package com.prirovia.accountmanager.ui.searchUser;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.google.firebase.auth.FirebaseUser;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.home.BusinessTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchUserActivityTest extends BusinessTest {

    /**
     * Starting from the captured intent gives the screen the same extras the home list sent, which
     * is where its title "Shop" comes from.
     */
    private SearchUserActivity openFromShareIcon(FirebaseUser owner) {
        business("p1", "Shop", owner);
        click(row(home(), R.id.rv_project, 0), R.id.share);
        return start(SearchUserActivity.class, nextStarted());
    }

    @Test
    public void sharesBusinessWithFoundUser() {
        FirebaseUser friend = member("Karim", "Karim Co");
        FirebaseUser me = member("Rahim", "");
        SearchUserActivity screen = openFromShareIcon(me);
        assertEquals("Shop", screen.getSupportActionBar().getTitle());
        View root = screen.getWindow().getDecorView();
        type(root, R.id.email, friend.getEmail());
        click(root, R.id.search);
        assertEquals(View.VISIBLE, root.findViewById(R.id.result_container).getVisibility());
        assertEquals("Karim", text(root, R.id.name));
        assertEquals("Karim Co", text(root, R.id.company_name));
        // Turning finance_write on before sharing is what stores financeWrite=1.
        click(root, R.id.finance_write);
        click(root, R.id.share);
        String uid = friend.getUid();
        // Sharing writes mirrored entries, SharedUser/p1/uid and SharedProject/uid/p1, both
        // enabled, then finishes the screen.
        assertEquals("{id=" + uid + ", isEnable=1}", read("SharedUser/p1/" + uid).toString());
        assertEquals("{financeWrite=1, isEnable=1, projectId=p1}", read("SharedProject/" + uid + "/p1").toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesEmptyInvalidAndUnknownEmails() {
        View root = openFromShareIcon(member("Rahim", "")).getWindow().getDecorView();
        TextInputLayout field = root.findViewById(R.id.ti_email);
        // Each case sets its error on ti_email and keeps not_found hidden, since no search ran.
        String[][] cases = {{"", "Empty Value Not Allowed"}, {"karim@", "Email is not Valid"}};
        for (String[] c : cases) {
            type(root, R.id.email, c[0]);
            click(root, R.id.search);
            assertEquals(c[1], field.getError().toString());
            assertEquals(View.GONE, root.findViewById(R.id.not_found).getVisibility());
        }
        // A well-formed but unregistered email passes the checks. It clears the error, shows
        // not_found, hides the result and writes nothing under SharedUser.
        type(root, R.id.email, "nobody@shop.com");
        click(root, R.id.search);
        assertNull(field.getError());
        assertEquals(View.VISIBLE, root.findViewById(R.id.not_found).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.result_container).getVisibility());
        assertNull(read("SharedUser"));
    }
}
