/*
 * Declares how the summary screen receives the computed account list and learns which account row
 * was tapped.
 */
package com.prirovia.accountmanager.ui.financeReport.summary;

import com.prirovia.accountmanager.model.Account;

import java.util.List;

public interface SummaryContract {

    interface SummaryView{
        void showAccounts(List<Account> accounts);

        void onAccountClicked(Account account);
    }
}
