/*
 * Checks the account detail screen: its totals, the side its balance is carried down on, and its
 * per-side transaction tabs. The first test reaches the screen the way a user does, through the
 * project screen's account list. The second starts it directly with the account, transaction-list
 * and account-list extras. tab selects a page and reads its rows, which gives each test the lists
 * it compares.
 */
package com.prirovia.accountmanager.ui.accountDetail;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

import org.junit.Test;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prirovia.accountmanager.ui.project.Books.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountDetailActivityTest extends AppTest {

    /** Selects a tab and returns the "From .. to .." lines its page shows. */
    private static List<String> tab(AccountDetailActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        // One second of main-looper time lets the pager settle and the page's rows load before
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so the page
        // is found from the tab's index.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, which covers the few rows these books produce.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.from_to));
        }
        return rows;
    }

    @Test
    public void showsAnAccountsTotalsAndTabs() {
        signUp();
        cornerShop();
        Account rent = account("Rent");
        transaction(cash, rent, 50, 3000);
        transaction(rent, bank, 70, 4000);
        ProjectActivity projectScreen = open();
        tap(projectScreen.getWindow().getDecorView(), R.id.top_container);
        // Row 1 of the account list is Cash, the account whose detail is checked below.
        row(projectScreen, R.id.rv_accounts, 1).performClick();
        idle();

        AccountDetailActivity activity = start(AccountDetailActivity.class, nextStarted());
        View root = activity.getWindow().getDecorView();
        assertEquals("Cash", activity.getSupportActionBar().getTitle());
        assertEquals("3 Nos", text(root, R.id.transaction_count));
        assertEquals("500.0", text(root, R.id.debit));
        assertEquals("250.0", text(root, R.id.credit));
        // Debit 500 exceeds credit 250, so the 250 difference is carried down on the credit side.
        assertEquals("Balance C/D on Credit", text(root, R.id.balance_txt));
        assertEquals("250.0", text(root, R.id.balance));
        // Tab 2 lists what left Cash, tab 1 what reached it, and tab 0 all three transactions.
        assertEquals(Arrays.asList("From Cash to Rent", "From Cash to Bank"), tab(activity, 2));
        assertEquals(Arrays.asList("From Bank to Cash"), tab(activity, 1));
        assertEquals(3, tab(activity, 0).size());
        // DEBIT opened again before its first rows arrived lists them once
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // No idle runs between these two selects, so both switches happen before the debit page's
        // first load completes.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        assertEquals(Arrays.asList("From Bank to Cash"), tab(activity, 1));
    }

    @Test
    public void creditAboveDebitCarriesTheBalanceOnTheDebitSide() {
        signUp();
        cornerShop();
        transaction(bank, cash, 25.5, 3000);
        // The extras are passed directly, so Bank's totals come only from the transactions list
        // and the Cash and Bank accounts.
        Intent intent = new Intent().putExtra("ACCOUNT", bank)
                .putExtra("TRANSACTION_LIST", (Serializable) transactions)
                .putExtra("ACCOUNT_LIST", (Serializable) Arrays.asList(cash, bank));
        View root = start(AccountDetailActivity.class, intent).getWindow().getDecorView();
        assertEquals("200.0", text(root, R.id.debit));
        assertEquals("525.5", text(root, R.id.credit));
        // Credit 525.5 exceeds debit 200, so the 325.5 difference is carried down on the debit
        // side, the mirror of the first test.
        assertEquals("Balance C/D on Debit", text(root, R.id.balance_txt));
        assertEquals("325.5", text(root, R.id.balance));
    }
}
