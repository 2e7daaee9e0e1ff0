/*
 * Setters the account detail screen exposes so that its presenter can push summary text and start
 * the header animation.
 */
package com.prirovia.accountmanager.ui.accountDetail;

public interface AccountDetailContract {
    interface AccountDetailView {
        void expandContainer();
        void setTransactionCount(int number);
        void setInfo(String info);
        void setDebit(String debit);
        void setCredit(String credit);
        void setBalanceLabel(String labelTxt);
        void setBalance(String balance);
    }
}
