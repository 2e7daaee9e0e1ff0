/*
 * Turns a transaction list into per-date cash flow for one account in two RxJava passes: the first
 * keeps the transactions that touch the account, and the second groups those by formatted date and
 * nets each group into a CashFlow. Each pass iterates on an io thread and delivers results on the
 * main thread, so the result lists are filled only there. Completion of the first pass starts the
 * second, and completion of the second calls showCashFlow. Both subscriptions live in one
 * CompositeDisposable that dispose ends.
 */
package com.prirovia.accountmanager.ui.financeReport.cashFlow;

import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.CashFlow;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.utils.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CashFlowPresenter {

    CompositeDisposable disposables = new CompositeDisposable();

    private CashFlowContract.CashFlowView view;

    public CashFlowPresenter(CashFlowContract.CashFlowView view) {
        this.view = view;
    }

    // keeps the transactions that move money from or to the account
    public void loadCashFlow(Account account, List<Transaction> transactionList) {
        // Filled on the main thread by onNext and read in onComplete, which runs after all items.
        final List<Transaction> filterTransactions = new ArrayList<>();

        disposables
                .add(
                        Observable
                                .fromIterable(transactionList)
                                .filter(transaction -> matchesAccount(account, transaction))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(transaction -> addTransaction(filterTransactions, transaction),
                                        error -> onStreamError(error),
                                        () -> onTransactionsFiltered(filterTransactions, account)
                                )
                );
    }

    private static boolean matchesAccount(Account account, Transaction transaction) {
        return transaction.getFrom().equals(account.getAccount_id()) ||
                transaction.getTo().equals(account.getAccount_id());
    }

    private static void addTransaction(List<Transaction> bucket, Transaction transaction) {
        bucket.add(transaction);
    }

    private void onTransactionsFiltered(List<Transaction> filterTransactions,Account account) {
        computeCashFlow(filterTransactions,account);
    }

    // groups the transactions by date and builds one cash flow entry per date
    private void computeCashFlow(List<Transaction> list, Account account) {
        final List<CashFlow> flowList = new ArrayList<>();

        // groupBy emits groups in the order their date first appears, so with input ordered by
        // date_time the flow list comes out chronological.
        disposables
                .add(
                        Observable
                                .fromIterable(list)
                                .groupBy(transaction -> formatDate(transaction))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        group -> buildFlow(account, flowList, group),
                                        error -> onStreamError(error),
                                        () -> publishCashFlow(flowList)
                                )
                );

    }

    private static String formatDate(Transaction transaction) {
        return Util.getStringDate(new Date(transaction.getDate_time()));
    }

    private static void buildFlow(Account account, List<CashFlow> flowList, GroupedObservable<String, Transaction> group) {

        CashFlow cashFlow = new CashFlow(group.getKey());


        // Each transaction of the group is applied to this date's CashFlow, and that same object
        // is what gets added to flowList.
        group.subscribe(new Consumer<Transaction>() {
            @Override
            public void accept(Transaction transaction) {
                applyTransaction(account,cashFlow,transaction);
            }
        });

        flowList.add(cashFlow);
    }

    /**
     * Money leaving the account lowers the day's amount, and any other matched transaction raises
     * it. For example, a day with 100 out and 250 in calls reduceAmount(100) and addAmount(250). A
     * transaction with both ends on the account counts as outgoing.
     */
    private static void applyTransaction(Account account, CashFlow cashFlow, Transaction transaction) {
        if(transaction.getFrom().equals(account.getAccount_id())) {
            cashFlow.reduceAmount(transaction.getAmount());
        }else {
            cashFlow.addAmount(transaction.getAmount());
        }
    }

    private void publishCashFlow(List<CashFlow> flowList) {
        view.showCashFlow(flowList);
    }

    /**
     * Errors are dropped, so a failed pass never reaches its completion and showCashFlow is not
     * called.
     */
    private static void onStreamError(Throwable error) {
    }

    /**
     * Cancels both passes; CashFlowFragment.onDestroy calls it so no callback reaches a destroyed
     * view.
     */
    public void dispose() {
        disposables.dispose();
    }
}
