/*
 * Checks the language choice in the settings screen. Picking Bangla or English stores the choice
 * and recreates the activity, after which drawer titles, the business title, the currency sign and
 * the digits of amounts all change with it. The test switches to Bangla and back, reopening
 * settings each time to check that the stored choice is the one checked.
 */
package com.prirovia.accountmanager.ui.main.settings;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.prirovia.accountmanager.ui.project.Books.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsFragmentTest extends AppTest {

    /** The business screen, opened after each choice, shows its title, currency and digits in it. */
    @Test
    public void languageSetsTextsCurrencyAndDigits() {
        signUpWithRecord();
        shop();
        // One transaction of 1250 from a new Sales account into Cash gives the business screen
        // exactly one row to read.
        transaction(account("Sales"), cash, 1250, 1000);
        // The controller is kept so that screen.get() can be asked for the activity after each
        // recreate.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();

        MainActivity main = openSettings(screen);
        // English is the choice checked by default.
        assertTrue(((RadioButton) main.findViewById(R.id.radioEnglish)).isChecked());
        choose(main, R.id.radioBangla);
        assertEquals("হোম", menuTitle(screen.get()));
        // In Bangla the amount 1250.0 is written with Bengali digits after the taka sign, and the
        // title is translated too.
        assertEquals("ব্যবসা: ৳ ১২৫০.০", shownBusiness());

        main = openSettings(screen);
        assertTrue(((RadioButton) main.findViewById(R.id.radioBangla)).isChecked());
        choose(main, R.id.radioEnglish);
        assertEquals("Home", menuTitle(screen.get()));
        // Back in English, the same amount uses Latin digits after a dollar sign.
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
    private static String shownBusiness() {
        ProjectActivity business = open();
        RecyclerView transactions = business.findViewById(R.id.rv_transactions);
        // The list is measured and laid out by hand because no window drives layout here; without
        // this, getChildAt(0) returns null. 1000 by 2000 pixels is ample room for the one row.
        transactions.measure(0, 0);
        transactions.layout(0, 0, 1000, 2000);
        return business.getTitle() + ": " + text(transactions.getChildAt(0), R.id.amount);
    }
}
