/*
 * Shows a ledger for one account chosen in a spinner. The accounts, all transactions and the
 * initially chosen account arrive as serializable intent extras. Each spinner selection hands the
 * full transaction list and the selected account to the presenter, which filters it in the
 * background and calls back showTransactions. Order in onCreate matters: the extras must be read
 * and the views found before presenter.showAccountList, because showAccounts uses both the list
 * and the spinner. Tapping a row comes back through openTransactionDetail.
 */
package com.prirovia.accountmanager.ui.ledgre;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.transactionDetail.TransactionDetailActivity;
import com.prirovia.accountmanager.utils.AdUtil;
import com.prirovia.accountmanager.utils.PrebaseActivity;

import java.util.List;

public class LedgreActivity extends PrebaseActivity implements LedgreContract.LedgreView {

    private List<Account> accounts;
    private List<Transaction> transactions;
    private TextView balanceLabel, balanceAmount;
    private Account selectedAccount;
    private LedgrePresenter presenter;
    private RecyclerView transactionList;
    private AppCompatSpinner accountSpinner;

    private ArrayAdapter<Account> accountAdapter;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_individual_transaction);


        // The presenter keeps this activity as its view and calls back into it.
        presenter = new LedgrePresenter(this);

        new AdUtil(this);

        // Callers must supply all three extras, because accounts and selectedAccount are used
        // below without null checks.
        transactions = (List<Transaction>) getIntent().getSerializableExtra("TRANSACTION_LIST");
        accounts = (List<Account>) getIntent().getSerializableExtra("ACCOUNT_LIST");
        selectedAccount = (Account) getIntent().getSerializableExtra("ACCOUNT");

        localizeCashAccount(accounts);

        setupToolbar();
        initViews();
        presenter.showAccountList();

    }

    /**
     * Only the first account named exactly "Cash" is renamed, because of the break. Renaming the
     * list's own objects makes the spinner show the localized name.
     */
    private void localizeCashAccount(List<Account> accounts){
        for(Account account: accounts){
            if(account.getAccount_name().equals("Cash")){
                account.setAccount_name(getString(R.string.cash_account_name));
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops a filter that is still running from delivering to an activity that
        // is being destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    private void initViews() {
        accountSpinner = findViewById(R.id.sp_account);
        transactionList = findViewById(R.id.rv_ledgre);
        transactionList.setLayoutManager(new LinearLayoutManager(this));
        transactionList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        balanceLabel = findViewById(R.id.txtTotal);
        balanceAmount = findViewById(R.id.total);

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);

                // The adapter is built on this same list, so the spinner position indexes the
                // matching account.
                selectedAccount = accounts.get(position);

                // A positive amount gets the b_ca_d label, and zero or negative gets b_ca_c. Only
                // the absolute value is shown, so -250 appears as 250 under b_ca_c.
                if(selectedAccount.getAmount()>0) balanceLabel.setText(R.string.b_ca_d);
                else balanceLabel.setText(R.string.b_ca_c);
                balanceAmount.setText(String.valueOf(Math.abs(selectedAccount.getAmount())));

                // This passes the unfiltered list each time, and the presenter narrows it to the
                // selected account.
                presenter.loadTransactions(transactions, selectedAccount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // LedgreContract.LedgreView implementation

    @Override
    public void showAccounts() {
        accountAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, accounts);
        accountSpinner.setAdapter(accountAdapter);
        // Selecting an entry fires the listener set in initViews, and that listener triggers the
        // first transaction load.
        accountSpinner.setSelection(findSelectedAccountPosition(), true);
    }

    /**
     * Uses indexOf with Account.equals first. If that finds nothing, it falls back to the first
     * entry with an equal account_id, and returns -1 when no id matches.
     */
    private int findSelectedAccountPosition() {
        if (accounts.indexOf(selectedAccount) != -1) {
            return accounts.indexOf(selectedAccount);
        } else {
            for(int i = 0; i < accounts.size(); i++) {
                if (selectedAccount.getAccount_id().equals(accounts.get(i).getAccount_id())) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public void showTransactions(List<Transaction> trx) {
        // A new adapter is built on every load so that the rows reflect the current
        // selectedAccount.
        TransactionAdapter adapter = new TransactionAdapter(this, selectedAccount, trx);
        transactionList.setAdapter(adapter);
    }

    @Override
    public void openTransactionDetail(Transaction transaction) {
        Intent intent = new Intent(this, TransactionDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen receives only the tapped transaction, under the "TRANSACTION" key.
        bundle.putSerializable("TRANSACTION",transaction);
        intent.putExtras(bundle);
        transitActivity(intent);
    }
}
