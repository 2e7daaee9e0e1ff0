/*
 * Narrows a transaction list to those that touch one account, on an IO thread, and delivers the
 * result to the view on the main thread. Only the latest load stays live, because each
 * loadTransactions call disposes the previous subscription first. The owner must call dispose when
 * its view goes away.
 */
package com.prirovia.accountmanager.ui.ledgre;

import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LedgrePresenter {

    private LedgreContract.LedgreView view;
    /**
     * Holds only the handle from the latest loadTransactions call; each call disposes and
     * overwrites it.
     */
    private Disposable disposable;

    public LedgrePresenter(LedgreContract.LedgreView view) {
        this.view = view;
    }

    /**
     * Repeated calls are harmless, since disposing an RxJava Disposable that is already disposed
     * has no effect.
     */
    public void dispose() {
        if(disposable != null) {
            disposable.dispose();
        }
    }

    public void showAccountList() {
        view.showAccounts();
    }

    public void loadTransactions(final List<Transaction> transactions, final Account account) {
        // Cancels the previous load so that a slower filter for an earlier account cannot replace
        // the newer account's rows.
        dispose();
        // The callable captures the final arguments and runs on the IO scheduler, and the result
        // is observed on the main thread.
        disposable = Observable.fromCallable(new Callable<List<Transaction>>() {
            @Override
            public List<Transaction> call() {
                return computeTransactions();
            }

            List<Transaction> computeTransactions() {
                return filterTransactions(transactions, account);
            }

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<Transaction>>() {
                @Override
                public void accept(List<Transaction> included) {
                    displayTransactions(included);
                }

                void displayTransactions(List<Transaction> trx){
                    view.showTransactions(trx);
                }
            });
    }

    /**
     * Keeps, in their original order, the transactions whose from or to equals the account id. For
     * account "A1", the transactions A1→B, C→A1 and C→D leave the first two. A self-transfer A1→A1
     * is added once.
     */
    private List<Transaction> filterTransactions(List<Transaction> transactions, Account account) {
        List<Transaction> included = new ArrayList<>();
        for(Transaction transaction : transactions) {
            if(transaction.getFrom().equals(account.getAccount_id())
                    || transaction.getTo().equals(account.getAccount_id())) {
                included.add(transaction);
            }
        }
        return included;
    }
}
