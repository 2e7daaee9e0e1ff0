/*
 * Runs the screen for one project: its accounts and transactions appear in two collapsible
 * sections, with floating buttons for adding, reporting, chat and export. The activity is the
 * presenter's view. Taps go to the presenter, and the presenter answers through the show, open and
 * remove callbacks. Loading is chained: loadAccounts leads to showAccounts, which rebuilds the
 * transaction adapter around those accounts and asks for transactions; showTransactions then has
 * the balance computed. Report, chat and download first pass through an interstitial-ad gate that
 * holds the chosen action in pendingAction. Export checks storage permission, sends the in-memory
 * lists as JSON to the presenter, writes the returned file to external storage and offers it to a
 * viewer app.
 */
package com.prirovia.accountmanager.ui.project;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.ProjectPermission;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.accountDetail.AccountDetailActivity;
import com.prirovia.accountmanager.ui.chat.ChatActivity;
import com.prirovia.accountmanager.ui.financeReport.FinanceReportActivity;
import com.prirovia.accountmanager.ui.project.account.AccountDialog;
import com.prirovia.accountmanager.ui.project.delete.DeleteDialog;
import com.prirovia.accountmanager.ui.project.transaction.TransactionDialog;
import com.prirovia.accountmanager.ui.transactionUpdate.TransactionUpdateActivity;
import com.prirovia.accountmanager.utils.AdUtil;
import com.prirovia.accountmanager.utils.PrebaseActivity;
import com.prirovia.accountmanager.utils.UserLocalStore;
import com.sdsmdg.tastytoast.TastyToast;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles every click itself in onClick by switching on the view id, and implements the
 * ProjectView callbacks the presenter calls.
 */
public class ProjectActivity extends PrebaseActivity implements View.OnClickListener, ProjectContract.ProjectView {

    /**
     * Created in onCreate with the project id and disposed in onDestroy.
     */
    private ProjectPresenter presenter;
    /**
     * Read from the "project" extra. onCreate dereferences it right away, so the launching intent
     * must carry it.
     */
    private Project project;

    /**
     * A single dialog shared by account and transaction deletes. Each show replaces its arguments
     * and listener, and the result callbacks below dismiss it.
     */
    DeleteDialog confirmDeleteDialog;

    private LinearLayout accountContainer;
    private LinearLayout transactionContainer;

    private RelativeLayout accountTopContainer;
    private RelativeLayout transactionTopContainer;

    private ImageView accountArrow;
    private ImageView transactionArrow;

    private TextView accountCountText;
    private TextView transactionCountText;
    private TextView cashInHandText;

    private MaxHeightRecyclerView accountList;
    private MaxHeightRecyclerView transactionList;

    private AccountAdapter accountAdapter;
    private TransactionAdapter transactionAdapter;

    /**
     * These flags flip only on the last animation frame and decide whether the next animation
     * opens or closes its section.
     */
    private boolean accountExpanded;
    private boolean transactionExpanded;

    private FloatingActionButton accountFab;
    private FloatingActionButton transactionFab;
    private FloatingActionButton reportFab;
    private FloatingActionButton chatFab;

    /**
     * Last action code given to requestAction. It is replayed to presenter.onMenuSelected either
     * at once or when the interstitial closes.
     */
    private int pendingAction;

    /**
     * Natural content heights in pixels, measured with unspecified constraints and measured again
     * before each animation.
     */
    int accountSectionHeight;
    int transactionSectionHeight;

    /**
     * The most recent add-transaction dialog. onActivityResult hands cropped images to it, and it
     * stays null until openAddTransaction first runs.
     */
    private TransactionDialog imagePickerDialog;

    private Gson gson;

    /**
     * Passed to both adapters and to checkFinanceWrite. It stays null when the intent has no
     * extras.
     */
    private ProjectPermission permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);

        gson = new Gson();
        if (getIntent().getExtras() != null) {
            project = (Project) getIntent().getExtras().getSerializable("project");
            // Read from the same intent extras as the project, but through getSerializableExtra.
            permission = (ProjectPermission) getIntent().getSerializableExtra("PROJECT_PERMISSION");
        }
        presenter = new ProjectPresenter(this, project.getId());
        // Created before initViews, which attaches it to the account list. The transaction adapter
        // starts empty here and is made anew from the loaded accounts in showAccounts.
        accountAdapter = new AccountAdapter(this, permission);
        transactionAdapter = new TransactionAdapter(this, new ArrayList<>(), permission);
        setupToolbar();
        // Not cancelable, so back presses and outside touches cannot close it. The success and
        // error callbacks dismiss it instead.
        confirmDeleteDialog = new DeleteDialog();
        confirmDeleteDialog.setCancelable(false);

        new AdUtil(this);

        initViews();
        // Runs after initViews, so the listener is set once the views and presenter checks are in
        // place.
        setupInterstitialAdListener();
    }

    private void setupInterstitialAdListener() {

        // When this listener's onAdClosed() callback fires, it requests the next ad and then runs the
        // action stored in pendingAction, so the action runs after the ad instead of being lost.
        getmInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The next ad is requested before the stored action runs, so a later gated action
                // can show a fresh ad.
                getmInterstitialAd().loadAd(new AdRequest.Builder().build());
                presenter.onMenuSelected(pendingAction);
            }
        });
    }

    /**
     * EasyPermissions calls this method again when request 7000 is fully granted, so the export
     * continues without a second tap. For that, the method must take no arguments.
     */
    @AfterPermissionGranted(7000)
    private void requestStoragePermission() {
        // hasPermissions is true only when both read and write storage are granted.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            // Already have permission, do the thing
            requestExport();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "App need to Permission for Location", 7000, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Exposes the accounts currently held by the account list adapter.
     */
    public List<Account> getAccounts() {
        return accountAdapter.getAccounts();
    }

    private void subscribeToProjectTopic() {
        // Subscribes this device to the messaging topic named by the project id, so messages sent
        // to that topic reach it.
        FirebaseMessaging.getInstance().subscribeToTopic(project.getId());
    }

    public String getProjectId() {
        return project.getId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        // Runs every time the activity is created, including when it is recreated.
        subscribeToProjectTopic();
        TextView title = findViewById(R.id.title);
        title.setText(project.getProject_name());

        accountFab = findViewById(R.id.fab_account);
        transactionFab = findViewById(R.id.fab_transaction);
        reportFab = findViewById(R.id.fab_report);
        chatFab = findViewById(R.id.fab_chat);

        accountFab.setOnClickListener(this);
        transactionFab.setOnClickListener(this);
        reportFab.setOnClickListener(this);
        chatFab.setOnClickListener(this);

        // These presenter checks can call back into showChatButton, hideChatButton or
        // hideFinanceSection, which touch the FABs. They must therefore run after the FABs are
        // bound above.
        presenter.checkSharedUser();
        presenter.checkFinanceWrite(permission);

        accountTopContainer = findViewById(R.id.top_container);
        accountContainer = findViewById(R.id.hide_container);
        accountArrow = findViewById(R.id.arrow);
        accountCountText = findViewById(R.id.account_count);

        transactionTopContainer = findViewById(R.id.tr_top_container);
        transactionContainer = findViewById(R.id.tr_hide_container);
        transactionArrow = findViewById(R.id.tr_arrow);
        transactionCountText = findViewById(R.id.transaction_count);
        cashInHandText = findViewById(R.id.cash_in_hand);

        // post delays measuring until the container has been attached and laid out. measure(0, 0)
        // passes an UNSPECIFIED spec, which yields the full content height.
        accountContainer.post(this::prepareAccountSection);
        transactionContainer.post(this::prepareTransactionSection);

        accountList = findViewById(R.id.rv_accounts);
        accountList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Only the account list gets an adapter here. The transaction list stays empty until
        // showAccounts attaches the rebuilt adapter.
        accountList.setAdapter(accountAdapter);

        transactionList = findViewById(R.id.rv_transactions);
        transactionList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Starts the loading chain; every later data callback follows from this call.
        presenter.loadAccounts();

        accountTopContainer.setOnClickListener(this);
        transactionTopContainer.setOnClickListener(this);
        AppCompatImageView download = findViewById(R.id.download);
        download.setOnClickListener(this);

    }

    /**
     * Records the section's natural height, then collapses it to one pixel and makes it visible.
     * From then on, the height alone decides how much of it shows.
     */
    private void prepareAccountSection() {
        accountContainer.measure(0, 0);
        accountSectionHeight = accountContainer.getMeasuredHeight();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accountContainer.getLayoutParams();
        params.height = 1;
        accountContainer.setLayoutParams(params);

        accountContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Does the same for the transaction section, storing its height in transactionSectionHeight.
     */
    private void prepareTransactionSection() {
        transactionContainer.measure(0, 0);
        transactionSectionHeight = transactionContainer.getMeasuredHeight();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) transactionContainer.getLayoutParams();
        params.height = 1;
        transactionContainer.setLayoutParams(params);

        transactionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The update listener reads only getAnimatedFraction, so the 1-to-height range given here does
     * not change the sizes. The run lasts 300 ms with accelerate-decelerate easing.
     */
    private void animateAccountSection() {
        ValueAnimator mAnimator = ValueAnimator.ofFloat(1, accountSectionHeight);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(this::onAccountAnimationUpdate);
        mAnimator.start();
    }

    /**
     * With a 400 px section at fraction 0.25, opening gives 100 px and a 45-degree arrow, while
     * closing (accountExpanded true) gives 300 px and 135 degrees. Each frame installs new params
     * holding only width and height.
     */
    private void onAccountAnimationUpdate(ValueAnimator valueAnimator) {
        int newHeight = (int) (accountSectionHeight * valueAnimator.getAnimatedFraction());
        int newRotate = (int) (180 * valueAnimator.getAnimatedFraction());
        if (accountExpanded) {
            newHeight = (int) (accountSectionHeight * (1 - valueAnimator.getAnimatedFraction()));
            newRotate = (int) (180 * (1 - valueAnimator.getAnimatedFraction()));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
        accountContainer.setLayoutParams(params);
        accountArrow.setRotation(newRotate);
        accountContainer.requestLayout();

        // The flag flips only on the final frame, where the fraction is exactly 1, so the next tap
        // runs the other direction.
        if (valueAnimator.getAnimatedFraction() == 1) {
            accountExpanded = !accountExpanded;
        }
    }

    /**
     * Same animation as the account section, driven by transactionSectionHeight.
     */
    private void animateTransactionSection() {
        ValueAnimator mAnimator = ValueAnimator.ofFloat(1, transactionSectionHeight);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(this::onTransactionAnimationUpdate);
        mAnimator.start();
    }

    /**
     * Same height and rotation math as onAccountAnimationUpdate, using the transaction fields.
     */
    private void onTransactionAnimationUpdate(ValueAnimator valueAnimator) {
        int newHeight = (int) (transactionSectionHeight * valueAnimator.getAnimatedFraction());
        int newRotate = (int) (180 * valueAnimator.getAnimatedFraction());
        if (transactionExpanded) {
            newHeight = (int) (transactionSectionHeight * (1 - valueAnimator.getAnimatedFraction()));
            newRotate = (int) (180 * (1 - valueAnimator.getAnimatedFraction()));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
        transactionContainer.setLayoutParams(params);
        transactionArrow.setRotation(newRotate);
        transactionContainer.requestLayout();

        if (valueAnimator.getAnimatedFraction() == 1) {
            transactionExpanded = !transactionExpanded;
        }
    }

    @Override
    public void showChatButton() {
        chatFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideChatButton() {
        chatFab.setVisibility(View.GONE);
    }

    /**
     * Only the add buttons are hidden. The report and chat buttons keep their current visibility.
     */
    @Override
    public void hideFinanceSection() {
        accountFab.setVisibility(View.GONE);
        transactionFab.setVisibility(View.GONE);
    }

    @Override
    public void requestAction(int pendingAction) {
        this.pendingAction = pendingAction;
        if (getmInterstitialAd().isLoaded()) {
            showAd();
        } else {
            getmInterstitialAd().loadAd(new AdRequest.Builder().build());
            presenter.onMenuSelected(this.pendingAction);
        }
    }

    @Override
    public void openAddAccount() {
        // Opened with no arguments under tag "ADD". openEditAccount reuses the dialog with an
        // ACCOUNT argument under tag "UPDATE".
        AccountDialog accountDialog = new AccountDialog();
        accountDialog.setCancelable(false);
        accountDialog.show(getSupportFragmentManager(), "ADD");
    }

    @Override
    public void openAddTransaction() {
        // Kept in a field so onActivityResult can deliver cropped images to this dialog.
        imagePickerDialog = new TransactionDialog();
        imagePickerDialog.setCancelable(false);
        imagePickerDialog.setArguments(null);
        imagePickerDialog.show(getSupportFragmentManager(), "HHHH");
    }

    @Override
    public void openReport() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        // The account list comes from the transaction adapter. The cast succeeds only if that
        // list's class is Serializable; otherwise a ClassCastException is thrown.
        bundle.putSerializable("ACCOUNT_LIST", (Serializable) transactionAdapter.getAccounts());
        Intent intent = new Intent(getApplicationContext(), FinanceReportActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openChat() {
        // The chat screen receives only the project's id and name.
        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
        intent.putExtra("PROJECT_ID", project.getId());
        intent.putExtra("PROJECT_NAME", project.getProject_name());
        startActivity(intent);
    }

    @Override
    public void showAccountsTab() {
        // Posted so the measurement happens after any pending layout. The contents are measured
        // again because rows may have been added since prepareAccountSection.
        accountContainer.post(this::measureAndAnimateAccountSection);
    }

    private void measureAndAnimateAccountSection() {
        accountContainer.measure(0, 0);
        accountSectionHeight = accountContainer.getMeasuredHeight();
        animateAccountSection();
    }

    @Override
    public void showTransactionsTab() {
        // Posted and measured again for the same reasons as showAccountsTab.
        transactionContainer.post(this::measureAndAnimateTransactionSection);
    }

    private void measureAndAnimateTransactionSection() {
        transactionContainer.measure(0, 0);
        transactionSectionHeight = transactionContainer.getMeasuredHeight();
        animateTransactionSection();
    }

    @Override
    public void showAccounts(List<Account> accounts) {
        // The transaction adapter is rebuilt around the loaded accounts before loadTransactions is
        // requested. showTransactions and calculateBalance then read the accounts from it.
        transactionAdapter = new TransactionAdapter(this, accounts, permission);
        transactionList.setAdapter(transactionAdapter);
        presenter.loadTransactions();

        // Rows are appended one at a time. The count label is set only through the separate
        // showAccountCount callback.
        for (Account account : accounts)
            accountAdapter.addAccount(account);
    }

    @Override
    public void showTransactions(List<Transaction> transactions) {
        // The balance is computed from the incoming list together with the adapter's accounts,
        // before the rows are appended.
        presenter.calculateBalance(transactionAdapter.getAccounts(), transactions);

        for (Transaction transaction : transactions)
            transactionAdapter.addTransaction(transaction);
    }

    @Override
    public void showAccountCount(int count) {
        // A count of 3 shows as "3 Nos".
        accountCountText.setText(String.valueOf(count) + " Nos");
    }

    @Override
    public void showTransactionCount(int count) {
        transactionCountText.setText(count + " Nos");
    }

    @Override
    public void showBalance(double balance) {
        UserLocalStore store = new UserLocalStore(this);
        cashInHandText.setText(store.getCurrency() + " " + String.valueOf(balance));
        if (balance < 0)
            cashInHandText.setTextColor(getResources().getColor(R.color.red));

        else
            cashInHandText.setTextColor(getResources().getColor(R.color.green));
    }

    @Override
    public void showAccountDetail(Account account) {
        // No new load starts here; the presenter filters the transactions already held by the
        // adapter.
        presenter.filterTransactions(account, transactionAdapter.getTransactions());
    }

    @Override
    public void openEditAccount(Account account) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ACCOUNT", account);
        AccountDialog accountDialog = new AccountDialog();
        accountDialog.setCancelable(false);
        accountDialog.setArguments(bundle);
        accountDialog.show(getSupportFragmentManager(), "UPDATE");
    }

    /**
     * On confirm, the presenter gets the account along with all loaded transactions.
     */
    @Override
    public void showAccountDeleteDialog(Account account) {
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", "Do you really want to delete this AccountFragment?");
        confirmDeleteDialog.setArguments(bundle);
        // The lambda captures this account. Because the dialog is shared, only the listener from
        // the latest show is active.
        confirmDeleteDialog.setListener(() -> deleteAccount(account));
        confirmDeleteDialog.show(getSupportFragmentManager(), "DELETE");
    }

    private void deleteAccount(Account account) {
        presenter.confirmAccountDelete(account, transactionAdapter.getTransactions());
    }

    @Override
    public void showTransactionEdit(Transaction transaction, List<Account> accounts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TRANSACTION", transaction);
        bundle.putSerializable("ACCOUNT_LIST", (Serializable) accounts);
        Intent intent = new Intent(getApplicationContext(), TransactionUpdateActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 5000);
    }

    @Override
    public void showTransactionDeleteDialog(Transaction transaction) {
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", "Do you really want to delete this transaction?");
        confirmDeleteDialog.setArguments(bundle);
        // Uses the same shared dialog, so this listener replaces any earlier account-delete
        // listener.
        confirmDeleteDialog.setListener(() -> deleteTransaction(transaction));
        confirmDeleteDialog.show(getSupportFragmentManager(), "DELETE TRANSACTION");
    }

    private void deleteTransaction(Transaction transaction) {
        presenter.deleteTransaction(transaction);
    }

    @Override
    public void refreshTotals() {
        // Recomputes from whatever both adapters currently hold.
        presenter.calculateBalance(transactionAdapter.getAccounts(), transactionAdapter.getTransactions());
    }

    @Override
    public void showAccountInUseError() {
        confirmDeleteDialog.dismiss();
        TastyToast
                .makeText(getApplicationContext(), "Failed to delete AccountFragment. This AccountFragment has transaction.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
    }

    @Override
    public void removeAccountFromView(Account account) {
        confirmDeleteDialog.dismiss();
        TastyToast
                .makeText(getApplicationContext(), "AccountFragment Deleted Successfully..", TastyToast.LENGTH_LONG, TastyToast.SUCCESS).show();

        accountAdapter.removeAccount(account);
        transactionAdapter.removeAccount(account);
    }

    @Override
    public void removeTransactionFromView(Transaction transaction) {
        confirmDeleteDialog.dismiss();
        TastyToast
                .makeText(getApplicationContext(), "Transaction Deleted Successfully..", TastyToast.LENGTH_LONG, TastyToast.SUCCESS).show();
        transactionAdapter.removeTransaction(transaction);
    }

    @Override
    public void showError(String msg) {
        TastyToast
                .makeText(getApplicationContext(), msg, TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
    }

    @Override
    public void openAccountDetail(Account account, List<Transaction> transactions) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("ACCOUNT", account);
        bundle.putSerializable("TRANSACTION_LIST", (Serializable) transactions);
        bundle.putSerializable("ACCOUNT_LIST", (Serializable) transactionAdapter.getAccounts());

        Intent intent = new Intent(getApplicationContext(), AccountDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public String saveResponseBody(ResponseBody downloadResponse) {

        String path = Environment.getExternalStorageDirectory().getPath()
                + File.separator + getString(R.string.app_name)
                + File.separator + project.getProject_name();

        File folder = new File(path);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File excelFile = new File(path, "transactions.xlsx");


        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];

            // OkHttp's contentLength is -1 when the length is unknown.
            Log.d("HHHHH", "" + downloadResponse.contentLength());
            inputStream = downloadResponse.byteStream();
            outputStream = new FileOutputStream(excelFile);

            // read returns -1 at end of stream. Only the bytes actually read are written, so a
            // final 1000-byte chunk writes 1000 bytes, not 4096.
            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);
            }

            outputStream.flush();
            // The finally block still closes both streams after this return.
            return excelFile.getPath();

        } catch (IOException e) {
            return null;

        } finally {
            // Each stream is closed separately, so a failure closing one does not prevent closing
            // the other.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showDownloadProgress() {
        showProgressDialog();
    }

    @Override
    public void hideDownloadProgress() {
        hideProgressDialog();
    }

    @Override
    public void openExport() {
        requestStoragePermission();
    }

    @Override
    public void showToast(String msg) {
        makeToast(msg);
    }

    @Override
    public void onFileSaved(String path) {
        File output = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = FileProvider.getUriForFile(this,
                "com.prirovia.accountmanager.fileprovider", output);
        // The read grant set on the inner intent lets the chosen viewer open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, "application/vnd.ms-excel");
        Intent chooser = Intent.createChooser(intent, "Open File");
        try {
            // Nothing happens if the chooser does not resolve. An ActivityNotFoundException
            // results in a toast.
            if (chooser.resolveActivity(getPackageManager()) != null) {
                startActivity(chooser);
            }
        } catch (ActivityNotFoundException e) {
            showToast("Please Download a Excel Reader");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_account:
                openAddAccount();
                break;
            case R.id.fab_transaction:
                openAddTransaction();
                break;
            case R.id.fab_report:
                presenter.requestAction(3);
                break;
            case R.id.fab_chat:
                presenter.requestAction(4);
                break;
            case R.id.top_container:
                presenter.openAccountsTab();
                break;
            case R.id.tr_top_container:
                presenter.openTransactionsTab();
                break;
            case R.id.download:
                presenter.requestAction(5);
                break;
        }
    }

    private void requestExport() {
        // Exports only what the adapters hold in memory, serialized with Gson into two JSON
        // strings.
        String accounts = gson.toJson(accountAdapter.getAccounts());
        String transactions = gson.toJson(transactionAdapter.getTransactions());

        presenter.downloadTransactions(accounts, transactions);
    }


    /**
     * Updates both adapters and the count label, matching the request-2000 branch of
     * onActivityResult.
     */
    public void onAccountAdded(Account account) {
        accountAdapter.addAccount(account);
        showAccountCount(accountAdapter.getItemCount());
        transactionAdapter.addAccount(account);
    }

    /**
     * Appends the row, refreshes the count and recomputes the balance, matching the request-3000
     * branch.
     */
    public void onTransactionAdded(Transaction transaction) {
        transactionAdapter.addTransaction(transaction);
        showTransactionCount(transactionAdapter.getItemCount());
        presenter.calculateBalance(transactionAdapter.getAccounts(), transactionAdapter.getTransactions());
    }

    public void onAccountUpdated(Account account) {
        // Hides the progress dialog, then updates the account in both adapters, as the
        // request-4000 branch does but without hiding anything.
        hideProgressDialog();
        accountAdapter.updateAccount(account);
        transactionAdapter.updateAccount(account);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop the image after taking from gallery or from camera
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // The crop result is read before the result code is checked.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                Bitmap bmp;
                try {
                    bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                    // The image is scaled to half of getScreenWidth and getScreenHeight, ignoring
                    // aspect ratio. On a 1080×1920 screen, every crop becomes 540×960.
                    bmp = Bitmap.createScaledBitmap(bmp, getScreenWidth() / 2, getScreenHeight() / 2, false);

                    // If no add-transaction dialog has been opened yet, the image is dropped.
                    if (imagePickerDialog != null) {
                        imagePickerDialog.addImage(bmp);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    makeToast("Failed to Load the Image");
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                makeToast("Failed to Load the Image");
            }
        }

        // These checks run separately from the crop branch above. Each RESULT_OK case reads an
        // ACCOUNT or TRANSACTION extra, so data must be non-null.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            Account account = (Account) data.getSerializableExtra("ACCOUNT");
            accountAdapter.addAccount(account);
            showAccountCount(accountAdapter.getItemCount());
            transactionAdapter.addAccount(account);
        } else if (requestCode == 3000 && resultCode == RESULT_OK) {
            Transaction transaction = (Transaction) data.getSerializableExtra("TRANSACTION");
            transactionAdapter.addTransaction(transaction);
            showTransactionCount(transactionAdapter.getItemCount());
            presenter.calculateBalance(transactionAdapter.getAccounts(), transactionAdapter.getTransactions());
        } else if (requestCode == 4000 && resultCode == RESULT_OK) {
            Account account = (Account) data.getSerializableExtra("ACCOUNT");
            accountAdapter.updateAccount(account);
            transactionAdapter.updateAccount(account);
        } else if (requestCode == 5000 && resultCode == RESULT_OK) {
            Transaction transaction = (Transaction) data.getSerializableExtra("TRANSACTION");
            transactionAdapter.updateTransaction(transaction);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is disposed before the base class tears the activity down.
        presenter.dispose();
        super.onDestroy();
    }
}
