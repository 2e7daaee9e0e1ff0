/*
 * Drives the project screen. It reads a project's accounts, transactions and shared users once
 * each from Firebase Realtime Database under the project id and pushes the results into the view.
 * It deletes accounts and transactions, computes the Cash account's balance and posts an export
 * request through a Retrofit service. Balance and account-detail filtering run through RxJava,
 * filtering on an io thread and collecting on the main thread. Each such subscription goes into
 * one CompositeDisposable, so dispose cuts them all, and anything added after it is disposed at
 * once.
 */
package com.prirovia.accountmanager.ui.project;

import android.util.Log;

import okhttp3.ResponseBody;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.api.ApiClient;
import com.prirovia.accountmanager.api.ApiService;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.ProjectPermission;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.model.TransactionDownloadBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProjectPresenter {
    private ProjectContract.ProjectView view;
    private MyDatabaseRef databaseRef;
    private String projectId;
    CompositeDisposable disposables = new CompositeDisposable();

    public ProjectPresenter(final ProjectContract.ProjectView view, String projectId) {
        this.view = view;
        this.databaseRef = MyDatabaseRef.getInstance();
        this.projectId = projectId;
    }

    public void requestAction(int action) {
        // Bounces the action straight back to the view without inspecting it.
        view.requestAction(action);
    }

    /**
     * Menu ids 1 to 5 map to add account, add transaction, report, chat and export. Any other
     * id is ignored.
     */
    public void onMenuSelected(int id) {
        switch (id) {
            case 1:
                view.openAddAccount();
                break;
            case 2:
                view.openAddTransaction();
                break;
            case 3:
                view.openReport();
                break;
            case 4:
                view.openChat();
                break;
            case 5:
                view.openExport();
        }
    }

    public void openAccountsTab() {
        view.showAccountsTab();
    }

    public void openTransactionsTab() {
        view.showTransactionsTab();
    }

    /**
     * Reads the accounts once, ordered by account_name, so showAccounts gets them in name order,
     * with the count sent first; a cancelled read sends nothing to the view.
     */
    public void loadAccounts() {
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Account> accounts = new ArrayList<Account>();
                for (DataSnapshot a : dataSnapshot.getChildren()) {
                    // Each child is mapped onto Account by Firebase's bean mapping, so Account's
                    // property names must match the stored keys.
                    Account account = a.getValue(Account.class);
                    accounts.add(account);
                }
                view.showAccountCount(accounts.size());
                view.showAccounts(accounts);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        Query query = databaseRef.getAccountRef(projectId).orderByChild("account_name");
        query.addListenerForSingleValueEvent(valueEventListener);
    }

    public void loadTransactions () {
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Transaction> transactions = new ArrayList<Transaction>();
                for (DataSnapshot t : dataSnapshot.getChildren()) {
                    Transaction transaction = t.getValue(Transaction.class);
                    transactions.add(transaction);
                }
                view.showTransactions(transactions);
                view.showTransactionCount(transactions.size());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Firebase returns children ascending by date_time for this query, so showTransactions
        // gets oldest first.
        Query query = databaseRef.getTransactionRef(projectId).orderByChild("date_time");
        query.addListenerForSingleValueEvent(valueEventListener);
    }

    public void checkSharedUser() {
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Any data under the shared-user node, even one entry, shows the chat button; an
                // absent node hides it.
                if (dataSnapshot != null && dataSnapshot.exists()) {
                    view.showChatButton();
                } else {
                    view.hideChatButton();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        databaseRef.getSharedUserRef(projectId).addListenerForSingleValueEvent(valueEventListener);
    }

    public void checkFinanceWrite(ProjectPermission permission) {
        // Only an explicit value of 0 hides the section; a null permission leaves it visible.
        if (permission != null && permission.getFinanceWrite() == 0) {
            view.hideFinanceSection();
        }
    }

    public void confirmAccountDelete(final Account account, List<Transaction> transactions) {
        // An account that still has transactions can't be deleted
        if (hasTransactions(account, transactions)) {
            view.showAccountInUseError();
        } else {
            // Writing null removes the account node; the lambda runs once the server has answered.
            databaseRef.getAccountRef(projectId).child(account.getAccount_id()).setValue(null, (databaseError, databaseReference) -> onAccountDeleted(account, databaseError, databaseReference));
        }
    }

    /**
     * On success only the view's copy is removed; the presenter keeps no list of its own.
     */
    private void onAccountDeleted(Account account, DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError != null) {
            view.showError("Failed to delete Account");
            return;
        }
        view.removeAccountFromView(account);
    }

    /**
     * One match on either side, from or to, of any transaction is enough to block deletion.
     */
    private boolean hasTransactions(final Account account, List<Transaction> transactions) {
        for (Transaction t : transactions) {
            if (t.getFrom().equals(account.getAccount_id()) || t.getTo().equals(account.getAccount_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the account named exactly Cash is balanced; without one, nothing is sent to the view.
     */
    public void calculateBalance(List<Account> accounts, List<Transaction> transactions) {
        Account cashAccount = findCashAccount(accounts);
        List<Transaction> filteredTransactions = new ArrayList<>();
        if (cashAccount != null) {
            // onNext collects on the main thread and computeBalance runs on completion, so it sees
            // the full filtered list.
            disposables.add(Observable.fromIterable(transactions)
                       .filter(t -> isAccountTransaction(cashAccount, t))
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(t -> addTransactionToList(filteredTransactions, t), err -> onRxError(err), () -> computeBalance(filteredTransactions, cashAccount)));
        }
    }

    private static boolean isAccountTransaction(Account acc, Transaction t) {
        return t.getFrom().equals(acc.getAccount_id()) || t.getTo().equals(acc.getAccount_id());
    }

    /**
     * Example: Cash receives 500 and 200 and pays out 300, so income is 700, expenditure 300 and
     * balance 400. A transfer from Cash to Cash counts only as expenditure, because the from check
     * comes first.
     */
    private void computeBalance(final List<Transaction> filteredTransactions, final Account account) {
        // Money leaving the account is expenditure, money entering it is income
        double expenditure = 0;
        double income = 0;
        for (Transaction transaction : filteredTransactions) {
            if (transaction.getFrom().equals(account.getAccount_id())) {
                expenditure = expenditure + transaction.getAmount();
            } else {
                income = income + transaction.getAmount();
            }
        }
        double balance = income - expenditure;
        view.showBalance(balance);
    }

    /**
     * Gathers the account's transactions, then opens the account's detail with them. An empty
     * list means nothing references the account.
     */
    public void filterTransactions(final Account account, List<Transaction> transactions) {
        List<Transaction> filteredTransactions = new ArrayList<>();
        // Same pattern as calculateBalance: filter on the io thread, collect on the main thread,
        // open the detail on completion.
        disposables.add(Observable.fromIterable(transactions)
                       .filter(t -> isAccountTransaction(account, t))
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(t -> addTransactionToList(filteredTransactions, t), err -> onRxError(err), () -> onTransactionsFiltered(account, filteredTransactions)));
    }

    private static void addTransactionToList(final List<Transaction> list, Transaction t) {
        list.add(t);
    }

    /**
     * After an error onComplete never runs, so the partly collected list is dropped and neither
     * balance nor detail is shown.
     */
    private void onRxError(Throwable err) {
        view.showError("Rx Through an Exception");
    }

    private void onTransactionsFiltered(final Account account, List<Transaction> filteredTransactions) {
        view.openAccountDetail(account, filteredTransactions);
    }

    public void deleteTransaction(final Transaction transaction) {
        // Deletes like confirmAccountDelete, but with no in-use check.
        databaseRef.getTransactionRef(projectId).child(transaction.getId()).setValue(null, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    view.showError("Failed to delete Transaction");
                    return;
                }
                view.removeTransactionFromView(transaction);
            }
        });
    }

    public void downloadTransactions(String accounts, String transactions) {
        // Progress is shown before the request and hidden in both callbacks, so each outcome
        // clears it.
        view.showDownloadProgress();
        TransactionDownloadBody downloadBody = new TransactionDownloadBody(accounts, transactions);
        ApiService service = ApiClient.createService(ApiService.class);

        // Retrofit runs the request off the main thread and, on Android, delivers these callbacks
        // on it, so they can touch the view directly.
        service.downloadTransactions(downloadBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("HHHHH", "JJJJ");
                view.hideDownloadProgress();
                if (response.isSuccessful()) {
                    Log.d("HHHHH", "SuccessFUl");
                    // A 2xx body is handed to the view to write out; a non-2xx status goes to the
                    // else branch.
                    String path = view.saveResponseBody(response.body());
                    if (path != null) {
                        view.onFileSaved(path);
                    } else {
                        view.showToast("Failed to Save the File");
                    }
                } else {
                    view.showToast("Failed to Download the File");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.hideDownloadProgress();
                view.showToast("Failed to Download the File");
            }
        });
    }

    public void dispose() {
        disposables.dispose();
    }

    /**
     * Exact, case-sensitive name match; the first account called Cash wins.
     */
    private Account findCashAccount(List<Account> accounts) {
        for (Account account : accounts) {
            if (account.getAccount_name().equals("Cash")) {
                return account;
            }
        }
        return null;
    }
}
