/*
 * Shows a form for creating a new account or editing the one passed in its arguments, and hands
 * checks and writes to an AccountPresenter that calls back through AccountView. onCreate must run
 * first: it builds the presenter and reads the optional account, which bindViews then uses to fill
 * the form. Save validates, then writes only when online. Success closes the dialog and passes the
 * account to addAccount or updateAccount.
 */
package com.prirovia.accountmanager.ui.project.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.ui.project.ProjectDialogFragment;

public class AccountDialog extends ProjectDialogFragment implements View.OnClickListener,
    AccountContract.AccountView {

  private EditText nameInput;

  private TextInputLayout nameLayout;

  private TextView cancelButton, saveButton, titleView;

  private AppCompatSpinner typeSpinner;

  private AccountPresenter presenter;

  /**
   * Null in create mode until a save attempt builds one; set from the ACCOUNT argument in edit
   * mode. Its id decides between update and save.
   */
  private Account account;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new AccountPresenter(this);

    // Without arguments, or without an ACCOUNT entry, the dialog works in create mode.
    if(getArguments()!=null) {
      account = (Account)getArguments().getSerializable("ACCOUNT");
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_account, null);
    bindViews(rootView);

    AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.MyDialog)
        .create();
    alertDialog.setView(rootView);

    return alertDialog;
  }

  private void bindViews(View parent) {
    titleView = parent.findViewById(R.id.title);
    cancelButton = parent.findViewById(R.id.cancel);
    saveButton = parent.findViewById(R.id.save);
    nameInput = parent.findViewById(R.id.account_name);
    nameLayout = parent.findViewById(R.id.ti_account_name);

    typeSpinner = parent.findViewById(R.id.sp_types);
    // The spinner position is stored as the account type, so the order of the account_type array
    // fixes what each stored type number means.
    typeSpinner.setAdapter(new ArrayAdapter<>(getContext(),android.R.layout.simple_list_item_1,
        getResources().getStringArray(R.array.account_type)));

    cancelButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);

    // Only in edit mode: the presenter calls back showAccount, which switches the title and button
    // to update wording.
    if(account!=null){
      presenter.populateForm(account);
    }

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.cancel:
        dismiss();
        break;
      case R.id.save:

        String accountName = nameInput.getText().toString().trim();

        boolean allDone = false;
        // A new account has no id yet, also on a second try after a refused name.
        if( account == null || account.getAccount_id() == null) {
          account = new Account();
          account.setProject_id(getProjectId());
          account.setAccount_name(accountName);
          account.setAccount_type(typeSpinner.getSelectedItemPosition());

          String cashName = getString(R.string.cash_account_name);
          // The localized cash name is passed so a new account cannot take the cash account's name
          // in any letter case.
          allDone = presenter.validateNew(account,getAccounts(),cashName);

        } else {
          // The account is the one listed on the screen: a refused edit puts its values back.
          String oldName = account.getAccount_name();
          int oldType = account.getAccount_type();
          account.setAccount_name(accountName);
          account.setAccount_type(typeSpinner.getSelectedItemPosition());

          allDone = presenter.validateUpdate(account,getAccounts());
          if(!allDone){
            account.setAccount_name(oldName);
            account.setAccount_type(oldType);
          }

        }

        if(!allDone) return;

        // Validation runs first, even offline, so name errors show before the connection check.
        if(isOnline()) {
          if(account.getAccount_id()!=null && !account.getAccount_id().equals("")){
            presenter.update(account);
          } else {
            presenter.save(account);
          }

        } else{
          // Code 12 matches no field in showError, so this appears as a toast.
          showError("Internet Connection is not Available",12);
        }

        break;
    }

  }

  @Override
  public void showAccount(Account account) {
    nameInput.setText(account.getAccount_name());
    // The stored type is used directly as the spinner position, the reverse of the mapping in
    // onClick.
    typeSpinner.setSelection(account.getAccount_type());
    titleView.setText("Account Update Form");
    saveButton.setText("Update");
  }


  @Override
  public void showProgress() {
    showProgressDialog();
  }

  @Override
  public void hideProgress() {
    hideProgressDialog();
  }

  @Override
  public void onAccountCreated(Account account) {
    // Progress is hidden before dismissing, and the new account is handed to addAccount after the
    // dialog is closed.
    hideProgressDialog();
    dismiss();
    addAccount(account);
  }

  @Override
  public void onAccountUpdated(Account account) {
    Log.d("VVVVVV","BBBB");
    // Passes the same object that was edited and written back.
    updateAccount(account);
    dismiss();
  }

  @Override
  public void showError(String error, int field) {
    // Only field 1, the name, has a target. Any other code shows the error as a toast.
    if(field == 1){
      nameInput.requestFocus();
      nameLayout.setError(error);
    } else {
      Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

  }

  @Override
  public void hideError() {
    // Turning the error off on the layout also clears its message until showError sets one again.
    nameLayout.setErrorEnabled(false);
  }
}
