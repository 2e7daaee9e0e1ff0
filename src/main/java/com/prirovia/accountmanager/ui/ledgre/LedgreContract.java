/*
 * Declares the callbacks through which the ledger presenter and the row adapter drive the
 * activity.
 */
package com.prirovia.accountmanager.ui.ledgre;

import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public interface LedgreContract {
    interface LedgreView {
        void showAccounts();
        void showTransactions(List<Transaction> trx);
        void openTransactionDetail(Transaction t);
    }
}
