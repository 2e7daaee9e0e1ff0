/*
 * Checks the screen that edits one transaction. The first test opens it from the project list's
 * edit button, saves new values and hands the result back to ProjectActivity, which then shows the
 * new amount and cash in hand. The second test starts it directly with TRANSACTION and
 * ACCOUNT_LIST extras and walks each refused input, ending with proof that the stored amount never
 * changed.
 */
package com.prirovia.accountmanager.ui.transactionUpdate;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import static com.prirovia.accountmanager.ui.project.Books.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TransactionUpdateActivityTest extends AppTest {

    @Test
    public void editsATransaction() {
        signUp();
        cornerShop();
        ProjectActivity projectScreen = open();
        View projectRoot = projectScreen.getWindow().getDecorView();
        tap(projectRoot, R.id.tr_top_container);
        // Edit on row 0 starts the update screen for a result with request code 5000.
        click(row(projectScreen, R.id.rv_transactions, 0), R.id.edit);
        ShadowActivity.IntentForResult edit = shadowOf(projectScreen).getNextStartedActivityForResult();
        assertEquals(5000, edit.requestCode);

        TransactionUpdateActivity activity = start(TransactionUpdateActivity.class, edit.intent);
        View root = activity.getWindow().getDecorView();
        // Fields are filled from row 0: its purpose, its amount as 200.0 and Bank as to.
        assertEquals("Paid 200", text(root, R.id.purpose));
        assertEquals("200.0", text(root, R.id.amount));
        assertEquals("Bank", ((Spinner) root.findViewById(R.id.to)).getSelectedItem().toString());
        type(root, R.id.amount, "350");
        type(root, R.id.purpose, "Deposit to bank");
        click(root, R.id.et_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.JUNE, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Save stores the amount as the long 350 and the date as day(2024, JUNE, 2).
        click(root, R.id.btn_add);
        Map<?, ?> saved = find(read("Transaction/" + project.getId()), "voucher_no", "V200");
        assertEquals("Deposit to bank", saved.get("purpose"));
        assertEquals(350L, saved.get("amount"));
        assertEquals(day(2024, Calendar.JUNE, 2), saved.get("date_time"));

        // Robolectric does not route the result between the two activities itself, so it is passed
        // back by hand. The list then shows 350, and cash in hand is 500 - 350 = 150 with the
        // count unchanged.
        shadowOf(projectScreen).receiveResult(edit.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
        assertEquals("$ 350.0", text(row(projectScreen, R.id.rv_transactions, 0), R.id.amount));
        assertEquals("Deposit to bank", text(row(projectScreen, R.id.rv_transactions, 0), R.id.purpose));
        assertEquals("$ 150.0", text(projectRoot, R.id.cash_in_hand));
        assertEquals("2 Nos", text(projectRoot, R.id.transaction_count));
    }

    @Test
    public void refusesAnInvalidEdit() {
        signUp();
        cornerShop();
        // The list order Cash, Bank fixes the spinner indexes used below.
        Intent intent = new Intent().putExtra("TRANSACTION", transactions.get(1))
                .putExtra("ACCOUNT_LIST", (Serializable) Arrays.asList(cash, bank));
        TransactionUpdateActivity activity = start(TransactionUpdateActivity.class, intent);
        View root = activity.getWindow().getDecorView();

        ((Spinner) root.findViewById(R.id.to)).setSelection(0);
        click(root, R.id.btn_add);
        assertEquals("Transaction is not Possible in Same AccountFragment ", ShadowToast.getTextOfLatestToast());
        ((Spinner) root.findViewById(R.id.to)).setSelection(1);
        type(root, R.id.voucher_no, " ");
        click(root, R.id.btn_add);
        assertEquals("Empty Field Not Allowed", error(root, R.id.ti_voucher_no));
        type(root, R.id.voucher_no, "V1");
        // This screen wants at least six characters of purpose, so "Rent" with four is refused.
        type(root, R.id.purpose, "Rent");
        click(root, R.id.btn_add);
        assertEquals("Purpose at Least 6 Character Long", error(root, R.id.ti_purpose));
        type(root, R.id.purpose, "Rent paid");
        type(root, R.id.amount, "0");
        click(root, R.id.btn_add);
        assertEquals("Amount Should be Positive and Greater than Zero", error(root, R.id.ti_amount));
        // A lone "." neither saves nor finishes the screen, and V200 still holds 200 after all the
        // refused tries.
        type(root, R.id.amount, ".");
        click(root, R.id.btn_add);
        assertFalse(activity.isFinishing());
        assertEquals(200L, find(read("Transaction/" + project.getId()), "voucher_no", "V200").get("amount"));
    }
}
