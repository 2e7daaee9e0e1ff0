/*
 * Checks a proposed account name against the project's other accounts and writes the account to
 * the database. The dialog calls validateNew or validateUpdate first and, only when that returns
 * true, save or update. Writes are asynchronous: progress is shown before the write, and the
 * completion callback either reports the error with code 0 or hands the account back to the view.
 */
package com.prirovia.accountmanager.ui.project.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Account;

import java.util.List;

/**
 * Validates accounts and writes them under the project's account node. Results go back through
 * AccountView.
 */
public class AccountPresenter {

  private MyDatabaseRef database;
  private AccountContract.AccountView view;

  public AccountPresenter(AccountContract.AccountView view){
    this.view = view;
    database = MyDatabaseRef.getInstance();
  }

  /**
   * Checks in order: empty name, a case-insensitive match with any listed account, then a match
   * with the cash name. Each refusal reports on field 1 and returns false at once; hideError first
   * clears the previous message.
   */
  public boolean validateNew(Account account, List<Account> accounts, String cashName){
    view.hideError();
    if(account.getAccount_name().equals("")){
      view.showError("AccountFragment Name is Empty",1);
      return false;
    }
    if(hasDuplicateName(account,accounts)){
      view.showError("AccountFragment Name is Already Exist",1);
      return false;
    }
    // Example: with a cash name of Cash, a new account named cASH is refused.
    if(account.getAccount_name().toLowerCase()
        .equals(cashName.toLowerCase())){
      view.showError("AccountFragment Name is Already Exist",1);
      return false;
    }

    return true;
  }

  public boolean validateUpdate(Account account,List<Account> accounts){
    view.hideError();
    if(account.getAccount_name().equals("")){
      view.showError("AccountFragment Name is Empty",1);
      return false;
    }
    // Same as validateNew but without the cash-name check, and the account being edited is not
    // compared with itself.
    if(hasOtherDuplicate(account, accounts)){
      view.showError("AccountFragment Name is Already Exist",1);
      return false;
    }

    return true;
  }

  public void save(Account account){
    view.showProgress();
    // push().getKey() makes a new unique child key on the client before anything is written, so
    // the id can be stored inside the record itself.
    String id = database.getAccountRef(account.getProject_id()).push().getKey();
    account.setAccount_id(id);
    database.getAccountRef(account.getProject_id())
        .child(id).setValue(account, new DatabaseReference.CompletionListener() {
          @Override
          public void onComplete(@Nullable DatabaseError databaseError,
              @NonNull DatabaseReference databaseReference) {
            if (databaseError != null) {
              // Not saved: the account stays new, so another try pushes it again.
              account.setAccount_id(null);
              view.hideProgress();
              view.showError("Failed to Save Account", 0);
              return;
            }

            view.onAccountCreated(account);

          }
        });
  }

  public void update(Account account){
    Log.d("XXXX",account.getAccount_id());
    Log.d("XXXX",account.getAccount_name());
    view.showProgress();
    // Overwrites the whole record under the account's existing id.
    database.getAccountRef(account.getProject_id())
        .child(account.getAccount_id()).setValue(account,
        (databaseError, databaseReference) ->
            onUpdateComplete(account, databaseError, databaseReference)
    );
  }

  private void onUpdateComplete(Account account,
      @Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference){
    if (databaseError != null) {
      view.hideProgress();
      view.showError("Failed to Update Account", 0);
      return;
    }
    view.onAccountUpdated(account);
  }

  public void populateForm(Account account) {
    view.showAccount(account);
  }


  private boolean hasDuplicateName(Account account, List<Account> allAccounts){
    boolean hasDuplicate = false;

    for(Account acnt : allAccounts){

      // Compares in lower case, so Bank and BANK count as the same name.
      if(acnt.getAccount_name().toLowerCase()
          .equals(account.getAccount_name().toLowerCase())){
        hasDuplicate = true;
        break;
      }
    }

    return hasDuplicate;
  }

  // The edited account is taken out of the list while comparing, so it does not match itself
  private boolean hasOtherDuplicate(Account account, List<Account> allAccounts){
    boolean hasDuplicate = false;

    int index = indexOfAccount(account,allAccounts);

    // With -1 no entry is removed and every listed account is compared.
    if(index != -1){
      // The list passed in is changed for the time of the check; an entry is put back at this
      // index below.
      allAccounts.remove(index);
    }

    for(Account acnt : allAccounts){

      if(acnt.getAccount_name().toLowerCase()
          .equals(account.getAccount_name().toLowerCase())){
        hasDuplicate = true;
        break;
      }
    }

    if(index != -1){
      // The edited account, not the removed entry, goes back at the same position, so the caller's
      // list keeps its order and now holds the edited object.
      allAccounts.add(index,account);
    }

    return hasDuplicate;
  }

  /**
   * Finds the position of the first listed account with the same id, or -1 when none has it.
   */
  private int indexOfAccount(Account account, List<Account> allAccounts){

    for (Account acnt : allAccounts){
      if(acnt.getAccount_id().equals(account.getAccount_id())){
        return allAccounts.indexOf(acnt);
      }
    }
    return -1;
  }
}
