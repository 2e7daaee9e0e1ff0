/*
 * Edit screen for an existing transaction. onCreate takes the transaction and the account list
 * from the intent and builds the presenter. initViews then wires both spinners to one account
 * adapter and asks the presenter to populate the fields. The add button copies the form into the
 * same Transaction object and lets the presenter validate it and, when online, save it. The
 * presenter answers through the TransactionView methods, and onTransactionSaved returns the edited
 * transaction to the caller and closes the screen. The date field opens a one-day picker whose
 * pick is kept in selectedDateMillis.
 */
package com.prirovia.accountmanager.ui.transactionUpdate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.utils.PrebaseActivity;
import com.prirovia.accountmanager.utils.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransactionUpdateActivity extends PrebaseActivity implements View.OnClickListener, TransactionUpdateContract.TransactionView{

    private TransactionUpdatePresenter presenter;
    private EditText dateField, purposeField, voucherNoField, amountField;
    private AppCompatSpinner fromSpinner, toSpinner;

    private Button addButton;

    private TextInputLayout dateLayout, amountLayout, purposeLayout, voucherNoLayout;

    /**
     * Object received in the intent; edits are written into it directly, and it is the one handed
     * back on success.
     */
    private Transaction transaction;

    /**
     * Zero means no date was picked, so the stored date_time is kept.
     */
    private long selectedDateMillis;
    /**
     * Both spinners show this list in order, so a spinner position is an index into it.
     */
    private List<Account> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_update);

        transaction = (Transaction) getIntent().getSerializableExtra("TRANSACTION");
        // Unchecked cast: the caller must pass a serializable list of Account under ACCOUNT_LIST.
        accounts = (List<Account>) getIntent().getSerializableExtra("ACCOUNT_LIST");

        presenter = new TransactionUpdatePresenter(this, accounts);

        // Without a transaction the toolbar is not set up and no title is shown.
        if (transaction != null) {
            setupToolbar();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setTitle(transaction.getPurpose());
        }

        initViews();
    }




    private void initViews() {
        dateField = findViewById(R.id.et_date);
        // Today's date is only a placeholder; showTransaction overwrites it when a transaction is
        // present.
        dateField.setText(Util.getStringDate(new Date()));
        purposeField = findViewById(R.id.purpose);
        voucherNoField = findViewById(R.id.voucher_no);
        amountField = findViewById(R.id.amount);
        dateLayout = findViewById(R.id.ti_date);
        voucherNoLayout = findViewById(R.id.ti_voucher_no);
        purposeLayout = findViewById(R.id.ti_purpose);
        amountLayout = findViewById(R.id.ti_amount);

        fromSpinner = findViewById(R.id.from);
        toSpinner = findViewById(R.id.to);
        addButton = findViewById(R.id.btn_add);

        fromSpinner.setOnItemSelectedListener(itemSelectedListener);
        toSpinner.setOnItemSelectedListener(itemSelectedListener);

        dateField.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // One adapter backs both spinners, so equal positions mean the same account.
        ArrayAdapter<Account> accountArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, accounts);
        fromSpinner.setAdapter(accountArrayAdapter);
        toSpinner.setAdapter(accountArrayAdapter);

        // Must run after the views are found, because the presenter calls back into
        // showTransaction, which writes to them.
        presenter.displayTransaction(transaction);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                String purpose, voucherNo;
                double amount;
                Account from, to;
                // Inputs are trimmed, so a voucher or purpose of only spaces reaches validation as
                // empty.
                purpose = purposeField.getText().toString().trim();
                voucherNo = voucherNoField.getText().toString().trim();
                from = (Account) fromSpinner.getSelectedItem();
                to = (Account) toSpinner.getSelectedItem();
                transaction.setPurpose(purpose);
                transaction.setVoucher_no(voucherNo);
                // The transaction stores account ids, not account names.
                transaction.setFrom(from.getAccount_id());
                transaction.setTo(to.getAccount_id());
                try {
                    // A blank or non-numeric amount is only logged, and the click ends here before
                    // validation or saving; purpose, voucher and accounts are already set on the
                    // object by then.
                    amount = Double.parseDouble(amountField.getText().toString().trim());
                } catch (Exception e) {
                    Log.d("JJJ", e.getMessage());
                    return;
                }
                transaction.setAmount(amount);
                // Keep the existing timestamp unless the picker was used.
                if (selectedDateMillis != 0)
                    transaction.setDate_time(selectedDateMillis);

                // Validation runs before the connectivity check, so field errors appear even when
                // offline.
                if (!presenter.validate(transaction))
                    return;
                if (isOnline()) {
                    presenter.save(transaction);
                } else {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.et_date:
                // Opens a one-day picker that starts at today rather than at the transaction's
                // date.
                new DatePickerBuilder(TransactionUpdateActivity.this,
                        new OnSelectDateListener() {
                            @Override
                            public void onSelect(List<Calendar> clickedDays) {

                                // The one-day picker returns a single day, so the first entry is
                                // the pick; its millis also feed the date text.
                                selectedDateMillis = clickedDays.get(0).getTimeInMillis();
                                dateField.setText(Util.getStringDate(new Date(selectedDateMillis)));
                            }
                        })
                        .pickerType(CalendarView.ONE_DAY_PICKER)
                        .date(Calendar.getInstance())
                        .build()
                        .show();

                break;
        }
    }

    @Override
    public void showTransaction(Transaction transaction) {
        dateField.setText(Util.getStringDate(new Date(transaction.getDate_time())));
        voucherNoField.setText(transaction.getVoucher_no());
        purposeField.setText(transaction.getPurpose());
        amountField.setText(String.valueOf(transaction.getAmount()));
        int toPos, fromPos;
        // Spinner positions are recovered by account id, e.g. a to id found third in the list
        // selects position 2.
        toPos = findAccountPosition(transaction.getTo());
        fromPos = findAccountPosition(transaction.getFrom());
        toSpinner.setSelection(toPos);
        fromSpinner.setSelection(fromPos);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    /**
     * Linear scan by account_id that returns the first match's index, or -1 when no account has
     * that id.
     */
    private int findAccountPosition(String id) {
        for (Account a : accounts) {
            if (a.getAccount_id().equals(id)) return accounts.indexOf(a);
        }
        return -1;
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Fires for either spinner, including the initial selections. Matching positions paint
            // both spinners red, e.g. from 1 and to 1, and any change that separates them restores
            // the normal background.
            if (fromSpinner.getSelectedItemPosition() == toSpinner.getSelectedItemPosition()) {
                fromSpinner.setBackgroundColor(Color.RED);
                toSpinner.setBackgroundColor(Color.RED);
            } else {
                fromSpinner.setBackgroundResource(R.drawable.bg_spinner);
                toSpinner.setBackgroundResource(R.drawable.bg_spinner);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    @Override
    public void clearErrors() {
        // Turning error display off removes any message left from the previous validation.
        dateLayout.setErrorEnabled(false);
        voucherNoLayout.setErrorEnabled(false);
        purposeLayout.setErrorEnabled(false);
        amountLayout.setErrorEnabled(false);
    }

    @Override
    public void showError(String error, int field) {
        // Code 1 has no input field, so it goes to a toast; the other codes focus their field and
        // show the message under its layout; unknown codes do nothing.
        switch (field) {
            case 1:
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                voucherNoField.requestFocus();
                voucherNoLayout.setError(error);
                break;
            case 3:
                purposeField.requestFocus();
                purposeLayout.setError(error);
                break;
            case 4:
                amountField.requestFocus();
                amountLayout.setError(error);
                break;
        }
    }

    @Override
    public void onTransactionSaved(Transaction transaction) {
        hideProgressDialog();

        // Returns the edited transaction to the caller under TRANSACTION with RESULT_OK, then
        // closes the screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("TRANSACTION", transaction);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
