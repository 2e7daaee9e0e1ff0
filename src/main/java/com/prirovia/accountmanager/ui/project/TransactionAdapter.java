/*
 * Shows a project's transactions in a RecyclerView of folding cells. Each cell is labelled with
 * the names of its from and to accounts, looked up by id in an account list shared with the
 * caller. Amounts carry the stored currency symbol and use Bangla digits for the Taka sign. Edit,
 * delete and fold taps go to the hosting view, and a non-null permission hides the edit/delete
 * container. New transactions go on top, while updates and removals match by id and ask the host
 * to refresh totals.
 */
package com.prirovia.accountmanager.ui.project;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.ProjectPermission;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.utils.UserLocalStore;
import com.prirovia.accountmanager.utils.Util;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder> {
    private List<Transaction> transactions;
    /**
     * The caller's list itself is kept, so changes made here by addAccount or removeAccount and
     * changes made by the caller affect both.
     */
    private List<Account> accounts;
    private LayoutInflater inflater;
    private ProjectPermission permission;
    private ProjectContract.ProjectView listener;
    private UserLocalStore localStore;
    /**
     * Read once in the constructor for the Taka check, while the prefix itself is re-read from
     * localStore on each bind.
     */
    private String currency;

    public TransactionAdapter(Activity activity, List<Account> accounts, ProjectPermission permission) {
        this.accounts = accounts;
        this.transactions = new ArrayList<>();
        this.inflater = LayoutInflater.from(activity);
        this.permission = permission;
        listener = (ProjectContract.ProjectView) activity;
        localStore = new UserLocalStore(activity);
        currency = localStore.getCurrency();
    }

    /**
     * Returns null for an unknown id, and bindTransaction dereferences the result, so both ends of
     * every transaction must be in accounts.
     */
    private Account findAccountById(String id) {
        for (Account a: accounts) {
            if (a.getAccount_id().equals(id)) return a;
        }
        return null;
    }

    @Override
    public TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_transaction, parent, false);
        TransactionHolder holder = new TransactionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TransactionHolder holder, int position) {
        holder.bindTransaction(this.transactions.get(position));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    class TransactionHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        FoldingCell foldingCell;
        TextView fromToTopView;
        TextView fromToView;
        TextView amountView;
        TextView amountTwoView;
        TextView voucherNoView;
        TextView dateView;
        TextView purposeView;
        LinearLayout actionContainer;
        LinearLayout editButton;
        LinearLayout deleteButton;

        public TransactionHolder(View itemView) {
            super(itemView);
            foldingCell = itemView.findViewById(R.id.folding_cell);
            fromToTopView = itemView.findViewById(R.id.from_to_to);
            fromToView = itemView.findViewById(R.id.from_to);
            amountView = itemView.findViewById(R.id.amount);
            amountTwoView = itemView.findViewById(R.id.amount_two);
            voucherNoView = itemView.findViewById(R.id.voucher_no);
            dateView = itemView.findViewById(R.id.tranaction_date);
            purposeView = itemView.findViewById(R.id.purpose);
            actionContainer = itemView.findViewById(R.id.action_container);
            editButton = itemView.findViewById(R.id.edit);
            deleteButton = itemView.findViewById(R.id.delete);

            // Decided once per holder; permission is set only in the constructor, so recycled
            // holders stay correct.
            if (permission != null) {
                actionContainer.setVisibility(View.GONE);
            }
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);

            // A tap on the cell outside the buttons folds or unfolds it.
            foldingCell.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatch goes by view id. The delete button asks for a confirmation rather than
            // deleting directly.
            switch (v.getId()) {
                case R.id.edit:
                    if (listener != null) {
                        listener.showTransactionEdit(transactions.get(getAdapterPosition()), accounts);
                    }
                    break;
                case R.id.delete:
                    listener.showTransactionDeleteDialog(transactions.get(getAdapterPosition()));
                    break;
                case R.id.folding_cell:
                    foldingCell.toggle(false);
                    break;
            }
        }

        public void bindTransaction(Transaction transaction) {
            String toName = findAccountById(transaction.getTo()).getAccount_name();
            // The folded top and the unfolded body show the same text, e.g. From Cash to Bank.
            String fromToText = "From " + findAccountById(transaction.getFrom()).getAccount_name() + " to " + toName;
            fromToTopView.setText(fromToText);
            fromToView.setText(fromToText);

            // For the Taka sign the amount is shown in Bangla digits
            if (currency.equals("৳")) {
                // The digits come from String.valueOf of the double amount, e.g. 1500.0, trailing
                // .0 included.
                amountView.setText(localStore.getCurrency().concat(" ").concat(Util.convertToBangla(String.valueOf(transaction.getAmount()))));
                amountTwoView.setText(localStore.getCurrency().concat(" ").concat(Util.convertToBangla(String.valueOf(transaction.getAmount()))));
            } else {
                amountView.setText(localStore.getCurrency().concat(" ").concat(String.valueOf(transaction.getAmount())));
                amountTwoView.setText(localStore.getCurrency().concat(" ").concat(String.valueOf(transaction.getAmount())));
            }

            // date_time is read as milliseconds since the epoch, as Date(long) expects.
            dateView.setText(Util.getStringDate(new Date(transaction.getDate_time())));
            purposeView.setText(transaction.getPurpose());
            voucherNoView.setText(transaction.getVoucher_no());
        }
    }

    public void addTransaction(Transaction transaction){
        // Inserting at 0 puts a new transaction at the top regardless of its date_time.
        transactions.add(0, transaction);
        notifyItemInserted(0);
    }

    public void addAccount(Account account){
        // No notify call: accounts are read only for name lookups, which take effect on the next
        // bind.
        accounts.add(account);
    }

    public void updateAccount(Account account) {
        int index = indexOfAccount(account);
        if (index != -1) {
            accounts.set(index, account);
            // Every row is redrawn because any transaction may name the changed account.
            notifyDataSetChanged();
        }
    }

    public void removeAccount(Account account) {
        int index = indexOfAccount(account);
        if (index != -1){
            // No redraw follows; the presenter's confirmAccountDelete deletes only accounts that
            // no transaction in its given list references.
            accounts.remove(index);
        }
    }

    public void updateTransaction(Transaction transaction) {
        int index = indexOfTransaction(transaction);
        if (index != -1) {
            transactions.set(index, transaction);
            notifyItemChanged(index);
            // The amount may have changed, so the host is asked to refresh its totals.
            listener.refreshTotals();
        }
    }

    public void removeTransaction(Transaction transaction) {
        int index = indexOfTransaction(transaction);
        if (index != -1) {
            transactions.remove(index);
            notifyItemRemoved(index);
            listener.refreshTotals();
            // The host gets the new count, e.g. 10 transactions become 9.
            listener.showTransactionCount(transactions.size());
        }
    }

    private int indexOfAccount(Account account) {
        for (Account a : accounts) {
            if (a.getAccount_id().equals(account.getAccount_id())) {
                return accounts.indexOf(a);
            }
        }
        return -1;
    }

    /**
     * Linear scan by transaction id; returns the first match's position, or -1.
     */
    private int indexOfTransaction(Transaction transaction) {
        for (Transaction t : transactions) {
            if (t.getId().equals(transaction.getId())) {
                return transactions.indexOf(t);
            }
        }
        return -1;
    }

    public List<Transaction> getTransactions() {
        // Returns the live list, not a copy.
        return transactions;
    }

    public List<Account> getAccounts() {
        return accounts;
    }
}
