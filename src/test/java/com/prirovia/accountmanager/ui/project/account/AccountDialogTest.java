/*
 * Checks the account form of the project screen under the Bangla locale and with the shop data. A
 * blank name is refused, and a name matching any account regardless of case is refused, including
 * Cash under its shown Bangla name. An edit may keep its own name, and an account that received
 * money cannot be deleted. Reads of the stored Accounts records prove that refused saves and
 * deletes change nothing.
 */
package com.prirovia.accountmanager.ui.project.account;

import android.view.View;

import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.prirovia.accountmanager.ui.project.Books.*;
import static org.junit.Assert.assertEquals;

public class AccountDialogTest extends AppTest {

    /**
     * A refused save keeps the form open, so the tests reuse the same form view for each try.
     */
    private static void save(View form, String name) {
        type(form, R.id.account_name, name);
        click(form, R.id.save);
    }

    @Test
    @Config(qualifiers = "bn")
    public void refusesEmptyAndTakenNames() {
        signUp();
        cornerShop();
        ProjectActivity activity = open();
        View root = activity.getWindow().getDecorView();
        click(root, R.id.fab_account);
        View form = dialog(activity, "ADD");
        // Only spaces count as empty.
        save(form, "  ");
        assertEquals("AccountFragment Name is Empty", error(form, R.id.ti_account_name));
        save(form, "bANK");
        assertEquals("AccountFragment Name is Already Exist", error(form, R.id.ti_account_name));
        // Cash's name in the shown language is taken too
        save(form, "নগদ");
        assertEquals("AccountFragment Name is Already Exist", error(form, R.id.ti_account_name));
        // After three refused saves, storage still holds only Bank and Cash.
        assertEquals(2, ((Map<?, ?>) read("Accounts/" + project.getId())).size());

        // An edit may keep its own name, not take another's; a refused edit changes nothing
        tap(root, R.id.top_container);
        click(row(activity, R.id.rv_accounts, 0), R.id.edit_container);
        form = dialog(activity, "UPDATE");
        // "cash" clashes with Cash even though the screen shows Cash under its Bangla name.
        save(form, "cash");
        assertEquals("AccountFragment Name is Already Exist", error(form, R.id.ti_account_name));
        click(form, R.id.cancel);
        click(row(activity, R.id.rv_accounts, 0), R.id.edit_container);
        form = dialog(activity, "UPDATE");
        assertEquals("Bank", text(form, R.id.account_name));
        // Saving Bank's unchanged name passes, and its stored name stays Bank.
        click(form, R.id.save);
        assertEquals("Bank", ((Map<?, ?>) read("Accounts/" + project.getId() + "/" + bank.getAccount_id())).get("account_name"));
        assertEquals("2 Nos", text(root, R.id.account_count));
    }

    @Test
    public void refusesToDeleteAnAccountThatReceivedMoney() {
        signUp();
        cornerShop();
        // Rent receives 50 from Cash and lands at row index 2 after Bank and Cash. Its refused
        // delete keeps all three records and the row.
        transaction(cash, account("Rent"), 50, 3000);
        ProjectActivity activity = open();
        tap(activity.getWindow().getDecorView(), R.id.top_container);
        click(row(activity, R.id.rv_accounts, 2), R.id.delete_container);
        click(dialog(activity, "DELETE"), R.id.yes);
        assertEquals("Failed to delete AccountFragment. This AccountFragment has transaction.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((Map<?, ?>) read("Accounts/" + project.getId())).size());
        assertEquals("Rent", text(row(activity, R.id.rv_accounts, 2), R.id.name));
    }
}
