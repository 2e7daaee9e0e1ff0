/*
 * Loads one project's transactions once and hands them to a ReportView, showing progress first.
 */
package com.prirovia.accountmanager.ui.financeReport;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Transaction;

import java.util.ArrayList;
import java.util.List;

public class ReportPresenter {
    private MyDatabaseRef database;

    private ReportContract.ReportView view;


    public ReportPresenter(ReportContract.ReportView view) {
        this.view = view;
        database = MyDatabaseRef.getInstance();
    }

    public void loadTransactions(String projectId) {
        view.showProgress();
        // A single-value read fetches the project's transaction node once, with no further
        // updates, and orders the children by date_time so the resulting list is chronological.
        database.getTransactionRef(projectId).orderByChild("date_time").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<Transaction> transactions = new ArrayList<>();
                // Each child becomes one Transaction, keeping snapshot order.
                for (DataSnapshot data : snapshot.getChildren()
                ) {
                    Transaction transaction = data.getValue(Transaction.class);
                    transactions.add(transaction);
                }

                view.showTransactions(transactions);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Fixed message; the database error's details are not passed on, and showError
                // also dismisses the progress dialog.
                view.showError("Transactions could not be loaded");
            }
        });
    }
}
