/*
 * Checks HomeFragment on the signed-in user's own page: the header built from the stored profile,
 * the add button that only the own page shows, and the add, edit and delete flows for businesses.
 * Each test writes its users and businesses with the BusinessTest helpers, opens home, drives the
 * form dialog and the list rows, then reads the database back. The delete test also checks that
 * removing one business clears its children in five other nodes and leaves another business's
 * untouched.
 */
package com.prirovia.accountmanager.ui.main.home;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.project.ProjectActivity;
import com.ramotion.foldingcell.FoldingCell;

import org.junit.Test;

import java.util.Map;

import github.chenupt.springindicator.SpringIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends BusinessTest {

    @Test
    public void showsProfileAndAddButtonOnlyOnOwnPage() {
        member("Rahim", "Rahim Traders");
        View home = home();
        assertEquals("Rahim Traders", text(home, R.id.tv_company_name));
        // The profile has a company name but no description, so the description line falls back to
        // the prompt to update the profile from the drawer.
        assertEquals(home.getContext().getString(R.string.update_from_nav), text(home, R.id.tv_company_desc));

        SpringIndicator indicator = home.findViewById(R.id.indicator);
        TextView sharedTab = indicator.getTabs().get(1);
        // Tab 1 of the indicator is the shared page; on it the add button is hidden, and going
        // back to tab 0 brings it back.
        assertEquals("Shared With Me", sharedTab.getText().toString());
        sharedTab.performClick();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.fab_add).getVisibility());
        indicator.getTabs().get(0).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void userWithoutProfileSeesPromptInHeader() {
        signUp();
        View home = home();
        // With no Users record at all, the company-name line shows the same prompt.
        assertEquals(home.getContext().getString(R.string.update_from_nav), text(home, R.id.tv_company_name));
    }

    @Test
    public void addButtonSavesBusinessesWithCashAccounts() {
        FirebaseUser me = member("Rahim", "");
        View home = home();
        for (String name : new String[]{"Shop", "Farm"}) {
            // Each pass opens a fresh form from the add button and saves it, so two Projects
            // records result.
            click(home, R.id.fab_add);
            View form = dialog();
            type(form, R.id.et_project_name, name);
            type(form, R.id.et_project_location, "Dhaka");
            type(form, R.id.et_project_description, "Groceries");
            click(form, R.id.save);
        }
        Map<?, ?> projects = (Map<?, ?>) read("Projects");
        assertEquals(2, projects.size());
        for (Object id : projects.keySet()) {
            Map<?, ?> project = (Map<?, ?>) projects.get(id);
            assertEquals(me.getUid(), project.get("uid"));
            assertEquals("Dhaka", project.get("project_location"));
            Map<?, ?> accounts = (Map<?, ?>) read("Accounts/" + id);
            // Every new business gets an account named Cash under Accounts/<project id>; only the
            // first stored account is checked.
            assertEquals("Cash", ((Map<?, ?>) accounts.values().iterator().next()).get("account_name"));
        }
        // Position 1 holds the second business saved, Farm.
        FoldingCell row = (FoldingCell) row(home, R.id.rv_project, 1);
        assertTrue(row.isUnfolded());
        assertEquals("Farm", text(row, R.id.tv_name));
        click(row, R.id.view_project);
        // view_project inside an unfolded row opens ProjectActivity.
        assertEquals(ProjectActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void editIconUpdatesBusiness() {
        FirebaseUser me = member("Rahim", "");
        business("p1", "Shop", me);
        View home = home();
        click(row(home, R.id.rv_project, 0), R.id.edit);
        View form = dialog();
        // The edit form opens filled with the stored values.
        assertEquals("Shop", text(form, R.id.et_project_name));
        type(form, R.id.et_project_name, "Big Shop");
        type(form, R.id.et_project_location, "Khulna");
        type(form, R.id.et_project_description, "Wholesale");
        click(form, R.id.save);
        assertEquals("Big Shop", read("Projects/p1/project_name"));
        // Edit rewrites the business but keeps its owner uid and, unlike add, creates no Cash
        // account.
        assertEquals(me.getUid(), read("Projects/p1/uid"));
        assertNull(read("Accounts/p1"));
        assertEquals("Big Shop", text(row(home, R.id.rv_project, 0), R.id.tv_name));
    }

    @Test
    public void deleteIconRemovesBusinessAndItsNodesAfterConfirm() {
        FirebaseUser me = member("Rahim", "");
        business("p1", "Shop", me);
        business("p2", "Farm", me);
        for (String node : new String[]{"Accounts", "Transaction", "Chats", "ChatUsers", "SharedUser"}) {
            // Dummy children under both businesses in every dependent node let the test see that
            // delete removes exactly p1's branch.
            db(node + "/p1/x").setValue("x");
            db(node + "/p2/x").setValue("x");
        }
        View home = home();
        click(row(home, R.id.rv_project, 0), R.id.delete);
        // Nothing is removed until yes is pressed in the confirmation dialog.
        click(dialog(), R.id.yes);
        assertEquals("[p2]", ((Map<?, ?>) read("Projects")).keySet().toString());
        for (String node : new String[]{"Accounts", "Transaction", "Chats", "ChatUsers", "SharedUser"}) {
            assertEquals(node, "[p2]", ((Map<?, ?>) read(node)).keySet().toString());
        }
        // The list refreshes, so the remaining business moves up to position 0.
        assertEquals("Farm", text(row(home, R.id.rv_project, 0), R.id.tv_name));
    }
}
