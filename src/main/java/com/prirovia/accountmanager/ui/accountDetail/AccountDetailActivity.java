/*
 * Shows one account's details. The account, its transactions and the full account list arrive as
 * serialized intent extras. The presenter computes a summary and pushes it back through the
 * view-interface setters. A three-tab pager hosts the transaction list fragments. Tapping the
 * header goes through the presenter to expandContainer, which animates a hidden section open or
 * shut and flips the expanded flag when each animation finishes. Fragments call back through
 * getAccount, getTransactions and getAccountName.
 */
package com.prirovia.accountmanager.ui.accountDetail;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.accountDetail.adapter.TransactionListFragment;
import com.prirovia.accountmanager.utils.AdUtil;
import com.prirovia.accountmanager.utils.PrebaseActivity;
import com.prirovia.accountmanager.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends PrebaseActivity implements View.OnClickListener,
        AccountDetailContract.AccountDetailView {

    private AccountDetailPresenter presenter;
    private RelativeLayout topContainer;
    private LinearLayout hideContainer;
    /**
     * Target height in pixels of the hidden section. It is first measured in prepareHideContainer
     * and set again before each animation.
     */
    private int contentHeight;
    private ImageView arrow;
    /**
     * True once an expand animation has finished. updateAnimation reads it to choose the
     * direction.
     */
    private boolean expanded;
    private TextView infoText, transactionCountText, debitText, creditText,
            balanceLabelText, balanceText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private Account account;
    private List<Transaction> transactions = new ArrayList<>();
    private List<Account> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_detail);

        new AdUtil(this);
        presenter = new AccountDetailPresenter(this);
        // The casts are unchecked. The caller must supply an Account under ACCOUNT and
        // serializable lists under the other two keys, because the title and the summary read them
        // at once.
        account = (Account) getIntent().getSerializableExtra("ACCOUNT");
        transactions = (List<Transaction>) getIntent().getSerializableExtra("TRANSACTION_LIST");
        accounts = (List<Account>) getIntent().getSerializableExtra("ACCOUNT_LIST");

        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(account.getAccount_name());

        initViews();
    }

    private void initViews() {
        topContainer = findViewById(R.id.top_container);
        hideContainer = findViewById(R.id.hide_container);
        arrow = findViewById(R.id.arrow);
        // Posting defers the measurement to a later pass of the message queue instead of running
        // it inside onCreate.
        hideContainer.post(this::prepareHideContainer);
        topContainer.setOnClickListener(this);
        infoText = findViewById(R.id.info);
        transactionCountText = findViewById(R.id.transaction_count);
        debitText = findViewById(R.id.debit);
        creditText = findViewById(R.id.credit);
        balanceLabelText = findViewById(R.id.balance_txt);
        balanceText = findViewById(R.id.balance);

        // This must run after the text views are looked up, because the presenter calls their
        // setters immediately.
        presenter.showAccountSummary(account, transactions);

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
               ((TransactionListFragment)adapter.getItem(index)).loadTransactions(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void prepareHideContainer() {
        // UNSPECIFIED lets the section report its natural height without parent limits.
        hideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentHeight = hideContainer.getMeasuredHeight();
        Log.d("UUUUUU", "" + contentHeight);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hideContainer.getLayoutParams();
        // The height is set to 1 rather than 0, which collapses the section while it stays VISIBLE
        // for the animation to grow it.
        layoutParams.height = 1;
        hideContainer.setLayoutParams(layoutParams);
        hideContainer.setVisibility(View.VISIBLE);
    }

    private void animateContainer() {
        // updateAnimation reads only the animated fraction, so these start and end values do not
        // decide the height.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, contentHeight);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.addUpdateListener(animation -> updateAnimation(animation));
        animator.start();
    }

    private void updateAnimation(ValueAnimator animation) {
        final float progress = animation.getAnimatedFraction();
        int newHeight;
        int rotation;
        // Example with contentHeight 400 at fraction 0.25: collapsing gives height 300 and
        // rotation 135, while expanding gives height 100 and rotation 45.
        if (expanded) {
            newHeight = (int) (contentHeight * (1 - progress));
            rotation = (int) (180 * (1 - progress));
        } else {
            newHeight = (int) (contentHeight * progress);
            rotation = (int) (180 * progress);
        }

        LinearLayout.LayoutParams layoutParams;
        // Each frame installs new full-width params with the computed height.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
        hideContainer.setLayoutParams(layoutParams);
        arrow.setRotation(rotation);

        hideContainer.requestLayout();

        // The flag flips only on the last frame, so the direction stays fixed for the whole run.
        if (animation.getAnimatedFraction() == 1) {
            expanded = !expanded;
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        if (adapter == null) {
            adapter = new TabPagerAdapter(getSupportFragmentManager());
        }
        // The order of these calls sets the tab indices that onPageSelected passes to
        // loadTransactions.
        adapter.addFragment(new TransactionListFragment(), "ALL");
        adapter.addFragment(new TransactionListFragment(), "DEBIT");
        adapter.addFragment(new TransactionListFragment(), "CREDIT");

        viewPager.setAdapter(adapter);
    }

    public Account getAccount(){
        return account;
    }

    @Override
    public void expandContainer() {
        // Before each run, contentHeight is taken again from Util.getFullHeight rather than
        // reusing the value measured at startup.
        contentHeight = Util.getFullHeight(hideContainer);
        animateContainer();
    }

    @Override
    public void setTransactionCount(int number) {
        transactionCountText.setText(number + " Nos");
    }

    @Override
    public void setInfo(String info) {
        infoText.setText(info);
    }

    @Override
    public void setDebit(String debit) {
        debitText.setText(debit);
    }

    @Override
    public void setCredit(String credit) {
        creditText.setText(credit);
    }

    @Override
    public void setBalanceLabel(String labelTxt) {
        balanceLabelText.setText(labelTxt);
    }

    @Override
    public void setBalance(String balance) {
        balanceText.setText(balance);
    }

    @Override
    public void onClick(View v) {
        presenter.onContainerClicked();
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    /**
     * Pager adapter backed by two parallel lists. addFragment appends to both, so one position
     * indexes the fragment and its tab title alike.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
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

        public void addFragment(Fragment fragment, String tabTitle) {
            fragments.add(fragment);
            titles.add(tabTitle);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Scans the ACCOUNT_LIST extra in order and returns the first matching account's name, or null
     * when no id matches.
     */
    public String getAccountName(String accountId) {
        for (Account account : accounts) {
            if (account.getAccount_id().equals(accountId)) {
                return account.getAccount_name();
            }
        }
        return null;
    }
}
