/*
 * A screen that finds a user by email and shares the current project with them. Clicks are passed
 * to SearchUserPresenter, which checks the input, queries the database and calls back through the
 * SearchUserView methods. Those callbacks toggle progress, show an error, show the found user or
 * the not-found text, and close the screen after a share. The found user is kept in foundUser
 * between the search and the share click, so a share always refers to the last result shown.
 */
package com.prirovia.accountmanager.ui.searchUser;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.User;
import com.prirovia.accountmanager.utils.PrebaseActivity;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Shares one project ("PROJECT_ID", titled with "PROJECT_NAME") with a registered user found by
 * email, with or without finance write.
 */
public class SearchUserActivity extends PrebaseActivity implements View.OnClickListener, SearchUserContract.SearchUserView {

    private String projectId;

    private EditText emailField;
    private TextInputLayout emailLayout;
    private View resultContainer;
    private TextView nameText;
    private TextView companyText;
    private CheckBox financeWriteBox;
    private TextView notFoundText;

    // The user shown in the result, shared with on "share"
    private User foundUser;

    private SearchUserPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        presenter = new SearchUserPresenter(this);

        // Read once here and handed unchanged to every share; it is null if the launching Intent
        // lacks it.
        projectId = getIntent().getStringExtra("PROJECT_ID");

        // setupToolbar sets the manifest label as the title first; the project name set just below
        // then replaces it.
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("PROJECT_NAME"));

        initViews();
    }

    private void initViews() {
        emailField = findViewById(R.id.email);
        emailLayout = findViewById(R.id.ti_email);
        resultContainer = findViewById(R.id.result_container);
        nameText = findViewById(R.id.name);
        companyText = findViewById(R.id.company_name);
        financeWriteBox = findViewById(R.id.finance_write);
        notFoundText = findViewById(R.id.not_found);

        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                String email = emailField.getText().toString().trim();
                if (presenter.validateInput(email)) presenter.searchUser(email);
                break;
            case R.id.share:
                // The target is the user from the latest showUser, and the checkbox state becomes
                // the finance-write flag of the permission.
                presenter.shareProject(projectId, foundUser.getUid(), financeWriteBox.isChecked());
                break;
        }
    }

    @Override
    public void clearErrors() {
        // Turning errors off removes both the message and the space kept for it; showInputError
        // sets a new message.
        emailLayout.setErrorEnabled(false);
    }

    @Override
    public void showInputError(String error) {
        emailField.requestFocus();
        emailLayout.setError(error);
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
    public void showUser(User user) {
        foundUser = user;
        nameText.setText(user.getName());
        companyText.setText(user.getCompanyName());
        // Unchecked for every new result, so write access has to be granted again for each user
        // found.
        financeWriteBox.setChecked(false);
        notFoundText.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotFound() {
        // Cleared so the previous result no longer counts as the share target.
        foundUser = null;
        resultContainer.setVisibility(View.GONE);
        notFoundText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProjectShared() {
        TastyToast.makeText(getApplicationContext(), getString(R.string.shared_done), TastyToast.LENGTH_LONG, TastyToast.SUCCESS).show();
        // Reached only after both writes have completed, so the screen closes on a finished share.
        finish();
    }
}
