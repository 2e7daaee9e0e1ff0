/*
 * Shows a form for recording a transfer between two of the project's accounts, with date, voucher
 * number, purpose, amount and optional voucher images. Save builds a Transaction from the form and
 * has TransactionPresenter validate and write it. After that, onReadyToSave uploads any images
 * before onTransactionSaved closes the dialog and passes the transaction on. The image area is
 * shown only once the amount reaches 10000, and images come in through addImage. Field errors come
 * back from the presenter as numbered codes handled in showError.
 */
package com.prirovia.accountmanager.ui.project.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.project.ProjectDialogFragment;
import com.prirovia.accountmanager.utils.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransactionDialog extends ProjectDialogFragment
        implements View.OnClickListener,TransactionContract.TransactionView{

    private TextView cancelButton,saveButton;
    private EditText dateInput, voucherInput, purposeInput, amountInput;
    private Button uploadButton;
    private RelativeLayout imageContainer;

    private TextInputLayout dateLayout, voucherLayout, purposeLayout, amountLayout;
    private AppCompatSpinner fromSpinner, toSpinner;
    private RecyclerView imagesView;

    private TransactionPresenter presenter;
    /**
     * Taken from the TRANSACTION argument when present, else created on the first save and reused
     * on later tries.
     */
    private Transaction transaction;

    /**
     * The chosen date in milliseconds. It starts at the current time and is replaced by the date
     * picker; it, not the text in dateInput, is what gets saved.
     */
    private long dateMillis;

    /**
     * Holds the picked bitmaps; its item count decides in onReadyToSave whether an upload step
     * runs.
     */
    private ImageAdapter imageAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TransactionPresenter(this);
        if(getArguments()!=null) {
            transaction = (Transaction)getArguments().getSerializable("TRANSACTION");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View rootView = LayoutInflater.from(getContext()).
                inflate(R.layout.fragment_transaction, null);

        bindViews(rootView);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog)
                .create();

        alertDialog.setView(rootView);
        return alertDialog;
    }


    private void bindViews(View parent){
        cancelButton = parent.findViewById(R.id.cancel);
        saveButton = parent.findViewById(R.id.save);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        imageContainer = parent.findViewById(R.id.image_container);

        dateInput = parent.findViewById(R.id.et_date);
        // The shown date and dateMillis both start at now, so a save without picking a date
        // records the current moment.
        String today = Util.getStringDate(new Date());
        dateInput.setText(today);
        dateMillis = new Date().getTime();

        purposeInput = parent.findViewById(R.id.purpose);
        voucherInput = parent.findViewById(R.id.voucher_no);
        amountInput = parent.findViewById(R.id.amount);

        dateLayout = parent.findViewById(R.id.ti_date);
        voucherLayout = parent.findViewById(R.id.ti_voucher_no);
        purposeLayout = parent.findViewById(R.id.ti_purpose);
        amountLayout = parent.findViewById(R.id.ti_amount);

        fromSpinner = parent.findViewById(R.id.from);
        toSpinner = parent.findViewById(R.id.to);

        // One listener serves both spinners, since it compares their two positions whichever one
        // changed.
        fromSpinner.setOnItemSelectedListener(spinnerListener);
        toSpinner.setOnItemSelectedListener(spinnerListener);

        uploadButton = parent.findViewById(R.id.btn_upload);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text and a lone "." (not a number yet) are skipped, so they keep the
                // container's last visibility.
                if(s.length()>0 && !String.valueOf(s).equals(".")){
                    // Example: typing 1200 hides the container at each keystroke; adding one more
                    // 0 makes 12000 and shows it.
                    double amount = Double.parseDouble(String.valueOf(s));

                    // Large amounts need attached voucher images
                    if(amount >= 10000){
                        imageContainer.setVisibility(View.VISIBLE);
                    }else{
                        imageContainer.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imagesView = parent.findViewById(R.id.rv_images);
        imageAdapter = new ImageAdapter(getContext());
        // Two columns, matching the half-screen-width cells that ImageAdapter makes.
        imagesView.setLayoutManager(new GridLayoutManager(getContext(),2));
        imagesView.setAdapter(imageAdapter);

        dateInput.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        // Runs before the adapter is built so the spinners show the localized cash name. It
        // works on a copy of the list, so the screen's own Cash account keeps its stored name.
        List<Account> accounts = new ArrayList<>(getAccounts());
        localizeCashAccount(accounts);

        ArrayAdapter<Account> adapter =
                new ArrayAdapter<Account>(getContext(), android.R.layout.simple_list_item_1,
                        accounts);

        // Both spinners share one adapter, so they list the same accounts in the same order; each
        // entry shows as its Account's toString().
        fromSpinner.setAdapter(adapter);
        toSpinner.setAdapter(adapter);

        // With two or more accounts the To side starts on the second entry, so the two sides start
        // on different accounts. With one account both stay on it.
        if(adapter.getCount()>1){
            toSpinner.setSelection(1);
        }

    }

    private void localizeCashAccount(List<Account> accounts){
        for(Account account : accounts){
            // Matches the exact stored name Cash, case-sensitive, and replaces only the first such
            // account.
            if(account.getAccount_name().equals("Cash")){
                String localizedName = getString(R.string.cash_account_name);
                // The copy keeps the id, so picking it still gives the stored Cash account's id;
                // its description and project id carry over too.
                Account localized = new Account(localizedName, account.getDescription(), account.getProject_id());
                localized.setAccount_id(account.getAccount_id());
                accounts.set(accounts.indexOf(account), localized);
                break;
            }
        }
    }

    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Compares positions rather than accounts: equal positions turn both spinners red,
            // otherwise both get their normal background back.
            if( fromSpinner.getSelectedItemPosition() ==
                    toSpinner.getSelectedItemPosition()){

                fromSpinner.setBackgroundColor(Color.RED);
                toSpinner.setBackgroundColor(Color.RED);

            } else {

                fromSpinner.setBackgroundResource(R.drawable.bg_spinner);
                toSpinner.setBackgroundResource(R.drawable.bg_spinner);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.save:

                // A transaction left from an earlier try is filled again here, and only the form's
                // values are overwritten.
                if(transaction==null){
                    transaction = new Transaction();
                }

                // Items are the Account copies from the adapter, so from and to hold account ids,
                // not names.
                Account from = (Account)fromSpinner.getSelectedItem();
                Account to = (Account) toSpinner.getSelectedItem();

                String purpose = purposeInput.getText().toString().trim();
                String voucher = voucherInput.getText().toString().trim();
                String amount = amountInput.getText().toString().trim();

                // The form is copied into the transaction before validation, so a refused save
                // keeps the entered values in the object for the next try.
                transaction.setDate_time(dateMillis);
                transaction.setProject_id(getProjectId());
                transaction.setFrom(from.getAccount_id());
                transaction.setTo(to.getAccount_id());
                transaction.setPurpose(purpose);
                transaction.setVoucher_no(voucher);
                // An empty or non-numeric amount leaves no amount (0), so validate rejects it.
                try{
                    transaction.setAmount(Double.parseDouble(amount));
                }catch (Exception ignored){
                    transaction.setAmount(0);
                }

                // validate reports its own error through showError, and nothing is written on
                // failure.
                if(!presenter.validate(transaction)){
                    return;
                }

                // The connection check comes after validation, so field errors show even offline.
                if(isOnline()){
                    // Only a transaction without an id is written; a failed write resets the id,
                    // so a retry comes here again.
                    if(transaction.getId()==null){
                        presenter.save(transaction);

                    }else {
                        Toast.makeText(getContext(),"ID Not Null "+transaction.getId(),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(),"No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.cancel:
                dismiss();
                break;

            case R.id.et_date:
                DatePickerBuilder pickerDialog =
                        new DatePickerBuilder(
                                getActivity(), new OnSelectDateListener() {
                            @Override
                            public void onSelect(List<Calendar> list) {
                                // The one-day picker returns a single day, so the first entry is
                                // the chosen date.
                                dateMillis = list.get(0).getTimeInMillis();
                                dateInput.setText(Util.getStringDate(new Date(dateMillis)));
                            }
                        });
                // The picker opens on today, not on the date already chosen.
                pickerDialog.pickerType(CalendarView.ONE_DAY_PICKER).date(Calendar.getInstance()).build().show();
                break;

            case R.id.btn_upload:
                // The grid gets images only through addImage.
                openImagePicker();
                break;
        }

    }

    @Override
    public void showError(String message, int field) {
        // Field codes come from TransactionPresenter.validate: 1 date, 2 from, 3 to, 4 both
        // accounts, 5 purpose, 6 voucher, 7 amount. Any other code is a toast alone.
        switch (field){
            case 1:
                dateInput.requestFocus();
                dateLayout.setError(message);
                break;
            case 2:
                // Red marks the spinner. hideErrors does not reset it, but the next selection
                // change in either spinner does.
                fromSpinner.setBackgroundColor(Color.RED);
                Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                break;
            case 3:
                toSpinner.setBackgroundColor(Color.RED);
                Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                break;
            case 4:
                fromSpinner.setBackgroundColor(Color.RED);
                toSpinner.setBackgroundColor(Color.RED);
                Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                break;
            case 5:
                purposeInput.requestFocus();
                purposeLayout.setError(message);
                break;
            case 6:
                voucherInput.requestFocus();
                voucherLayout.setError(message);
                break;
            case 7:
                amountInput.requestFocus();
                amountLayout.setError(message);
                break;
            default:
                // Code 0 from failed writes and uploads ends up here.
                Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();



        }

    }

    @Override
    public void hideErrors() {

        // Clears only the text-field errors; spinner colours are handled by the spinner listener.
        dateLayout.setErrorEnabled(false);
        voucherLayout.setErrorEnabled(false);
        purposeLayout.setErrorEnabled(false);
        amountLayout.setErrorEnabled(false);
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
    public void onReadyToSave(Transaction transaction) {

       // Called once the record is written and has its id. With images, the dialog stays open and
       // progress stays up until the uploads end.
       if(imageAdapter.getItemCount()>0){

            List<byte[]> images = collectImages();

            presenter.uploadImages(transaction,images);
        } else {

            // Without images the record write alone completes the save.
            onTransactionSaved(transaction);
        }
    }

    @Override
    public void onTransactionSaved(Transaction transaction) {
        // Closes progress and dialog before passing the transaction to addTransaction.
        hideProgressDialog();
        dismiss();
        addTransaction(transaction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Turns each bitmap into PNG bytes in grid order; PNG is lossless, so the quality argument of
     * 80 has no effect. The index of each array becomes its file name in storage.
     */
    private List<byte[]> collectImages(){
        List<byte[]> imageData = new ArrayList<>();

        List<Bitmap> images = imageAdapter.getBitmaps();

        for(Bitmap bitmap:images){
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            imageData.add(bytes);
        }

        return imageData;
    }

    /**
     * Adds a bitmap at the end of the grid, where it shows at once and is included in the next
     * upload.
     */
    public void addImage(Bitmap bitmap){
        imageAdapter.addBitmap(bitmap);
    }
}
