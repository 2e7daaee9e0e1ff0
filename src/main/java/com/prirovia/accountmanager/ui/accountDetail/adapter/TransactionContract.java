/*
 * View-side callbacks for the transaction list: one replaces the whole shown list, the other
 * appends a single transaction.
 */
package com.prirovia.accountmanager.ui.accountDetail.adapter;

import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public interface TransactionContract {

    interface TransactionView{
        void showTransactions(List<Transaction> transactions);

        void addTransaction(Transaction transaction);
    }
}
