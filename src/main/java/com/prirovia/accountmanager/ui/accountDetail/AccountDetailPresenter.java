/*
 * Turns an account and its transactions into summary strings and pushes them to the view. It keeps
 * only the view reference and forwards header clicks to expandContainer.
 */
package com.prirovia.accountmanager.ui.accountDetail;

import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public class AccountDetailPresenter {
    private AccountDetailContract.AccountDetailView view;
    public AccountDetailPresenter(AccountDetailContract.AccountDetailView view) {
        this.view = view;
    }

    public void onContainerClicked() {
        view.expandContainer();
    }

    public void showAccountSummary(Account account, List<Transaction> transactions) {
        view.setTransactionCount(transactions.size());
        view.setInfo("General info of "+ account.getAccount_name());

        double debit = 0, credit = 0;
        // When this account is the source, the amount adds to credit; when it is the destination,
        // the amount adds to debit. Transactions touching neither are skipped. Example: one
        // transaction of 100 from the account and one of 40 to it give credit 100 and debit 40.
        for (Transaction transaction : transactions) {
            // credit
            if (transaction.getFrom().equals(account.getAccount_id())) {
                credit = credit + transaction.getAmount();
            } else if (transaction.getTo().equals(account.getAccount_id())) {
                debit = debit + transaction.getAmount();
            }
        }
        view.setDebit(String.valueOf(debit));
        view.setCredit(String.valueOf(credit));
        // A tie picks the Debit label. With debit 40 and credit 100 the label ends "on Debit" and
        // the balance shown is 60.0.
        final String label = (debit > credit)? "Balance C/D on Credit" : "Balance C/D on Debit";
        view.setBalanceLabel(label);
        view.setBalance(String.valueOf(Math.abs(debit - credit)));
    }
}
