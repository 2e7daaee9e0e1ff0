/*
 * Shows an account's transactions in a RecyclerView, filtered by direction. The adapter is built
 * in onCreate from the host's list and attached in onCreateView. loadTransactions empties the
 * adapter and hands filtering to TransactionPresenter, which calls back through showTransactions
 * or addTransaction. The presenter's subscriptions are disposed in onDestroy.
 */
package com.prirovia.accountmanager.ui.accountDetail.adapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public class TransactionListFragment extends AccountDetailFragment implements TransactionContract.TransactionView{

    private RecyclerView recyclerView;
    private TransactionAdapter adapter;
    private TransactionPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it stores the host activity that getTransactions
        // reads when the adapter is built.
        super.onCreate(savedInstanceState);
        presenter = new TransactionPresenter(this);
        adapter = new TransactionAdapter(this,getTransactions());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tran,container,false);

        initRecyclerView(view);

        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The type codes match TransactionPresenter.loadByType: 0 all, 1 incoming, 2 outgoing.
     * Clearing first means filtered results start from an empty adapter and arrive one
     * addTransaction at a time.
     */
    public void loadTransactions(int type){
        adapter.clearTransactions();
        presenter.loadByType(getTransactions(),type,getAccount());
    }

    @Override
    public void onDestroy() {
        // Disposing stops any filter still emitting, so no row is added after the fragment is
        // destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void showTransactions(List<Transaction> transactions) {
        adapter.setTransactions(transactions);
    }

    @Override
    public void addTransaction(Transaction transaction) {
        adapter.addTransaction(transaction);
    }
}
