/*
 * Validates and saves an edited transaction on behalf of a TransactionView. The view calls
 * validate, which reports the first problem found, and then save, which shows progress and writes
 * the transaction to the database. The write callback reports back through onSaveComplete.
 * displayTransaction forwards only a non-null transaction to the view for display.
 */
package com.prirovia.accountmanager.ui.transactionUpdate;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public class TransactionUpdatePresenter {

    private TransactionUpdateContract.TransactionView view;
    private MyDatabaseRef database;
    private List<Account> accounts;


    public TransactionUpdatePresenter(TransactionUpdateContract.TransactionView view, List<Account> accounts) {
        this.view = view;
        // Database reference holder obtained once per presenter.
        database = MyDatabaseRef.getInstance();
        this.accounts = accounts;
    }

    public void displayTransaction(Transaction transaction) {
        // A null transaction leaves the form as initialised.
        if (transaction != null) {
            view.showTransaction(transaction);
        }
    }


    // Field codes: 1 general message, 2 voucher no, 3 purpose, 4 amount
    public boolean validate(Transaction transaction) {
        // Previous messages are cleared first, so only the current failure is shown.
        view.clearErrors();

        // Checks run in order and stop at the first failure, so at most one error is shown per
        // call.
        if (transaction.getTo().equals(transaction.getFrom())) {
            view.showError("Transaction is not Possible in Same AccountFragment ", 1);
            return false;
        }
        // The voucher must be non-empty; the activity trims it, so spaces alone fail here.
        if (transaction.getVoucher_no().equals("")) {
            view.showError("Empty Field Not Allowed", 2);
            return false;
        }
        if (transaction.getPurpose().equals("")) {
            view.showError("Empty Field Not Allowed", 3);
            return false;
        }

        // Length is counted after trimming, e.g. Rent has 4 characters and fails, while Salary has
        // 6 and passes.
        if (transaction.getPurpose().length() < 6) {
            view.showError("Purpose at Least 6 Character Long", 3);
            return false;
        }

        // Zero and negative amounts are both rejected.
        if (transaction.getAmount() <= 0) {
            view.showError("Amount Should be Positive and Greater than Zero", 4);
            return false;
        }

        return true;
    }

    public void save(final Transaction transaction) {
        view.showProgress();

        // Writes the whole object to the transaction's id under its project's transactions,
        // replacing what was stored there.
        database.getTransactionRef(transaction.getProject_id()).child(transaction.getId())
                .setValue(transaction, (databaseError, databaseReference) -> {

                    // Runs when the write completes or fails.
                    onSaveComplete(transaction, databaseError, databaseReference);
                });
    }

    /**
     * The view's onTransactionSaved is what dismisses the progress dialog that save opened. A
     * failed write dismisses it and shows the error, and the screen stays open.
     */
    private void onSaveComplete(Transaction transaction, DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError != null) {
            view.hideProgress();
            view.showError("Transaction could not be saved", 1);
            return;
        }
        view.onTransactionSaved(transaction);
    }


}
