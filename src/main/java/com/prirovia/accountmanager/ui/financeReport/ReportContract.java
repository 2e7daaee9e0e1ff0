package com.prirovia.accountmanager.ui.financeReport;

import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public interface ReportContract {
    /**
     * showProgress is called before the load starts, and showTransactions is called once the data
     * arrives, or showError when the read fails.
     */
    interface ReportView {
        void showTransactions(List<Transaction> transactionList);
        void showProgress();
        void showError(String message);
    }
}
