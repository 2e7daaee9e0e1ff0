/*
 * Walks the add-transaction form through its refusals in the order save meets them: same from and
 * to account, empty voucher number, blank purpose, then an amount that is not above zero. Between
 * tries it shows that the image container follows the typed amount and that a lone dot does not
 * break the field. The final read proves no refused save stored anything beyond the two
 * transactions of the shop data.
 */
package com.prirovia.accountmanager.ui.project.transaction;

import android.view.View;
import android.widget.Spinner;

import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.prirovia.accountmanager.ui.project.Books.*;
import static org.junit.Assert.assertEquals;

public class TransactionDialogTest extends AppTest {

    @Test
    public void refusesAnIncompleteTransaction() {
        signUp();
        cornerShop();
        ProjectActivity activity = open();
        click(activity.getWindow().getDecorView(), R.id.fab_transaction);
        View form = dialog(activity, "HHHH");
        type(form, R.id.amount, "40");
        ((Spinner) form.findViewById(R.id.to)).setSelection(0);
        click(form, R.id.save);
        assertEquals("Transaction Not Possible between same AccountFragment", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.to)).setSelection(1);
        click(form, R.id.save);
        assertEquals("Empty Field Not Allowed", error(form, R.id.ti_voucher_no));
        type(form, R.id.voucher_no, "V7");
        // A single space counts as an empty purpose.
        type(form, R.id.purpose, " ");
        click(form, R.id.save);
        assertEquals("Empty Field Not Allowed", error(form, R.id.ti_purpose));
        type(form, R.id.purpose, "Tea");
        // The amount field may hold a lone "." while it is typed
        type(form, R.id.amount, "12000");
        type(form, R.id.amount, ".");
        assertEquals(View.VISIBLE, form.findViewById(R.id.image_container).getVisibility());
        // At 12000 the container shows; at 9999.5 it hides.
        type(form, R.id.amount, "9999.5");
        assertEquals(View.GONE, form.findViewById(R.id.image_container).getVisibility());
        // A cleared amount leaves none of the refused try's 40
        type(form, R.id.amount, "");
        click(form, R.id.save);
        assertEquals("Amount Should be Positive and Greater than Zero", error(form, R.id.ti_amount));
        assertEquals(2, ((Map<?, ?>) read("Transaction/" + project.getId())).size());
    }
}
