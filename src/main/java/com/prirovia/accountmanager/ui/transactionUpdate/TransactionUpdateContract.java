/*
 * Lists the calls the update presenter makes back on its screen: progress dialog control, filling
 * the form, showing a coded field error, clearing errors and reporting a completed save.
 */
package com.prirovia.accountmanager.ui.transactionUpdate;

import com.prirovia.accountmanager.model.Transaction;

public interface TransactionUpdateContract {

    interface TransactionView {
        void showProgress();
        void hideProgress();
        void showTransaction(Transaction transaction);
        void showError(String error, int field);
        void clearErrors();
        void onTransactionSaved(Transaction transaction);
    }
}
