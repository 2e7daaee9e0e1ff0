/*
 * Filters an account's transactions by direction and pushes the result to a TransactionView. Type
 * 0 hands over the whole list at once. Types 1 and 2 stream the list through RxJava: each
 * transaction is tested against the account id on an io thread, and each match is delivered on the
 * main thread through addTransaction. All subscriptions share one CompositeDisposable, which is
 * cleared on each load and disposed by dispose().
 */
package com.prirovia.accountmanager.ui.accountDetail.adapter;

import android.util.Log;

import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TransactionPresenter {

    /**
     * After dispose(), RxJava disposes anything later added to this container at once, so loads
     * after that deliver nothing.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    private TransactionContract.TransactionView view;

    public TransactionPresenter(TransactionContract.TransactionView view) {
        this.view = view;
    }

    // type 0: all transactions, 1: incoming to the account, 2: outgoing from the account
    public void loadByType(final List<Transaction> transactions, int type, Account account) {
        // An earlier load still delivering is cancelled, so its rows don't join this one's.
        disposables.clear();
        // No case matches any type other than 0, 1 or 2, so the view receives nothing for those.
        switch (type) {
            case 0:
                view.showTransactions(transactions);
                break;
            case 1:
                loadIncoming(transactions, account);
                break;
            case 2:
                loadOutgoing(transactions, account);
                break;
        }
    }

    private void loadIncoming(List<Transaction> transactions, final Account account) {
        disposables.add(Observable.fromIterable(transactions)
                .filter(transaction -> isIncoming(account, transaction))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transaction -> deliverIncoming(transaction),
                        throwable -> onError(throwable),
                        () -> onComplete()));
    }

    private static boolean isIncoming(Account account, Transaction transaction) {
        // A transaction is incoming when its to field equals the account id; for account "A1", a
        // transaction from "B2" to "A1" passes.
        return transaction.getTo().equals(account.getAccount_id());
    }

    private void deliverIncoming(Transaction transaction) {
        Log.d("HHHHHH", transaction.getPurpose());
        view.addTransaction(transaction);
    }

    private void loadOutgoing(List<Transaction> transactions, final Account account) {
        disposables.add(Observable.fromIterable(transactions)
                .filter(transaction -> isOutgoing(account, transaction))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transaction -> deliverOutgoing(transaction)));
    }

    private static boolean isOutgoing(Account account, Transaction transaction) {
        // The mirror test on the from field, so a transaction from and to the same account passes
        // both filters.
        return transaction.getFrom().equals(account.getAccount_id());
    }

    private void deliverOutgoing(Transaction transaction) {
        view.addTransaction(transaction);
    }

    public void dispose() {
        disposables.dispose();
    }

    private static void onError(final Throwable throwable) {
        // Errors are ignored
    }

    private static void onComplete() {
        // Nothing to do on completion
    }
}
