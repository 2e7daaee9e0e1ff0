/*
 * Declares the one view interface of the project screen. The presenter and both adapters in this
 * package call it to open screens and push loaded accounts, transactions, balance and counts. They
 * also use it to show errors, toasts and download progress.
 */
package com.prirovia.accountmanager.ui.project;

import okhttp3.ResponseBody;

import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public interface ProjectContract {

    /**
     * Implemented by the hosting activity; the adapters cast their Activity argument to this type.
     */
    interface ProjectView {
        void requestAction(int action);
        void openAddAccount();
        void openAddTransaction();
        void openReport();
        void openChat();
        void openExport();

        void showAccounts(List<Account> accounts);
        void showTransactions(List<Transaction> transactions);
        void showAccountsTab();
        void showTransactionsTab();
        void showBalance(double balance);
        void hideChatButton();
        void showAccountDetail(Account account);
        void showChatButton();
        void showTransactionDeleteDialog(Transaction transaction);
        void showTransactionCount(int number);
        void showAccountCount(int number);
        void refreshTotals();
        void hideFinanceSection();
        void removeAccountFromView(Account account);
        void openAccountDetail(Account account, List<Transaction> transactions);
        void showAccountInUseError();
        void openEditAccount(Account account);
        void showAccountDeleteDialog(Account account);
        void showTransactionEdit(Transaction t, List<Account> accounts);
        void removeTransactionFromView(Transaction transaction);

        void showDownloadProgress();
        void hideDownloadProgress();

        void showError(String err);
        void showToast(String msg);
        void onFileSaved(String path);
        /**
         * The presenter treats a null return as a failed save and a non-null one as the saved
         * file's path.
         */
        String saveResponseBody(ResponseBody response);
    }
}
