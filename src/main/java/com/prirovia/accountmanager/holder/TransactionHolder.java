/*
 * Row view holder for a transaction list. bindTransaction fills the purpose, date and amount at
 * once from the Transaction and the user's stored currency. It then starts two one-time reads of
 * Accounts/<projectId>/<accountId>/account_name through MyDatabaseRef and fills the from and to
 * labels when the results arrive.
 */
package com.prirovia.accountmanager.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.utils.UserLocalStore;
import com.prirovia.accountmanager.utils.Util;

import java.util.Date;

public class TransactionHolder extends RecyclerView.ViewHolder {

    private View mView;
    private UserLocalStore userLocalStore;
    private MyDatabaseRef myDatabaseRef;

    public TransactionHolder(View itemView) {
        super(itemView);
        mView = itemView;
        // Each holder builds its own UserLocalStore from the row's context; the currency is read
        // from it again on every bind, so a changed setting shows up on the next bind.
        userLocalStore =  new UserLocalStore(mView.getContext());
        myDatabaseRef = MyDatabaseRef.getInstance();
    }

    public void bindTransaction(Transaction transaction) {
        // Views are looked up again on each bind instead of being cached in fields.
        TextView name = mView.findViewById(R.id.name);
        TextView dateTime = mView.findViewById(R.id.tranaction_date);
        final TextView from = mView.findViewById(R.id.from);
        final TextView to = mView.findViewById(R.id.to);
        TextView amount = mView.findViewById(R.id.amount);

        String currency = userLocalStore.getCurrency();

        name.setText(transaction.getPurpose());
        // Only "$" adds the "On Date " prefix; every other currency shows the bare formatted date.
        if(currency.equals("$")){
            dateTime.setText("On Date "+Util.getStringDate(new Date(transaction.getDate_time())));
        }else{
            dateTime.setText(Util.getStringDate(new Date(transaction.getDate_time())));
        }

        // Taka currency shows the amount in Bangla digits
        if(currency.equals("\u09f3")){
            amount.setText(userLocalStore.getCurrency().concat(" ").concat
                    (Util.convertToBangla(String.valueOf(transaction.getAmount()))));
        }else{
            // Other currencies join the symbol, one space and String.valueOf of the amount, with
            // the digits left unchanged.
            amount.setText(userLocalStore.getCurrency().concat(" ").concat
                    (String.valueOf(transaction.getAmount())));
        }

        // The read is asynchronous, so the label keeps its earlier text until the callback fires;
        // a single-value listener detaches after one result, so rebinding does not pile up
        // listeners.
        myDatabaseRef.getAccountRef(transaction.getProject_id()).child(transaction.getFrom()).child("account_name").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // null when the account node has no account_name, and setText(null) then shows
                // empty text.
                String value = dataSnapshot.getValue(String.class);

                // The stored literal "Cash" is swapped for the localized cash_account_name string;
                // putting the literal first means a null value cannot throw here.
                if("Cash".equals(value)){
                    value = mView.getContext().getString(R.string.cash_account_name);
                }
                from.setText(value);
            }

            // Nothing is done on failure, so the label keeps whatever text it had before.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Same lookup for the destination account, written to the to label.
        myDatabaseRef.getAccountRef(transaction.getProject_id()).child(transaction.getTo()).child("account_name").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = dataSnapshot.getValue(String.class);
                if("Cash".equals(value)){
                    value = mView.getContext().getString(R.string.cash_account_name);
                }
                to.setText(value);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Returns the row view passed to the constructor.
     */
    public View getView() {
        return mView;
    }
}
