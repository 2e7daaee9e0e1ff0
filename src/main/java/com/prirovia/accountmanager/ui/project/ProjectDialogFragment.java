/*
 * A base dialog fragment that lets dialogs reach the project screen. Each method forwards to the
 * hosting ProjectActivity for the account list, project id, online state, progress dialog and
 * image picker. It also reports added or updated accounts and transactions.
 */
package com.prirovia.accountmanager.ui.project;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public class ProjectDialogFragment extends DialogFragment {
    private ProjectActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference is set only when the host is a ProjectActivity, and only from onCreate
        // onward; every forwarding method below needs both.
        if (getActivity() instanceof ProjectActivity) {
            activity = (ProjectActivity) getActivity();
        }
    }

    public List<Account> getAccounts() {
        return activity.getAccounts();
    }

    public String getProjectId() {
        return activity.getProjectId();
    }

    public boolean isOnline() {
        return activity.isOnline();
    }

    public void showProgressDialog() {
        activity.showProgressDialog();
    }

    public void hideProgressDialog() {
        activity.hideProgressDialog();
    }

    public void addAccount(Account account) {
        activity.onAccountAdded(account);
    }

    public void addTransaction(Transaction transaction) {
        activity.onTransactionAdded(transaction);
    }

    public void updateAccount(Account account) {
        activity.onAccountUpdated(account);
    }

    public void openImagePicker() {
        activity.openImagePicker();
    }
}
