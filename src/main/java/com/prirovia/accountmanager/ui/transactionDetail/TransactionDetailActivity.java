/*
 * Shows one transaction passed in the intent: the amount with the user's currency, the voucher
 * number, the two account names and any attached images. The fixed fields are filled at once in
 * onCreate. Three one-shot database reads fill the image list and the from and to names whenever
 * they return, in any order. The image adapter calls back into onImageClick, which opens the
 * tapped URL full screen.
 */
package com.prirovia.accountmanager.ui.transactionDetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.fullImage.FullImageActivity;
import com.prirovia.accountmanager.utils.AdUtil;
import com.prirovia.accountmanager.utils.PrebaseActivity;
import com.prirovia.accountmanager.utils.UserLocalStore;
import com.prirovia.accountmanager.utils.Util;

public class TransactionDetailActivity extends PrebaseActivity implements ImageClickListener {

    /**
     * Project key from the transaction; every database path below is scoped by it.
     */
    private String projectId;
    private TextView fromView, toView, amountView;
    private TextView voucherNoView;
    private TextView noImagesView;
    private RecyclerView imageRecyclerView;
    private TransactionImageAdapter imageAdapter;
    private Transaction transaction;
    private UserLocalStore userLocalStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        userLocalStore = new UserLocalStore(this);
        new AdUtil(this);
        // Created before the image read starts so its callback can add URLs straight into it; the
        // activity serves as both context and click listener.
        imageAdapter = new TransactionImageAdapter(this, this);

        // The caller must put a Transaction under the TRANSACTION extra; its project id and ids
        // drive every lookup below.
        this.transaction = (Transaction) getIntent().getSerializableExtra("TRANSACTION");
        projectId = transaction.getProject_id();

        setupToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(transaction.getPurpose());

        imageRecyclerView = findViewById(R.id.rv_trImage);
        // Images scroll side by side in a single row.
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        imageRecyclerView.setAdapter(imageAdapter);

        fromView = findViewById(R.id.from);
        toView = findViewById(R.id.to);
        amountView = findViewById(R.id.amount);
        voucherNoView = findViewById(R.id.voucher_no);
        noImagesView = findViewById(R.id.text);

        String currency = userLocalStore.getCurrency();
        // With the Taka sign the amount is shown in Bangla digits
        if (currency.equals("\u09f3")) {
            amountView.setText(currency.concat(" ").
                    concat(Util.convertToBangla(String.valueOf(transaction.getAmount()))));
        } else {
            // Any other currency symbol is prefixed to the plain numeric string, e.g. a symbol and
            // 1500.0 give the symbol, a space and 1500.0.
            amountView.setText(currency.concat(" ").concat(String.valueOf(transaction.getAmount())));
        }
        // A missing voucher number leaves the layout's default text in place.
        if (transaction.getVoucher_no() != null) {
            voucherNoView.setText(transaction.getVoucher_no());
        }

        MyDatabaseRef databaseRef = MyDatabaseRef.getInstance();

        // Single-value read: it fires once and does not track later changes to the image node.
        databaseRef.getTransactionImageRef(projectId, transaction.getId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // If the node has no value, neither visibility is changed, so both the
                        // list and the no-images text keep their layout state.
                        if (dataSnapshot.getValue() != null) {
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                // Only String children are treated as URLs; other values are
                                // skipped, so a node holding only non-strings ends with zero
                                // items.
                                if (child.getValue() != null && child.getValue() instanceof String) {
                                    String url = child.getValue(String.class);
                                    imageAdapter.addImage(url);
                                }
                            }
                            // One of the two views is hidden. An empty list hides the RecyclerView
                            // and leaves the no-images text showing; otherwise the text is hidden.
                            if (imageAdapter.getItemCount() == 0) {
                                imageRecyclerView.setVisibility(View.GONE);
                            } else {
                                noImagesView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        // Reads only the account_name field of the source account.
        databaseRef.getAccountRef(projectId).child(transaction.getFrom()).child("account_name")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String fromAccount = dataSnapshot.getValue(String.class);
                        // The stored name Cash is replaced by the localized cash label; other
                        // names, or null when the field is missing, go straight into the view.
                        if ("Cash".equals(fromAccount)) {
                            fromAccount = getString(R.string.cash_account_name);
                        }
                        fromView.setText(fromAccount);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        // Same lookup as above, for the destination account.
        databaseRef.getAccountRef(projectId).child(transaction.getTo()).child("account_name")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String toAccount = dataSnapshot.getValue(String.class);
                        if ("Cash".equals(toAccount)) {
                            toAccount = getString(R.string.cash_account_name);
                        }
                        toView.setText(toAccount);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    @Override
    public void onImageClick(String imageUrl) {
        // Hands the tapped URL to the full-image screen under the IMAGE extra.
        Intent intent = new Intent(getApplicationContext(), FullImageActivity.class);
        intent.putExtra("IMAGE", imageUrl);
        startActivity(intent);
    }
}
