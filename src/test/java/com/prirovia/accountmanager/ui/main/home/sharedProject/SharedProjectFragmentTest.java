/*
 * Checks the shared-with-me page of home. It lists only businesses whose share is enabled, and
 * each row states the finance permission, opens the business, lists its users and removes the
 * share. The finance-write flag stored with the share travels in the intent to ProjectActivity,
 * which hides the add buttons for accounts and transactions when the flag is 0.
 */
package com.prirovia.accountmanager.ui.main.home.sharedProject;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseUser;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.ProjectPermission;
import com.prirovia.accountmanager.ui.main.home.BusinessTest;
import com.prirovia.accountmanager.ui.project.ProjectActivity;
import com.prirovia.accountmanager.ui.sharedUser.SharedUserActivity;

import org.junit.Test;

import github.chenupt.springindicator.SpringIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class SharedProjectFragmentTest extends BusinessTest {

    /**
     * Set by sharedPage: the business owner and the signed-in viewer.
     */
    private FirebaseUser owner, me;

    /** Shop (enabled, given finance write) and Farm (disabled) shared with me; my home's second page. */
    private View sharedPage(int financeWrite) {
        owner = member("Karim", "Karim Co");
        // member signs in each new user, so creating the viewer second leaves the viewer signed in
        // when home opens.
        me = member("Rahim", "");
        business("p1", "Shop", owner);
        business("p2", "Farm", owner);
        share("p1", me, financeWrite, 1);
        // Farm's share is disabled, so it must not be listed even though its finance write is 1.
        share("p2", me, 1, 0);
        View home = home();
        ((SpringIndicator) home.findViewById(R.id.indicator)).getTabs().get(1).performClick();
        idle();
        return home;
    }

    @Test
    public void listsEnabledSharesToOpenSeeUsersAndRemove() {
        View page = sharedPage(1);
        RecyclerView list = page.findViewById(R.id.rv_shared_project);
        // Only Shop counts, and the empty-state view stays hidden while the list has a row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.empty).getVisibility());
        // The list itself is passed as root; findViewById matches a view's own id, so the lookup
        // still finds it.
        View row = row(list, R.id.rv_shared_project, 0);
        assertEquals("Shop", text(row, R.id.tv_name));
        assertEquals("You can add and edit finance", text(row, R.id.tv_permission));

        click(row, R.id.open);
        // The started intent is launched for real to see which buttons the business screen shows.
        ProjectActivity project = start(ProjectActivity.class, nextStarted());
        assertEquals("Shop", ((Project) project.getIntent().getSerializableExtra("project")).getProject_name());
        // The permission stored with the share reaches the business screen as the
        // PROJECT_PERMISSION extra.
        assertEquals(1, ((ProjectPermission) project.getIntent().getSerializableExtra("PROJECT_PERMISSION")).getFinanceWrite());
        assertNotEquals(View.GONE, project.findViewById(R.id.fab_account).getVisibility());
        assertNotEquals(View.GONE, project.findViewById(R.id.fab_transaction).getVisibility());

        click(row, R.id.users);
        Intent users = nextStarted();
        assertEquals(SharedUserActivity.class.getName(), users.getComponent().getClassName());
        assertEquals("p1", users.getStringExtra("PROJECT_ID"));

        // Removing deletes both halves of this share, the SharedUser/p1 node and p1 under the
        // viewer's SharedProject, and keeps the disabled p2 entry.
        click(row, R.id.remove);
        assertNull(read("SharedUser/p1"));
        assertEquals("[p2]", ((java.util.Map<?, ?>) read("SharedProject/" + me.getUid())).keySet().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        // With no rows left, the empty view appears.
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void withoutFinanceWriteTheBusinessHasNoAddButtons() {
        View row = row(sharedPage(0), R.id.rv_shared_project, 0);
        // With finance write 0, the row states view-only access.
        assertEquals("You can only view the finance", text(row, R.id.tv_permission));
        click(row, R.id.open);
        ProjectActivity project = start(ProjectActivity.class, nextStarted());
        assertEquals(View.GONE, project.findViewById(R.id.fab_account).getVisibility());
        assertEquals(View.GONE, project.findViewById(R.id.fab_transaction).getVisibility());
        // The report button stays visible, since viewing does not need write permission.
        assertNotEquals(View.GONE, project.findViewById(R.id.fab_report).getVisibility());
    }
}
