/*
 * Computes account balances from a transaction list on the io scheduler and hands the sorted
 * accounts to the view on the main thread. The account objects passed in are cleared, updated and
 * sorted in place. The list the view receives is that same list object. dispose stops delivery of
 * a load that is still running.
 */
package com.prirovia.accountmanager.ui.financeReport.summary;

import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class SummaryPresenter {
    private Disposable disposable;
    private SummaryContract.SummaryView view;

    public SummaryPresenter(SummaryContract.SummaryView view) {
        this.view = view;
    }

    public void loadAccounts(List<Transaction> transactions, List<Account> accounts){
        disposable = Observable.fromCallable(new Callable<List<Account>>() {
            @Override
            public List<Account> call() {
                return computeAccounts();
            }

            public List<Account> computeAccounts(){
                return computeBalances(transactions,accounts);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Account>>() {
            @Override
            public void accept(List<Account> accounts) {
                onComputed(accounts);
            }

            public void onComputed(List<Account> accounts){
                view.showAccounts(accounts);
            }
        });
    }

    public void dispose(){
        if(disposable != null) disposable.dispose();
    }

    // Recomputes every account's balance from the transactions and sorts the accounts by name
    private List<Account> computeBalances(List<Transaction> transactions, List<Account> accounts){
        // Every account is cleared before any amount is applied, so a repeated load does not build
        // on amounts from the previous run.
        resetBalances(accounts);

        for(Transaction transaction : transactions){
            for (Account account : accounts){
                // For each transaction, addAmount is called on the account whose id equals from,
                // and reduceAmount on the account whose id equals to. For example, a transaction
                // from A to B calls addAmount on A and reduceAmount on B. Because of the else, an
                // account matching both from and to gets only addAmount.
                if(account.getAccount_id().equals(transaction.getFrom()))
                    account.addAmount(transaction.getAmount());
                else if(account.getAccount_id().equals(transaction.getTo()))
                    account.reduceAmount(transaction.getAmount());
            }
        }

        // The sort ignores case, so "bank" comes before "Cash" because b precedes c.
        Collections.sort(accounts, new Comparator<Account>() {
            @Override
            public int compare(Account first, Account second){
                return compareNames(first,second);
            }

            public int compareNames(Account first, Account second){
                return first.getAccount_name().compareToIgnoreCase(second.getAccount_name());
            }
        });

        // Returns the same list object it was given, now reordered.
        return accounts;
    }

    private void resetBalances(List<Account> accounts) {
        for(Account account : accounts){
            account.clear();
        }
    }
}
