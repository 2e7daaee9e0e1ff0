/*
 * Streams a transaction list through a date-range filter and adds each match to the view one at a
 * time. Filtering runs on the io scheduler and each match is delivered on the main thread. A new
 * load disposes the old subscription and clears the view before it starts streaming.
 */
package com.prirovia.accountmanager.ui.financeReport.monthly;

import com.prirovia.accountmanager.model.Transaction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class MonthlyTransactionPresenter {
    private MonthlyTransactionContract.MonthlyView view;
    private Disposable disposable;

    public MonthlyTransactionPresenter(MonthlyTransactionContract.MonthlyView view) {
        this.view = view;
    }

    public void updateMonthTitle() {
        view.showMonth();
    }

    public void loadTransactions(List<Transaction> transactions, Date startDate, Date endDate) {
        // The earlier load is disposed, so its rows can't arrive after the clear.
        dispose();
        // Runs on the caller's thread before the stream starts, so a range with no matches leaves
        // the list empty.
        view.clearTransactions();
        disposable = Observable.fromIterable(transactions).filter(new Predicate<Transaction>() {
            @Override
            public boolean test(Transaction transaction) {
                return isInRange(startDate, endDate, transaction);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Transaction>() {
            @Override
            public void accept(Transaction transaction) {
                forwardTransaction(transaction);
            }
        });
    }

    private static boolean isInRange(Date startDate, Date endDate, Transaction transaction) {
        // Both ends are inclusive and compared in epoch milliseconds. A transaction stamped
        // exactly at the start instant or exactly at the end instant is kept.
        return transaction.getDate_time() >= startDate.getTime() && transaction.getDate_time() <= endDate.getTime();
    }

    private void forwardTransaction(Transaction transaction) {
        view.addTransaction(transaction);
    }

    public void dispose(){
        if(disposable != null) disposable.dispose();
    }
}
