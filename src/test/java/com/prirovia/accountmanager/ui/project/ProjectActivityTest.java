/*
 * Drives the project screen of the shop data through Robolectric. openCornerShop signs up, builds
 * the shop data (Bank and Cash accounts, two transactions, cash in hand 300) and opens
 * ProjectActivity. Each test then taps views, fills dialogs and checks both the screen and the
 * stored records under Accounts, Transaction and TransactionImages. Tests that need other data
 * build it before open(), so the screen shows it from its first load. The export test also runs a
 * local ApiServer and reads the spreadsheet written to external storage.
 */
package com.prirovia.accountmanager.ui.project;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import apiserver.ApiServer;

import static com.prirovia.accountmanager.ui.project.Books.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectActivityTest extends AppTest {

    /**
     * Set only by openCornerShop; tests that build their own data use locals or set these
     * themselves after open().
     */
    private ProjectActivity activity;
    private View root;

    /**
     * The order is required: signUp gives the owner, cornerShop writes the project, accounts and
     * transactions, and only then does open() start the screen that reads them.
     */
    private void openCornerShop() {
        signUp();
        cornerShop();
        activity = open();
        root = activity.getWindow().getDecorView();
    }

    @Test
    public void showsAccountsTransactionsAndCashInHand() {
        // Cash in hand 300 comes from the data: one transaction moves 200 from Cash to Bank and
        // deleting it later leaves 500, so 500 - 200 = 300.
        openCornerShop();
        assertEquals("Corner Shop", text(root, R.id.title));
        assertEquals("2 Nos", text(root, R.id.account_count));
        assertEquals("2 Nos", text(root, R.id.transaction_count));
        assertEquals("$ 300.0", text(root, R.id.cash_in_hand));

        View accounts = root.findViewById(R.id.hide_container);
        View transactions = root.findViewById(R.id.tr_hide_container);
        // The collapsed account list measures 1 before the first tap but 0 after it is collapsed
        // again, so each state is checked for its own exact height.
        assertEquals(1, accounts.getHeight());
        tap(root, R.id.top_container);
        tap(root, R.id.tr_top_container);
        assertTrue(accounts.getHeight() > 100 && transactions.getHeight() > 100);
        // Opening the transaction list also turns its arrow to 180 degrees.
        assertEquals(180f, root.findViewById(R.id.tr_arrow).getRotation(), 0);
        // Rows come as Bank then Cash, and transaction row 1 is the 500 one.
        assertEquals("Bank", text(row(activity, R.id.rv_accounts, 0), R.id.name));
        assertEquals("From Cash to Bank", text(row(activity, R.id.rv_transactions, 0), R.id.from_to));
        assertEquals("$ 500.0", text(row(activity, R.id.rv_transactions, 1), R.id.amount));
        tap(root, R.id.top_container);
        assertEquals(0, accounts.getHeight());
    }

    @Test
    public void addsEditsAndDeletesAnAccount() {
        openCornerShop();
        click(root, R.id.fab_account);
        View form = dialog(activity, "ADD");
        type(form, R.id.account_name, "Supplier");
        ((Spinner) form.findViewById(R.id.sp_types)).setSelection(1);
        click(form, R.id.save);
        assertEquals("3 Nos", text(root, R.id.account_count));

        tap(root, R.id.top_container);
        View cashRow = row(activity, R.id.rv_accounts, 1);
        // The Cash row at index 1 shows neither edit nor delete, and the new account takes index 2
        // after it.
        assertEquals(View.GONE, cashRow.findViewById(R.id.edit_container).getVisibility());
        assertEquals(View.GONE, cashRow.findViewById(R.id.delete_container).getVisibility());
        click(row(activity, R.id.rv_accounts, 2), R.id.edit_container);
        form = dialog(activity, "UPDATE");
        assertEquals("Supplier", text(form, R.id.account_name));
        type(form, R.id.account_name, "Wholesaler");
        click(form, R.id.save);
        // The record is found in storage by name, so the id used for the later delete comes from
        // storage and not from the screen.
        Map<?, ?> wholesaler = find(read("Accounts/" + project.getId()), "account_name", "Wholesaler");
        assertEquals(1L, wholesaler.get("account_type"));
        assertEquals("Wholesaler", text(row(activity, R.id.rv_accounts, 2), R.id.name));

        // Bank has a transaction, so its delete is refused with a toast and its record stays.
        // Wholesaler has none, so it is removed and the count drops back to 2.
        click(row(activity, R.id.rv_accounts, 0), R.id.delete_container);
        click(dialog(activity, "DELETE"), R.id.yes);
        assertEquals("Failed to delete AccountFragment. This AccountFragment has transaction.", ShadowToast.getTextOfLatestToast());
        assertNotNull(read("Accounts/" + project.getId() + "/" + bank.getAccount_id()));
        click(row(activity, R.id.rv_accounts, 2), R.id.delete_container);
        click(dialog(activity, "DELETE"), R.id.yes);
        assertNull(read("Accounts/" + project.getId() + "/" + wholesaler.get("account_id")));
        assertEquals("2 Nos", text(root, R.id.account_count));
    }

    @Test
    public void scrolledAccountRowsOfferEditAndDeleteBesideCash() {
        signUp();
        shop();
        // Sixteen accounts A to P plus Bank and Cash make eighteen rows. That is enough that a
        // 3000 pixel scroll pushes the first rows off and binds later accounts into their views.
        for (char c = 'A'; c <= 'P'; c++) {
            account("Supplier " + c);
        }
        activity = open();
        tap(activity.getWindow().getDecorView(), R.id.top_container);
        RecyclerView list = activity.findViewById(R.id.rv_accounts);
        list.scrollBy(0, 3000);
        idle();
        // The rows now shown reuse the views of Bank and Cash
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.edit_container).getVisibility());
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.delete_container).getVisibility());
        }
    }

    @Test
    public void addsATransactionWithVouchers() throws Exception {
        openCornerShop();
        click(root, R.id.fab_transaction);
        View form = dialog(activity, "HHHH");
        // The form opens with Bank as from. To stays at its default Cash, so cash in hand becomes
        // 300 + 12000 = 12300.
        assertEquals("Bank", ((Spinner) form.findViewById(R.id.from)).getSelectedItem().toString());
        type(form, R.id.purpose, "Stock bought");
        type(form, R.id.voucher_no, "V-9");
        type(form, R.id.amount, "12000");
        // At 12000 the image container is shown, which the voucher uploads below need.
        assertEquals(View.VISIBLE, form.findViewById(R.id.image_container).getVisibility());
        click(form, R.id.et_date);
        // The date picker is the latest dialog after tapping the field. Its positive button plus
        // idle() writes "15 Mar 2024" into the field and day(2024, MARCH, 15) into the stored
        // date_time.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MARCH, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15 Mar 2024", text(form, R.id.et_date));
        // Two passes store two images, which images.size() checks at the end.
        for (int i = 0; i < 2; i++) {
            // The image picker stand-in asks the system for an image and hands it back as request 203
            click(form, R.id.btn_upload);
            // Takes the crop intent the form started; its result is fed back to the activity at
            // the end of each pass.
            Intent crop = nextStarted();
            File image = File.createTempFile("voucher", ".png");
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            CropImageActivity picking = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
            Intent pick = shadowOf(picking).getNextStartedActivityForResult().intent;
            shadowOf(picking).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            // The crop screen's own result code and intent are delivered to ProjectActivity as the
            // answer to that crop intent.
            shadowOf(activity).receiveResult(crop, shadowOf(picking).getResultCode(), shadowOf(picking).getResultIntent());
            idle();
        }
        click(form, R.id.save);

        assertEquals("3 Nos", text(root, R.id.transaction_count));
        assertEquals("$ 12300.0", text(root, R.id.cash_in_hand));
        // Voucher V-9 singles out the new record, whose from is Bank's id and whose amount is
        // 12000.
        Map<?, ?> saved = find(read("Transaction/" + project.getId()), "voucher_no", "V-9");
        assertEquals(day(2024, Calendar.MARCH, 15), saved.get("date_time"));
        assertEquals(bank.getAccount_id(), saved.get("from"));
        assertEquals(12000.0, ((Number) saved.get("amount")).doubleValue(), 0);
        // The images are keyed under the new transaction's own id inside the project.
        Map<?, ?> images = (Map<?, ?>) read("TransactionImages/" + project.getId() + "/" + saved.get("id"));
        assertEquals(2, images.size());
    }

    @Test
    public void deletesATransaction() {
        openCornerShop();
        tap(root, R.id.tr_top_container);
        // Row 0 is the 200 moved from Cash to Bank. Removing it leaves one stored transaction and
        // raises cash in hand from 300 to 500.
        click(row(activity, R.id.rv_transactions, 0), R.id.delete);
        View confirm = dialog(activity, "DELETE TRANSACTION");
        assertEquals("Do you really want to delete this transaction?", text(confirm, R.id.content));
        click(confirm, R.id.yes);
        assertEquals(1, ((Map<?, ?>) read("Transaction/" + project.getId())).size());
        assertEquals("1 Nos", text(root, R.id.transaction_count));
        assertEquals("$ 500.0", text(root, R.id.cash_in_hand));
    }

    @Test
    public void exportsTheTransactions() throws Exception {
        // ApiServer.start(0) returns the port it bound. The property is set before the screen
        // opens so the export has this server to reach, and stopping it later is what makes the
        // second export fail.
        System.setProperty("api.base.url", "http://localhost:" + ApiServer.start(0) + "/");
        openCornerShop();
        // The system's chooser, which the offer to open the file goes through
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering the chooser with an ACTION_CHOOSER filter lets the offer to open the file
        // resolve in Robolectric's package manager.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);

        click(root, R.id.download);
        // The first tap only asks for storage permission with request code 7000. nextStarted()
        // takes the intent that tap started, so the loop below sees only the offer.
        assertEquals(7000, shadowOf(activity).getLastRequestedPermission().requestCode);
        nextStarted();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).grantPermissions(perms);
        // Both permissions are granted and the result is delivered by hand, with 0 being
        // PERMISSION_GRANTED for each.
        activity.onRequestPermissionsResult(7000, perms, new int[]{0, 0});
        Intent offer = null;
        // The export completes asynchronously, so this polls up to 100 times, 100 ms apart (about
        // 10 seconds), idling the main looper until an intent is started. If none arrives, offer
        // stays null.
        for (int i = 0; i < 100 && (offer = nextStarted()) == null; i++) {
            Thread.sleep(100);
            idle();
        }
        ApiServer.stop();

        // With the server gone, the export says so and its progress ends
        click(root, R.id.download);
        // Same polling, waiting here for the failure toast instead of an intent.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("Failed to Download the File", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The chooser wraps an ACTION_VIEW intent for the file provider URI of "Account
        // Manager/Corner Shop/transactions.xlsx", with its spaces escaped as %20.
        Intent view = offer.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.prirovia.accountmanager.fileprovider/external/Account%20Manager/Corner%20Shop/transactions.xlsx",
                view.getData().toString());
        File file = new File(Environment.getExternalStorageDirectory(), "Account Manager/Corner Shop/transactions.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(file)) {
            Sheet sheet = book.getSheetAt(0);
            // getLastRowNum is zero-based, so 2 means rows 0 to 2. Rows 1 and 2 carry the two
            // transactions in order: Cash in column 3 of the first and 500 in column 5 of the
            // second.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("Cash", sheet.getRow(1).getCell(3).getStringCellValue());
            assertEquals(500.0, sheet.getRow(2).getCell(5).getNumericCellValue(), 0);
        }
    }

    @Test
    @Config(qualifiers = "bn")
    public void cashInHandCountsOnlyCashAndFollowsNewTransactions() {
        signUp();
        cornerShop();
        transaction(cash, account("Rent"), 900, 3000);
        transaction(bank, account("Shop"), 70, 4000);
        activity = open();
        root = activity.getWindow().getDecorView();
        TextView cashInHand = root.findViewById(R.id.cash_in_hand);
        assertEquals("$ -600.0", cashInHand.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.red), cashInHand.getCurrentTextColor());

        // The form shows Cash under its Bangla name; the screen still finds its Cash account
        click(root, R.id.fab_transaction);
        View form = dialog(activity, "HHHH");
        assertEquals("নগদ", ((Spinner) form.findViewById(R.id.to)).getSelectedItem().toString());
        type(form, R.id.purpose, "Loan");
        type(form, R.id.voucher_no, "L1");
        type(form, R.id.amount, "1000");
        // The 1000 goes from Bank to Cash: -600 + 1000 = 400, which turns green.
        click(form, R.id.save);
        assertEquals("$ 400.0", cashInHand.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.green), cashInHand.getCurrentTextColor());
    }
}
