/*
 * Shows the transactions of one chosen day in a list under a date heading. The full transaction
 * list is read once in onCreate. The first load runs in initViews, and each later pick from the
 * calendar dialog asks the presenter to filter that same list again. The presenter answers through
 * onLoaded on the main thread, which rewrites the heading and swaps the adapter's rows. The
 * selected date starts as the current moment, so the first load shows today, and any filter still
 * running is disposed in onDestroy.
 */
package com.prirovia.accountmanager.ui.financeReport.daily;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.accountDetail.adapter.TransactionAdapter;
import com.prirovia.accountmanager.ui.financeReport.ReportFragment;
import com.prirovia.accountmanager.utils.UserLocalStore;
import com.prirovia.accountmanager.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyTransactionFragment extends ReportFragment implements View.OnClickListener, DailyTransactionContract.LoadCallback {

    private TextView dateTitle;
    private ImageView calendarButton;
    private RecyclerView transactionList;

    private DailyTransactionPresenter presenter;
    private UserLocalStore localStore;
    private TransactionAdapter adapter;
    private Date selectedDate;
    private List<Transaction> transactions;
    private List<Account> accounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new DailyTransactionPresenter(this);
        localStore = new UserLocalStore(getContext());
        // Only the day matters here, because the presenter matches transactions by comparing
        // formatted date strings.
        selectedDate = new Date();
        // Read once here and reused by every later load, including loads started from the date
        // picker.
        transactions = getTransactions();
        accounts = getAccounts();

        // Starts empty; rows appear only once onLoaded hands over the filtered list.
        adapter = new TransactionAdapter(this,new ArrayList<Transaction>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_transaction, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        dateTitle = view.findViewById(R.id.date_title);
        calendarButton = view.findViewById(R.id.calendar);
        calendarButton.setOnClickListener(this);

        transactionList = view.findViewById(R.id.rv_transaction);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        transactionList.setLayoutManager(layoutManager);
        transactionList.setAdapter(adapter);

        // The first load runs only after dateTitle and the adapter are set, because onLoaded
        // writes to both.
        presenter.loadTransactions(transactions,selectedDate);
    }

    @Override
    public void onDestroy() {
        // Disposes any filter still running so its result is not delivered to a fragment that is
        // being destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only calendarButton registers this listener, so any click here opens the one-day picker.
        DatePickerBuilder calendarDialog = new DatePickerBuilder(getActivity(), new OnSelectDateListener() {
            @Override
            public void onSelect(List<Calendar> list) {
                // A one-day picker returns its choice as the first Calendar in the list, and only
                // that entry is read.
                long time = list.get(0).getTimeInMillis();
                selectedDate = new Date(time);
                presenter.loadTransactions(transactions,selectedDate);
            }
        });

        // The dialog opens on today's date, not on the day currently shown.
        calendarDialog.pickerType(CalendarView.ONE_DAY_PICKER)
                .date(Calendar.getInstance())
                .build()
                .show();
    }

    @Override
    public void onLoaded(List<Transaction> transactions) {
        // The stored locale decides the word order: for en_US the label comes first, then a space
        // and the formatted date. Every other value puts the date first, then a space and the
        // label.
        if (localStore.getLocal().equals("en_US")) {
            dateTitle.setText(getString(R.string.transaction_on_date)
                    .concat(" ")
                    .concat(Util.getStringDate(selectedDate)));
        }
        else{
            dateTitle.setText(Util.getStringDate(selectedDate)
                    .concat(" ")
                    .concat(getString(R.string.transaction_on_date)));
        }

        // Replaces the shown rows with the filtered list. An empty result clears the list while
        // the heading still names the chosen day.
        adapter.setTransactions(transactions);
    }
}
