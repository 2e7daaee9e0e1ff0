/*
 * Callbacks the account presenter uses to drive the account form: field errors, progress, filling
 * the form, and reporting a created or updated account.
 */
package com.prirovia.accountmanager.ui.project.account;

import com.prirovia.accountmanager.model.Account;

public interface AccountContract {

  public interface AccountView {

    public void showError(String error, int field);

    public void hideError();

    public void showProgress();

    public void hideProgress();

    public void onAccountUpdated(Account account);

    public void showAccount(Account account);

    public void onAccountCreated(Account account);

  }
}
