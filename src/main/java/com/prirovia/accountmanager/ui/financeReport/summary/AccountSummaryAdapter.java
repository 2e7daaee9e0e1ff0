/*
 * Binds each account to a row showing its name and its balance, placed in either a debit or a
 * credit column, and reports row taps to the hosting view. The fragment passed in plays three
 * roles. Its context inflates rows, reads strings and backs the local store that supplies the
 * currency symbol, and the fragment itself is cast to the summary view that receives clicks. The
 * account list is held by reference and read by position both for binding and for clicks.
 */
package com.prirovia.accountmanager.ui.financeReport.summary;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.utils.UserLocalStore;
import com.prirovia.accountmanager.utils.Util;

import java.util.List;

public class AccountSummaryAdapter extends RecyclerView.Adapter {

    private Context context;
    private UserLocalStore localStore;
    private LayoutInflater inflater;
    private List<Account> accounts;
    private SummaryContract.SummaryView listener;

    public AccountSummaryAdapter(Fragment fragmentContext, List<Account> accounts){
        context = fragmentContext.getContext();
        this.accounts = accounts;
        inflater = LayoutInflater.from(context);
        // The fragment must implement SummaryContract.SummaryView, or this cast throws
        // ClassCastException.
        listener =(SummaryContract.SummaryView) fragmentContext;
        localStore = new UserLocalStore(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, which only builds AccountViewHolder, so this cast
        // matches.
        bindHolder((AccountViewHolder) holder,position);
    }

    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText,debitText,creditText;
        public AccountViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name);
            debitText = view.findViewById(R.id.debit);
            creditText = view.findViewById(R.id.credit);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The account is looked up by the row's adapter position at tap time, not by the
            // position it was bound at.
            listener.onAccountClicked(accounts.get(getAdapterPosition()));
        }
    }

    public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_transaction_summery, parent,false);
        return new AccountViewHolder(view);
    }

    public void bindHolder(AccountViewHolder holder, int position) {
        Account account = accounts.get(position);

        String name = account.getAccount_name();
        // An account stored under the name "Cash" is labelled through a string resource, so the
        // label can differ by language. Every other name is shown as stored.
        if(name.equals("Cash")){
            name = context.getString(R.string.cash_account_name);
        }
        holder.nameText.setText(name);

        // The currency symbol is read from the local store on every bind.
        String currency = localStore.getCurrency();

        double amount = account.getAmount();

        // Non-negative balances go to the credit column, negative ones to the debit column
        if(amount >= 0) {
            // A dash marks the unused column.
            holder.debitText.setText("-");
            // For the taka sign, the number text goes through Util.convertToBangla before the
            // symbol and a space are put in front. Other symbols show String.valueOf directly, so
            // an amount of 150.0 shows as the symbol, a space, then "150.0".
            if(currency.equals("৳")){
                holder.creditText.setText(currency.concat(" ")
                        .concat(Util.convertToBangla(String.valueOf(amount))));
            }
            else{
                holder.creditText.setText(currency.concat(" ")
                        .concat(String.valueOf(amount)));
            }

        }else {
            // The debit column shows the magnitude without a sign. For example, an amount of -75.5
            // is written as the symbol, a space, then 75.5.
            if(currency.equals("৳")){
                holder.debitText.setText(currency.concat(" ")
                        .concat(Util.convertToBangla(String.valueOf(Math.abs(amount)))));
            }
            else{
                holder.debitText.setText(currency.concat(" ")
                        .concat(String.valueOf(Math.abs(amount))));
            }

            holder.creditText.setText("-");

        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size.
        return accounts.size();
    }
}
