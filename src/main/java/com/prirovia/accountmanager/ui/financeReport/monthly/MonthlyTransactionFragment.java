/*
 * Shows the transactions of one month, with buttons that step to the next or previous month. The
 * fragment keeps the selected month and year as its own state and turns them into a start instant
 * and an end instant. It then passes the full transaction list and that range to the presenter,
 * which clears the adapter and adds each matching transaction one at a time. Every change of month
 * repeats the same title update and load, and onDestroy disposes any load still running.
 */
package com.prirovia.accountmanager.ui.financeReport.monthly;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Transaction;
import com.prirovia.accountmanager.ui.accountDetail.adapter.TransactionAdapter;
import com.prirovia.accountmanager.ui.financeReport.ReportFragment;
import com.prirovia.accountmanager.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MonthlyTransactionFragment extends ReportFragment implements View.OnClickListener, MonthlyTransactionContract.MonthlyView{

    private TextView monthTitle;
    private TextView nextButton;
    private TextView prevButton;
    private RecyclerView recyclerView;

    private MonthlyTransactionPresenter presenter;
    private TransactionAdapter adapter;
    /**
     * Zero-based month as used by Calendar; nextMonth and previousMonth keep it within 0..11 and
     * carry the change into year.
     */
    private int month;
    private int year;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new MonthlyTransactionPresenter(this);
        // Month and year start at the current month, read from the default calendar.
        month = Calendar.getInstance().get(Calendar.MONTH);
        year = Calendar.getInstance().get(Calendar.YEAR);
        adapter = new TransactionAdapter(this,new ArrayList<Transaction>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_transaction, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view){
        monthTitle = view.findViewById(R.id.month);
        nextButton = view.findViewById(R.id.next);
        prevButton = view.findViewById(R.id.prev);
        recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        // The title is set before the load, so it names the month even when no transaction
        // matches.
        presenter.updateMonthTitle();
        presenter.loadTransactions(getTransactions(),monthStart(),monthEnd());
    }

    private Date monthStart(){
        // Midnight at the start of day 1 in the default time zone. For example, month 1 gives the
        // first of February at 00:00:00.000, since the constructor zeroes the time fields.
        return new GregorianCalendar(year,month,1).getTime();

    }

    // Last moment of the last day of the selected month
    private Date monthEnd(){
        // Day 1 is set first so getActualMaximum reports the length of this month: 31 for month 0,
        // and 28 or 29 for month 1 depending on the year.
        Calendar calendar = new GregorianCalendar(year,month,1);
        int endDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(year,month,endDay,23,59,59);
        // set with six fields leaves milliseconds at the 0 the constructor gave. Setting 999 makes
        // the inclusive end bound cover the whole last second, up to 23:59:59.999.
        calendar.set(Calendar.MILLISECOND,999);
        return calendar.getTime();
    }

    @Override
    public void onDestroy() {
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void showMonth() {
        monthTitle.setText(Util.getMonthYear(monthStart()));
    }

    @Override
    public void clearTransactions() {
        adapter.clearTransactions();
    }

    @Override
    public void addTransaction(Transaction transaction) {
        adapter.addTransaction(transaction);
    }

    @Override
    public void onClick(View v) {
        // Both buttons move the month, then refresh the title and reload with the new range.
        // Clicks with any other id are ignored.
        switch (v.getId()){
            case R.id.next:
                nextMonth();
                presenter.updateMonthTitle();
                presenter.loadTransactions(getTransactions(),monthStart(),monthEnd());
                break;
            case R.id.prev:
                previousMonth();
                presenter.updateMonthTitle();
                presenter.loadTransactions(getTransactions(),monthStart(),monthEnd());
                break;
        }
    }

    private void nextMonth(){
        // Stepping past December wraps to January of the next year: month 11 becomes 12, then 12 %
        // 12 = 0 and year goes up by one.
        month++;
        if(month > 11) {
            year++;
            month = month%12;
        }
    }

    private void previousMonth(){
        // Stepping before January wraps to December of the previous year: month 0 becomes -1, then
        // -1 + 12 = 11 and year goes down by one.
        month--;
        if(month < 0) {
            year--;
            month = month+12;
        }
    }
}
