/*
 * Lists a project's accounts in a RecyclerView. Each row shows the account name, a type label and
 * a tinted icon, plus edit and delete controls. The hosting activity must implement
 * ProjectContract.ProjectView, and all row taps are forwarded to it. The list starts empty and
 * changes through addAccount, updateAccount and removeAccount, which match accounts by id and
 * notify the RecyclerView. Edit and delete are hidden on every row when a permission object is
 * present, and always on the Cash account.
 */
package com.prirovia.accountmanager.ui.project;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.ProjectPermission;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountHolder>{
    /**
     * The hosting activity, cast in the constructor; it receives every click and the account count
     * after a removal.
     */
    private ProjectContract.ProjectView listener;
    private LayoutInflater inflater;
    private List<Account> accounts;
    /**
     * Any non-null value hides edit and delete on every row; its contents are never read here.
     */
    private ProjectPermission permission;

    public AccountAdapter(Activity activity, ProjectPermission permission) {
        // The cast throws ClassCastException unless the activity implements
        // ProjectContract.ProjectView.
        listener = (ProjectContract.ProjectView) activity;
        this.inflater = LayoutInflater.from(activity);
        // getAccounts hands out this same list, so changes made through it show only after a
        // notify call.
        this.accounts = new ArrayList<>();
        this.permission = permission;
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params resolve.
        View view = inflater.inflate(R.layout.single_account, parent, false);
        AccountHolder holder = new AccountHolder(view);
        return  holder;
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        holder.bindAccount(accounts.get(position));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * One listener instance serves the row and both containers; onClick tells them apart by view
     * identity.
     */
    class AccountHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nameView;
        TextView typeView;
        ImageView imageView;
        LinearLayout editContainer;
        LinearLayout deleteContainer;

        public AccountHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            typeView = itemView.findViewById(R.id.type);
            imageView = itemView.findViewById(R.id.image);
            editContainer = itemView.findViewById(R.id.edit_container);
            deleteContainer = itemView.findViewById(R.id.delete_container);

            itemView.setOnClickListener(this);
            editContainer.setOnClickListener(this);
            deleteContainer.setOnClickListener(this);
        }

        public void bindAccount(Account account) {
            nameView.setText(account.getAccount_name());
            // account_type indexes the R.array.account_type array directly, so it must be from 0
            // to that array's length minus one, or this throws.
            typeView.setText(itemView.getContext().getResources().getStringArray(R.array.account_type)[account.getAccount_type()]);
            // Type 1 tints the icon red and type 2 spring green, multiplied over the drawable's
            // own colours.
            switch (account.getAccount_type()) {
                case 1:
                    imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.red), PorterDuff.Mode.MULTIPLY);
                    break;
                case 2:
                    imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.spring_green), PorterDuff.Mode.MULTIPLY);
                    break;
                default:
                    // A recycled row drops the tint of the account it showed before.
                    imageView.clearColorFilter();
            }

            // Shown unless hidden below, as a recycled row may come from the Cash account.
            editContainer.setVisibility(View.VISIBLE);
            deleteContainer.setVisibility(View.VISIBLE);

            // Any permission object, whatever it grants, hides both controls.
            if (permission != null) {
                editContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
            }

            // The "Cash" account can be neither edited nor deleted
            if (account.getAccount_name().equals("Cash")) {
                editContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on the row outside the two containers opens the account's detail.
            if (v == itemView) {
                if (listener != null) {
                    // getAdapterPosition gives the row's current position, so the account passed
                    // is the one shown now, even after inserts or removals shifted it.
                    listener.showAccountDetail(accounts.get(getAdapterPosition()));
                }
            } else if (v == editContainer) {
                if (listener != null) {
                    listener.openEditAccount(accounts.get(getAdapterPosition()));
                }
            } else if (v == deleteContainer) {
                if (listener != null) {
                    listener.showAccountDeleteDialog(accounts.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Account> getAccounts(){
        return this.accounts;
    }

    public void addAccount(Account account){
        // New accounts are always appended at the end of the list.
        accounts.add(account);
        notifyItemInserted(accounts.indexOf(account));
    }

    public void updateAccount(Account account) {
        // Matches by account_id, so an edited copy with the same id replaces the old entry in
        // place.
        int index = indexOfAccount(account);
        Log.d("HHHHH", String.valueOf(index));
        if (index != -1){
            accounts.set(index, account);
            notifyItemChanged(index);
        } else {
            // An id not yet present is treated as new and appended, and then the whole list is
            // redrawn.
            accounts.add(accounts.size(), account);
            notifyDataSetChanged();
        }
    }

    public void removeAccount(Account account) {
        int index = indexOfAccount(account);
        if (index != -1){
            accounts.remove(index);
            notifyItemRemoved(index);
            // The host gets the new total after the row is gone, e.g. 4 accounts become 3.
            listener.showAccountCount(accounts.size());
        }
    }

    /**
     * Linear scan comparing account_id values; returns the position of the first match, or -1 when
     * no account has that id.
     */
    private int indexOfAccount(Account account) {
        for (Account a : accounts) {
            if (a.getAccount_id().equals(account.getAccount_id())) {
                return accounts.indexOf(a);
            }
        }
        return -1;
    }
}
