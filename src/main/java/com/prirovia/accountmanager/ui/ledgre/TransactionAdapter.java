/*
 * Binds each transaction to a ledger row with its date, purpose and amount, placed relative to one
 * account. When the account is the sender, the amount goes in the credit column; when it is the
 * receiver, the amount goes in the debit column. A column that does not apply shows "-". The
 * currency symbol comes from UserLocalStore on every bind, and for "৳" the amount text also passes
 * through Util.convertToBangla. Row taps go back to the activity through LedgreView.
 */
package com.prirovia.accountmanager.ui.ledgre;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.utils.UserLocalStore;
import com.prirovia.accountmanager.utils.Util;

import java.util.Date;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private LayoutInflater inflater;
    private List<Transaction> transactions;
    private Context context;
    private LedgreContract.LedgreView listener;
    private Account account;
    private UserLocalStore userLocalStore;

    public TransactionAdapter(Activity activity, Account account, List<Transaction> transactions) {
        this.context = activity;
        this.transactions = transactions;
        this.inflater = LayoutInflater.from(context);
        this.account = account;
        // The activity must implement LedgreView, otherwise this cast throws ClassCastException.
        this.listener = (LedgreContract.LedgreView) activity;
        userLocalStore = new UserLocalStore(context);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.single_ledgre, parent, false);
        TransactionViewHolder holder = new TransactionViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {

        Transaction transaction = transactions.get(position);

        // The Date constructor reads date_time as milliseconds since the epoch.
        holder.dateView.setText(Util.getStringDate(new Date(transaction.getDate_time())));
        holder.descriptionView.setText(transaction.getPurpose());

        String currency = userLocalStore.getCurrency();

        // Both column checks run independently, so a transfer from the account to itself fills
        // both. For sender A, amount 500 and currency "$", credit shows "$ 500" and debit shows
        // "-".
        if(account.getAccount_id().equals(transaction.getFrom())) {
            if(currency.equals("৳")) {
                holder.creditView.setText(currency.concat(" ").concat(Util.convertToBangla(String.valueOf(transaction.getAmount()))));
            }
            else {
                holder.creditView.setText(currency.concat(" ").concat(String.valueOf(transaction.getAmount())));
            }
        } else holder.creditView.setText("-");

        if(account.getAccount_id().equals(transaction.getTo())) {
            if(currency.equals("৳")) {
                holder.debitView.setText(currency.concat(" ").concat(Util.convertToBangla(String.valueOf(transaction.getAmount()))));
            }
            else {
                holder.debitView.setText(currency.concat(" ").concat(String.valueOf(transaction.getAmount())));
            }
        } else holder.debitView.setText("-");

    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }


    /**
     * Non-static, so clicks can reach the adapter's transactions and listener.
     */
    class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView dateView, descriptionView, debitView, creditView;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            descriptionView = itemView.findViewById(R.id.description);
            debitView = itemView.findViewById(R.id.debit);
            creditView = itemView.findViewById(R.id.credit);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener != null) {
                // The position indexes the same filtered list that onBindViewHolder draws from, so
                // the tapped row's transaction is opened.
                listener.openTransactionDetail(transactions.get(getAdapterPosition()));
            }
        }
    }
}
