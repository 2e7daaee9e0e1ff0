/*
 * Declares the callback a daily filter uses to hand its matching transactions back to its view.
 */
package com.prirovia.accountmanager.ui.financeReport.daily;

import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public interface DailyTransactionContract {

    interface LoadCallback {
        void onLoaded(List<Transaction> transactions);
    }
}
