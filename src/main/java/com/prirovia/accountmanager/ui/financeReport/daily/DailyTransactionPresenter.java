/*
 * Filters a transaction list down to one day on the io scheduler and delivers the result to the
 * view on the main thread. Each load disposes the previous subscription before it starts, so an
 * older filter that is still running does not reach onLoaded after a newer request. The view
 * should call dispose when it goes away.
 */
package com.prirovia.accountmanager.ui.financeReport.daily;

import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.utils.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class DailyTransactionPresenter {
    /**
     * Receives each filtered list on the main thread, so it may update views directly.
     */
    private DailyTransactionContract.LoadCallback view;
    /**
     * Subscription of the latest load; it stays null until the first call.
     */
    private Disposable disposable;

    public DailyTransactionPresenter(DailyTransactionContract.LoadCallback view) {
        this.view = view;
    }

    /**
     * Filters the given list down to the day of date and passes the result to the view's onLoaded.
     * The stored disposable is disposed and replaced on every call.
     */
    public void loadTransactions(List<Transaction> transactions, Date date){
        dispose();
        // fromCallable runs the filter once off the main thread. observeOn then moves the single
        // result back to the main thread before onLoaded is called.
        disposable = Observable.fromCallable(new Callable<List<Transaction>>() {
            @Override
            public List<Transaction> call() {
                return filterTransactions();
            }

            public List<Transaction> filterTransactions(){
                return filterByDate(transactions,date);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Transaction>>() {
                    @Override
                    public void accept(List<Transaction> dailyList) {
                        onResult(dailyList);
                    }

                    public void onResult(List<Transaction> transactions){
                        view.onLoaded(transactions);
                    }
                });
    }

    // Keeps only the transactions that fall on the same calendar day as the given date
    private List<Transaction> filterByDate(List<Transaction> transactions, Date date) {
        // An empty input list gives an empty result, which is still delivered to the view.
        List<Transaction> dailyList = new ArrayList<>();
        for (Transaction transaction:transactions){
            // A match depends only on the strings Util.getStringDate produces. Each transaction's
            // epoch milliseconds are wrapped in a Date, and the target date's string is formatted
            // again on every iteration.
            if(Util.getStringDate(new Date(transaction.getDate_time()))
                    .equals(Util.getStringDate(date))){
                dailyList.add(transaction);
            }
        }
        return dailyList;
    }

    public void dispose(){
        // Does nothing before the first load, when no subscription exists yet.
        if(disposable != null) disposable.dispose();
    }
}
