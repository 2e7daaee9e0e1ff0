/*
 * Base fragment for the account detail screen. On creation it keeps the host when that host is an
 * AccountDetailActivity, and its accessors forward name lookups, the transaction list and the
 * account to that host.
 */
package com.prirovia.accountmanager.ui.accountDetail.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.accountDetail.AccountDetailActivity;

import java.util.List;

public class AccountDetailFragment extends Fragment {

    private AccountDetailActivity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof AccountDetailActivity)
            activity = (AccountDetailActivity) getActivity();
    }

    /**
     * Returns the host's display name for an account id; TransactionAdapter calls this to build
     * each row's from/to line.
     */
    public String resolveName(String id) {
        return activity.getAccountName(id);
    }

    public List<Transaction> getTransactions() {
        return activity.getTransactions();
    }

    public Account getAccount() {
        return activity.getAccount();
    }
}
