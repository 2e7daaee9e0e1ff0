/*
 * Callbacks the transaction presenter uses to report field errors and progress, to hand back a
 * written transaction for image upload, and to signal completion.
 */
package com.prirovia.accountmanager.ui.project.transaction;

import com.prirovia.accountmanager.model.Transaction;

public interface TransactionContract {

  public interface TransactionView {
    public void showError(String message, int field);
    public void hideErrors();
    public void showProgress();
    public void hideProgress();
    public void onTransactionSaved(Transaction transaction);
    public void onReadyToSave(Transaction transaction);
  }
}
