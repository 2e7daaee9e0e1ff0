/*
 * Declares the calls a monthly presenter uses to set the title and refill the list one row at a
 * time.
 */
package com.prirovia.accountmanager.ui.financeReport.monthly;

import com.prirovia.accountmanager.model.Transaction;

public interface MonthlyTransactionContract {

    interface MonthlyView {
        void showMonth();

        void clearTransactions();

        void addTransaction(Transaction transaction);
    }
}
