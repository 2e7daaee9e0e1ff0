/*
 * Hosts the finance report: it reads a project and an account list from the launching intent, asks
 * ReportPresenter to load that project's transactions, and only after they arrive builds a
 * four-page ViewPager of report fragments. Those fragments pull their data back from this activity
 * through ReportFragment, so transactions and accounts are shared state that must be set before
 * the pager is built. Previous and next buttons plus an indicator label mirror the selected page,
 * and currentPage is the index that both the page listener and the buttons read.
 */
package com.prirovia.accountmanager.ui.financeReport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.financeReport.cashFlow.CashFlowFragment;
import com.prirovia.accountmanager.ui.financeReport.daily.DailyTransactionFragment;
import com.prirovia.accountmanager.ui.financeReport.monthly.MonthlyTransactionFragment;
import com.prirovia.accountmanager.ui.financeReport.summary.SummaryTableFragment;
import com.prirovia.accountmanager.utils.AdUtil;
import com.prirovia.accountmanager.utils.PrebaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FinanceReportActivity extends PrebaseActivity implements View.OnClickListener, ReportContract.ReportView {


    private ViewPager viewPager;
    private TabAdapter adapter;
    private TextView indicator;
    private ImageView nextButton,prevButton;
    /**
     * Index of the selected pager page, 0 to 3; it starts at 0 to match the pager's first page and
     * is changed only by the page-change listener.
     */
    private int currentPage;
    private ReportPresenter presenter;
    private Project project;
    /**
     * Null until the presenter delivers data through showTransactions.
     */
    private List<Transaction> transactions;
    /**
     * Taken from the intent under ACCOUNT_LIST; it is null when that extra is absent.
     */
    private List<Account> accounts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_report);

        presenter = new ReportPresenter(this);

        new AdUtil(this);

        project = (Project) getIntent().getSerializableExtra("project");
        accounts = (List<Account>) getIntent().getSerializableExtra("ACCOUNT_LIST");
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.finance_report));


        // Starts the asynchronous load; the pager views are looked up later in showTransactions
        // rather than here.
        presenter.loadTransactions(project.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showTransactions(List<Transaction> transactions) {
        hideProgressDialog();

        indicator = findViewById(R.id.indicator);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        // Stored before setupViewPager so the fragments created there find the list when they call
        // getTransactions.
        this.transactions = transactions;
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        updateNavigation();
    }

    public void setIndicatorText(String text) {
        indicator.setText(text);
    }

    private void setupViewPager(ViewPager viewPager) {
        // An existing adapter is reused, and each call appends the four pages with titles that
        // match the labels set in updateNavigation.
        if(adapter == null) {
            adapter = new TabAdapter(getSupportFragmentManager());
        }
        adapter.addPage(new SummaryTableFragment(),"Trial Balance");
        adapter.addPage(new DailyTransactionFragment(), "Daily Transaction");
        adapter.addPage(new MonthlyTransactionFragment(), "Monthly Transaction");
        adapter.addPage(new CashFlowFragment(),"Cash Flow");

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateNavigation();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Hides prev on page 0 and next on page 3, the last of the four pages, and sets the indicator
     * to that page's title; INVISIBLE keeps each button's space so the layout does not shift.
     */
    private void updateNavigation() {
        if(currentPage == 0) {
            hidePrevButton();
        }else {
            showPrevButton();
        }

        if(currentPage == 3) {
            hideNextButton();
        }else {
            showNextButton();
        }

        switch (currentPage) {
            case 0:
                setIndicatorText("Trial Balance");
                break;
            case 1:
                setIndicatorText("Daily Transaction");
                break;
            case 2:
                setIndicatorText("Monthly Transaction");
                break;
            case 3:
                setIndicatorText("Cash Flow");
                break;
        }
    }

    /**
     * Pager adapter backed by two parallel lists, so the fragment and the title at the same index
     * belong together; setupViewPager adds all pages before calling setAdapter.
     */
    class TabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    /**
     * Dismisses the progress dialog opened by showProgress before showing the message as a toast.
     */
    @Override
    public void showError(String message) {
        hideProgressDialog();
        makeToast(message);
    }

    public void showNextButton() {
        nextButton.setVisibility(View.VISIBLE);
    }
    public void hideNextButton() {
        nextButton.setVisibility(View.INVISIBLE);
    }
    public void showPrevButton() {
        prevButton.setVisibility(View.VISIBLE);
    }
    public void hidePrevButton() {
        prevButton.setVisibility(View.INVISIBLE);
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    /**
     * Returns the first account named exactly "Cash", or null when accounts is null or no account
     * matches; CashFlowFragment charts this account.
     */
    public Account getCashAccount() {
        if(accounts != null) {
            for (Account account : accounts) {
                if(account.getAccount_name().equals("Cash")){
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Moves one page with smooth scrolling; because updateNavigation hides prev on page 0 and next
     * on page 3, a visible button keeps the target within 0 to 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                viewPager.setCurrentItem(currentPage+1,true);
                break;
            case R.id.prev:
                viewPager.setCurrentItem(currentPage-1,true);
                break;
        }
    }

    /**
     * Linear search by account id that returns the first match's name, or null when none matches;
     * unlike getCashAccount it expects accounts to be non-null.
     */
    public String getAccountName(String accountId) {
        for (Account account : accounts) {
            if(account.getAccount_id().equals(accountId)) {
                return account.getAccount_name();
            }
        }
        return null;
    }
}
