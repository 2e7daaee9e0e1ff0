/*
 * Checks the ledger screen opened from the trial balance's Cash row, then follows it to
 * transaction details and a full-size voucher image. A 40 by 30 PNG is written to the temp
 * directory, and its file URI is stored as an image of the first transaction. As a result one
 * detail shows an image and another shows none. The same ledger view stays in use throughout: its
 * rows open further details, its spinner switches account, and a last detail opens after the
 * business's accounts are deleted.
 */
package com.prirovia.accountmanager.ui.ledgre;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.firebase.database.FirebaseDatabase;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.financeReport.FinanceReportActivity;
import com.prirovia.accountmanager.ui.financeReport.FinanceReportTest;
import com.prirovia.accountmanager.ui.financeReport.summary.SummaryTableFragment;
import com.prirovia.accountmanager.ui.fullImage.FullImageActivity;
import com.prirovia.accountmanager.ui.transactionDetail.TransactionDetailActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static com.prirovia.accountmanager.ui.project.Books.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ledger of one account, opened from its trial balance row, on the books FinanceReportTest
 * writes; then a transaction's detail and its voucher image.
 */
public class LedgreTest extends AppTest {

    /**
     * Compares one laid-out ledger row's debit and credit texts.
     */
    private static void assertRow(RecyclerView list, int index, String debit, String credit) {
        assertEquals(debit, text(list.getChildAt(index), R.id.debit));
        assertEquals(credit, text(list.getChildAt(index), R.id.credit));
    }

    @Test
    public void ledgerDetailAndImage() throws Exception {
        // nanoTime in the file name keeps each run's file separate.
        File image = new File(System.getProperty("java.io.tmpdir"), "voucher" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FinanceReportActivity report = FinanceReportTest.openReport(FinanceReportTest.openBusiness());
        // The image URI is pushed under TransactionImages/<project>/<transaction id> for
        // transactions.get(0), the Sales to Cash 500 transaction that ledger row 1 opens.
        FirebaseDatabase.getInstance().getReference("TransactionImages/" + project.getId() + "/" + transactions.get(0).getId())
                .push().setValue(Uri.fromFile(image).toString());

        // The Cash row of the trial balance
        RecyclerView table = FinanceReportTest.page(report, SummaryTableFragment.class).findViewById(R.id.rv_summery);
        // Trial balance rows are sorted by name, so child 1 is Cash.
        table.getChildAt(1).performClick();
        idle();
        View ledger = start(LedgreActivity.class, nextStarted()).findViewById(android.R.id.content);
        RecyclerView rows = ledger.findViewById(R.id.rv_ledgre);
        // Rows run by date: 40 out on the previous month's last day, 500 in on the 1st, then on
        // this month's last day 100 out at 10:00 before 70 in at 23:59. 570 debit less 140 credit
        // leaves 430.
        assertEquals(4, rows.getChildCount());
        assertRow(rows, 0, "-", "$ 40.0");
        assertRow(rows, 1, "$ 500.0", "-");
        assertRow(rows, 2, "-", "$ 100.0");
        assertRow(rows, 3, "$ 70.0", "-");
        assertEquals("Debit balance", text(ledger, R.id.txtTotal));
        assertEquals("430.0", text(ledger, R.id.total));

        // A transaction without images, then Sales -> Cash 500 with one
        rows.getChildAt(0).performClick();
        idle();
        View detail = start(TransactionDetailActivity.class, nextStarted()).findViewById(android.R.id.content);
        assertEquals("No images", text(detail, R.id.text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text).getVisibility());
        rows.getChildAt(1).performClick();
        idle();
        detail = start(TransactionDetailActivity.class, nextStarted()).findViewById(android.R.id.content);
        assertEquals("Sales", text(detail, R.id.from));
        assertEquals("Cash", text(detail, R.id.to));
        assertEquals("$ 500.0", text(detail, R.id.amount));
        assertEquals("V500", text(detail, R.id.voucher_no));
        assertEquals(View.GONE, detail.findViewById(R.id.text).getVisibility());
        RecyclerView images = detail.findViewById(R.id.rv_trImage);
        images.getChildAt(0).findViewById(R.id.image_view).performClick();
        idle();
        // Picasso holds the screen's target weakly, and the image still arrives after a collection
        ImageView fullImage = start(FullImageActivity.class, nextStarted()).findViewById(R.id.image);
        System.gc();
        // Up to 200 rounds of a 50 ms sleep plus 250 ms of looper time give the background load
        // time to post its result.
        for (int i = 0; i < 200 && fullImage.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(fullImage.getDrawable());
        // A width of 40 matches the PNG written at the start of the test.
        assertEquals(40, fullImage.getDrawable().getIntrinsicWidth());

        // Another account in the spinner
        Spinner accounts = ledger.findViewById(R.id.sp_account);
        // Entry 2, whose three rows and 1570 credit balance match Sales, replaces Cash in the same
        // ledger view.
        accounts.setSelection(2);
        idle();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Credit balance", text(ledger, R.id.txtTotal));
        assertEquals("1570.0", text(ledger, R.id.total));

        // The business's accounts gone meanwhile: the detail opens without their names
        FirebaseDatabase.getInstance().getReference("Accounts/" + project.getId()).setValue(null);
        rows.getChildAt(0).performClick();
        idle();
        detail = start(TransactionDetailActivity.class, nextStarted()).findViewById(android.R.id.content);
        assertEquals("", text(detail, R.id.from));
        assertEquals("", text(detail, R.id.to));
    }
}
