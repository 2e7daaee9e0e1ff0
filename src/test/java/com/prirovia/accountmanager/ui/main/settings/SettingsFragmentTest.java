package com.prirovia.accountmanager.ui.main.settings;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsFragmentTest extends AppTest {

    private Project project;

    /** The business screen, opened after each choice, shows its title, currency and digits in it. */
    @Test
    public void languageSetsTextsCurrencyAndDigits() {
        FirebaseUser user = signUpWithRecord();
        saveBusinessWithTransaction(user.getUid());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();

        MainActivity main = openSettings(screen);
        assertTrue(((RadioButton) main.findViewById(R.id.radioEnglish)).isChecked());
        choose(main, R.id.radioBangla);
        assertEquals("হোম", menuTitle(screen.get()));
        assertEquals("ব্যবসা: ৳ ১২৫০.০", shownBusiness());

        main = openSettings(screen);
        assertTrue(((RadioButton) main.findViewById(R.id.radioBangla)).isChecked());
        choose(main, R.id.radioEnglish);
        assertEquals("Home", menuTitle(screen.get()));
        assertEquals("Business: $ 1250.0", shownBusiness());
    }

    private static MainActivity openSettings(ActivityController<MainActivity> screen) {
        MainActivity main = screen.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
        return main;
    }

    /** Checks the radio and clicks update, which stores the choice and recreates the screen. */
    private static void choose(MainActivity main, int radio) {
        click(main.getWindow().getDecorView(), radio);
        click(main.getWindow().getDecorView(), R.id.update);
    }

    private static String menuTitle(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_home).getTitle().toString();
    }

    /** The business screen's title and its transaction's amount. */
    private String shownBusiness() {
        ProjectActivity business = start(ProjectActivity.class, new Intent().putExtra("project", project));
        RecyclerView transactions = business.findViewById(R.id.rv_transactions);
        transactions.measure(0, 0);
        transactions.layout(0, 0, 1000, 2000);
        return business.getTitle() + ": " + ((TextView) transactions.getChildAt(0).findViewById(R.id.amount)).getText().toString();
    }

    private void saveBusinessWithTransaction(String uid) {
        MyDatabaseRef db = MyDatabaseRef.getInstance();
        project = new Project();
        project.setId("p1");
        project.setProject_name("Shop");
        project.setUid(uid);
        db.getProjectRef().child("p1").setValue(project);
        Account cash = new Account("Cash", "Cash", "p1");
        cash.setAccount_id("a1");
        db.getAccountRef("p1").child("a1").setValue(cash);
        Account sales = new Account("Sales", "Sales", "p1");
        sales.setAccount_id("a2");
        db.getAccountRef("p1").child("a2").setValue(sales);
        Transaction sale = new Transaction();
        sale.setId("t1");
        sale.setFrom("a2");
        sale.setTo("a1");
        sale.setAmount(1250);
        sale.setProject_id("p1");
        db.getTransactionRef("p1").child("t1").setValue(sale);
        idle();
    }
}
