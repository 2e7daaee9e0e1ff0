/*
 * Base class for the report pages that forwards data requests to the hosting
 * FinanceReportActivity. The host reference is captured in onCreate, and only when the host is
 * that activity; otherwise it stays null, so the getters work only after onCreate under that host.
 */
package com.prirovia.accountmanager.ui.financeReport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public class ReportFragment extends Fragment {
    private FinanceReportActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getActivity() instanceof FinanceReportActivity) {
            activity = (FinanceReportActivity) getActivity();

        }
    }

    public List<Transaction> getTransactions() {
        return activity.getTransactions();
    }

    public List<Account> getAccounts() {
        return activity.getAccounts();
    }

    public String getAccountName(String accountId) {
        return activity.getAccountName(accountId);
    }

    public Account getCashAccount() {
        return activity.getCashAccount();
    }
}
