/*
 * Builds a business's books in the database for the business-screen tests, and reaches into that
 * screen. The static fields hold the current business, its two first accounts and the transactions
 * written so far. shop resets them and must run before account, transaction or open, since all
 * three read project. Each record gets a push key as its id and is written at the path the app
 * reads: Projects/<id>, Accounts/<project>/<account> or Transaction/<project>/<transaction>.
 */
package com.prirovia.accountmanager.ui.project;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.Transaction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;

/**
 * The business screen's test data, written with the database API as the app writes it (a business
 * of the signed-in user with its "Cash" account as AddProjectPresenter saves it, accounts and
 * transactions), and helpers to reach its rows and dialogs.
 */
public class Books {

    /**
     * The business made by the last call to shop; null until then.
     */
    public static Project project;
    public static Account cash, bank;
    /**
     * Transactions written since the last shop, in call order.
     */
    public static List<Transaction> transactions;

    private static DatabaseReference root() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** "Corner Shop": Cash and Bank, Bank pays 500 into Cash, Cash pays 200 into Bank. */
    public static void cornerShop() {
        shop();
        // Cash ends up 300 ahead (plus 500, minus 200) and Bank 300 behind.
        transaction(bank, cash, 500, 1000);
        transaction(cash, bank, 200, 2000);
    }

    /** "Corner Shop" with its Cash and Bank accounts and no transactions yet. */
    public static void shop() {
        project = new Project();
        // The push key is only generated here; the record is written under it below.
        project.setId(root().child("Projects").push().getKey());
        project.setProject_name("Corner Shop");
        project.setProject_location("Dhaka");
        project.setProject_description("Groceries");
        // The business belongs to the signed-in user, so a user must be signed in first or
        // getCurrentUser returns null.
        project.setUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
        root().child("Projects").child(project.getId()).setValue(project);
        transactions = new ArrayList<>();
        cash = account("Cash");
        bank = account("Bank");
    }

    public static Account account(String name) {
        // The second argument is the name with " AccountFragment" added, for example "Sales
        // AccountFragment".
        Account account = new Account(name, name + " AccountFragment", project.getId());
        account.setAccount_id(root().child("Accounts").child(project.getId()).push().getKey());
        root().child("Accounts").child(project.getId()).child(account.getAccount_id()).setValue(account);
        return account;
    }

    public static Transaction transaction(Account from, Account to, double amount, long time) {
        Transaction transaction = new Transaction();
        transaction.setId(root().child("Transaction").child(project.getId()).push().getKey());
        transaction.setFrom(from.getAccount_id());
        transaction.setTo(to.getAccount_id());
        transaction.setAmount(amount);
        transaction.setDate_time(time);
        // Purpose and voucher number use the amount cut to an int, so 500 gives "Paid 500" and
        // "V500", and 12.7 would give "Paid 12".
        transaction.setPurpose("Paid " + (int) amount);
        transaction.setVoucher_no("V" + (int) amount);
        transaction.setProject_id(project.getId());
        // The transaction's user is the business owner, not necessarily the signed-in user.
        transaction.setUserId(project.getUid());
        root().child("Transaction").child(project.getId()).child(transaction.getId()).setValue(transaction);
        // Appended after the write, so transactions keeps call order.
        transactions.add(transaction);
        return transaction;
    }

    /** Opens the business as OwnProjectFragment does. */
    public static ProjectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectActivity.class);
        // The Project is passed whole as the "project" extra; setup runs create through resume,
        // and idling the main looper lets posted work run before the caller reads views.
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class, intent.putExtra("project", project))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a section header (or other view) and lets its animation run. */
    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // 500 ms of looper time are let pass so the tap's animation ends before the caller reads
        // the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static View row(AppCompatActivity activity, int list, int position) {
        // Gives a null holder, and so an exception, if the position is not laid out yet.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    public static View dialog(AppCompatActivity activity, String tag) {
        // Finds a shown DialogFragment by its tag and returns its window's decor view; the dialog
        // must be showing.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The stored child (of a node read from the database) whose field holds value. */
    public static Map<?, ?> find(Object children, String field, Object value) {
        // Scans the children's values and returns the first whose field equals value. value must
        // not be null, and no match throws NoSuchElementException; among several matches, the
        // map's iteration order decides.
        return (Map<?, ?>) ((Map<?, ?>) children).values().stream()
                .filter(child -> value.equals(((Map<?, ?>) child).get(field))).findFirst().get();
    }

    /** Midnight of a day, as the date picker gives it. */
    public static long day(int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        // clear zeroes every field, hours and milliseconds included, so only the date set below
        // remains; month is zero-based, as in Calendar and the date picker.
        day.clear();
        day.set(year, month, dayOfMonth);
        return day.getTimeInMillis();
    }
}
