/*
 * Binds Transaction objects into folding-cell rows of a RecyclerView. During bind, the owning
 * fragment turns account ids into names through either TransactionListFragment.resolveName or
 * ReportFragment.getAccountName. UserLocalStore supplies the currency symbol placed before each
 * amount. The list can be replaced outright, swapped for an empty one, or appended to, and each
 * change notifies the RecyclerView so rows are rebound or inserted.
 */
package com.prirovia.accountmanager.ui.accountDetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.financeReport.ReportFragment;
import com.prirovia.accountmanager.utils.UserLocalStore;
import com.prirovia.accountmanager.utils.Util;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    /**
     * Held as the same object that was passed in; addTransaction appends to that object.
     */
    private List<Transaction> transactions;

    private LayoutInflater inflater;
    private UserLocalStore localStore;
    /**
     * Kept so bind can test which fragment type hosts the adapter and call the matching name
     * lookup.
     */
    private Fragment fragment;

    public TransactionAdapter(Fragment fragment, List<Transaction> transactions) {
        this.transactions = transactions;
        this.inflater = LayoutInflater.from(fragment.getContext());
        this.localStore = new UserLocalStore(fragment.getContext());
        this.fragment = fragment;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_transaction_in_account, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        holder.bind(transactions.get(position));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
        // A full data-set change rebinds every visible row, because the new list may differ in
        // length and order.
        notifyDataSetChanged();
    }

    public void clearTransactions() {
        // A new empty list replaces the reference instead of clearing the old one, so the list
        // passed in earlier keeps its contents.
        this.transactions = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addTransaction(Transaction transaction) {
        transactions.add(transaction);
        // The position is found with indexOf after appending; when a unique transaction is
        // appended to a list of three, notifyItemInserted receives 3.
        notifyItemInserted(transactions.indexOf(transaction));
    }

    /**
     * Holds one row's views; two text views carry the same from/to line and two carry the same
     * amount, and bind fills each pair identically.
     */
    class TransactionViewHolder extends RecyclerView.ViewHolder {

        FoldingCell foldingCell;
        TextView fromToTop;
        TextView fromTo;
        TextView amount;
        TextView amountTwo;
        TextView voucherNo;
        TextView date;
        TextView purpose;
        LinearLayout actionContainer;

        public TransactionViewHolder(View view) {
            super(view);
            foldingCell = view.findViewById(R.id.folding_cell);
            fromToTop = view.findViewById(R.id.from_to_to);
            fromTo = view.findViewById(R.id.from_to);
            amount = view.findViewById(R.id.amount);
            amountTwo = view.findViewById(R.id.amount_two);
            voucherNo = view.findViewById(R.id.voucher_no);
            date = view.findViewById(R.id.tranaction_date);
            purpose = view.findViewById(R.id.purpose);
            actionContainer = view.findViewById(R.id.action_container);
            // The action container is hidden for every row this adapter creates.
            actionContainer.setVisibility(View.GONE);
            // A click anywhere on the cell toggles it through collapseCell.
            foldingCell.setOnClickListener(this::collapseCell);
        }

        private void collapseCell(View view) {
            foldingCell.toggle(false);
        }

        public void bind(Transaction transaction) {
            // Both names default to empty strings, so under any other fragment type the line reads
            // "From  to ".
            String to = "";
            String from = "";
            if (fragment instanceof TransactionListFragment) {
                TransactionListFragment tranFragment = (TransactionListFragment) fragment;
                to = tranFragment.resolveName(transaction.getTo());
                from = tranFragment.resolveName(transaction.getFrom());
            } else if (fragment instanceof ReportFragment) {
                ReportFragment tranFragment = (ReportFragment) fragment;
                to = tranFragment.getAccountName(transaction.getTo());
                from = tranFragment.getAccountName(transaction.getFrom());
            }


            String text = "From " + from + " to " + to;
            fromToTop.setText(text);
            fromTo.setText(text);
            // With the ৳ symbol, the amount's digits pass through Util.convertToBangla; any other
            // symbol shows String.valueOf of the amount unchanged, and in both cases the symbol
            // and one space come first.
            if (localStore.getCurrency().equals("৳")) {
                amount.setText(localStore.getCurrency().concat(" ")
                        .concat(Util.convertToBangla(String.valueOf(transaction.getAmount()))));
                amountTwo.setText(localStore.getCurrency().concat(" ")
                        .concat(Util.convertToBangla(String.valueOf(transaction.getAmount()))));
            } else {
                amount.setText(localStore.getCurrency().concat(" ").concat(String.valueOf(transaction.getAmount())));
                amountTwo.setText(localStore.getCurrency().concat(" ").concat(String.valueOf(transaction.getAmount())));
            }

            // The stored date_time value goes to the java.util.Date constructor, so it is read as
            // milliseconds since the epoch.
            date.setText(Util.getStringDate(new Date(transaction.getDate_time())));
            purpose.setText(transaction.getPurpose());
            voucherNo.setText(transaction.getVoucher_no());

        }
    }
}
