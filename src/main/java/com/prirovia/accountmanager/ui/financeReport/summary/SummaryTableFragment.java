/*
 * Shows a table of account balances and opens the ledger screen for a tapped account. When hosted
 * by FinanceReportActivity, it takes the transaction and account lists from that activity, keeps
 * both in a bundle and starts the presenter. The computed list comes back through showAccounts,
 * which attaches a new adapter. A tap adds the chosen account to the same bundle and sends the
 * bundle as the ledger intent's extras.
 */
package com.prirovia.accountmanager.ui.financeReport.summary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.financeReport.FinanceReportActivity;
import com.prirovia.accountmanager.ui.financeReport.ReportFragment;
import com.prirovia.accountmanager.ui.ledgre.LedgreActivity;

import java.io.Serializable;
import java.util.List;

public class SummaryTableFragment extends ReportFragment implements SummaryContract.SummaryView {

    private RecyclerView summaryList;

    private SummaryPresenter presenter;
    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new SummaryPresenter(this);
        // Filled in two steps, the lists in initViews and the account on tap, so the ledger intent
        // carries all three.
        extras = new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summery_table, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        summaryList = view.findViewById(R.id.rv_summery);
        summaryList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        summaryList.setLayoutManager(new LinearLayoutManager(getContext()));
        summaryList.setNestedScrollingEnabled(false);

        List<Transaction> transactions = null;
        List<Account> accounts = null;

        if(getActivity() instanceof FinanceReportActivity){
            FinanceReportActivity activity = (FinanceReportActivity)getActivity();
            transactions = activity.getTransactions();
            accounts = activity.getAccounts();

            // The casts require each list object to be Serializable, as java.util.ArrayList is;
            // any other type throws ClassCastException here.
            extras.putSerializable("TRANSACTION_LIST", (Serializable) transactions);
            extras.putSerializable("ACCOUNT_LIST", (Serializable) accounts);
        }

        // Outside FinanceReportActivity, or when either list is null, nothing is loaded and the
        // list never gets an adapter.
        if(accounts != null && transactions != null)
            presenter.loadAccounts(transactions,accounts);
    }

    @Override
    public void showAccounts(List<Account> accounts) {
        // Each result gets a new adapter, which also makes this fragment the target for row
        // clicks.
        AccountSummaryAdapter adapter = new AccountSummaryAdapter(this,accounts);
        summaryList.setAdapter(adapter);
    }

    @Override
    public void onAccountClicked(Account account) {
        // Because the bundle is reused, a later tap replaces the ACCOUNT entry while both lists
        // stay in it.
        extras.putSerializable("ACCOUNT",account);
        Intent intent = new Intent(getContext(), LedgreActivity.class);
        intent.putExtras(extras);

        // Inside FinanceReportActivity the activity starts the intent through transitActivity;
        // elsewhere the fragment starts it directly.
        if(getActivity() instanceof FinanceReportActivity){
            ((FinanceReportActivity)getActivity()).transitActivity(intent);
        }
        else startActivity(intent);

    }

    @Override
    public void onDestroy() {
        // Stops delivery of a pending result so showAccounts is not called once the fragment is
        // destroyed.
        presenter.dispose();
        super.onDestroy();
    }
}
