/*
 * Validates a transaction, writes it under the project's transaction node with the signed-in
 * user's id, and uploads its voucher images to storage. The view calls validate, then save. A
 * successful write calls onReadyToSave, which may call uploadImages, and the last upload to end
 * calls onTransactionSaved. Failures are reported with field code 0.
 */
package com.prirovia.accountmanager.ui.project.transaction;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.UploadTask;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.firebase.MyStorageRef;
import com.prirovia.accountmanager.model.Transaction;

import java.util.List;

public class TransactionPresenter {

  private TransactionContract.TransactionView view;
  private FirebaseUser user;
  private MyDatabaseRef database;
  private MyStorageRef storage;


  public TransactionPresenter(TransactionContract.TransactionView view){
    this.view = view;
    // Read once when the presenter is made; save uses its uid, so a user must be signed in by
    // then.
    user = FirebaseAuth.getInstance().getCurrentUser();
    database = MyDatabaseRef.getInstance();
    storage = new MyStorageRef();
  }

  /**
   * Checks run in order: from, to, same account, voucher, purpose, amount. The first failure
   * reports its field code and returns false, and empty strings count as missing.
   */
  public boolean validate(Transaction transaction){
    view.hideErrors();
    if (transaction.getFrom().equals("")){
      view.showError("Empty Field Not Allowed",2);
      return false;
    }

    if (transaction.getTo().equals("")){
      view.showError("Empty Field Not Allowed",3);
      return false;
    }

    if(transaction.getFrom().equals(transaction.getTo())) {
      view.showError("Transaction Not Possible between same AccountFragment",4);
      return false;
    }

    if (transaction.getVoucher_no().equals("")){
      view.showError("Empty Field Not Allowed",6);
      return false;
    }

    if (transaction.getPurpose().equals("")){
      view.showError("Empty Field Not Allowed",5);
      return false;
    }

    // Example: an amount of 0, which the dialog also sets for unparsable input, is refused, and so
    // is -5.
    if (transaction.getAmount()<=0){
      view.showError("Amount Should be Positive and Greater than Zero",7);
      return false;
    }
    return true;
  }

  public void save(Transaction transaction){
    view.showProgress();
    // The key is made on the client and set on the transaction before writing, so the stored
    // record carries its own id.
    String id = database.getTransactionRef(transaction.getProject_id())
        .push().getKey();
    transaction.setId(id);
    transaction.setUserId(user.getUid());

    database.getTransactionRef(transaction.getProject_id())
        .child(id).setValue(transaction, new DatabaseReference.CompletionListener() {
      @Override
      public void onComplete(@Nullable DatabaseError databaseError,
          @NonNull DatabaseReference databaseReference) {
        if (databaseError != null) {
          // Not saved: the transaction stays new, so another try pushes it again.
          transaction.setId(null);
          view.hideProgress();
          view.showError("Failed to Save Transaction", 0);
          return;
        }
        view.onReadyToSave(transaction);
      }
    });

  }

  public void uploadImages(Transaction transaction, List<byte[]> images){

    // A one-element array, so the listeners below can count completed uploads.
    final int[] uploaded = {0};
    for(int i=0; i<images.size(); i++){
      byte[] bytes = images.get(i);
      // Each image goes to a storage path of project id, transaction id and its index, so image i
      // of a transaction is stored as file i.
      storage.getProjectStorageRef().child(transaction.getProject_id())
          .child(transaction.getId()).child(String.valueOf(i))
          .putBytes(bytes).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
        @Override
        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
          String downloadUrl =
              taskSnapshot.getDownloadUrl().toString();

          // Each download URL is added under a new key below the transaction's image node, in
          // completion order rather than index order.
          database.getTransactionImageRef(transaction.getProject_id(),
              transaction.getId()).push().setValue(downloadUrl);
          // Called once, when the last of the uploads has ended.
          if (++uploaded[0] == images.size()) {
            view.onTransactionSaved(transaction);
          }
        }
      }).addOnFailureListener(e -> {
        // The transaction itself is saved; it is listed once every upload has ended.
        view.showError("Failed to Upload a Voucher Image", 0);
        // Failures count too. Example: with three images where one fails, the third completion of
        // any kind calls onTransactionSaved once.
        if (++uploaded[0] == images.size()) {
          view.onTransactionSaved(transaction);
        }
      });
    }

  }

}
