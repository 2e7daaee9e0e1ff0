/*
 * Draws the cash account's per-date cash flow as a bar chart on the last report page. When the
 * view is created it finds the chart and asks CashFlowPresenter to compute flows from the cash
 * account and the activity's transactions. The presenter later calls showCashFlow on the main
 * thread with the results. Destroying the fragment disposes the presenter's pending streams, so no
 * result arrives afterwards.
 */
package com.prirovia.accountmanager.ui.financeReport.cashFlow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.chart.CashFlowDataSet;
import com.prirovia.accountmanager.chart.CurrencyValueFormatter;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.CashFlow;
import com.prirovia.accountmanager.ui.ad.DateAxisFormatter;
import com.prirovia.accountmanager.ui.financeReport.ReportFragment;
import com.prirovia.accountmanager.utils.UserLocalStore;
import com.prirovia.accountmanager.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CashFlowFragment extends ReportFragment implements CashFlowContract.CashFlowView{

    private BarChart chart;
    private CashFlowPresenter presenter;
    private UserLocalStore userStore;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first so the host activity is captured before setupChart calls
        // getCashAccount and getTransactions.
        super.onCreate(savedInstanceState);

        userStore = new UserLocalStore(getContext());
        presenter = new CashFlowPresenter(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_flow,container,false);

        setupChart(view);

        return view;
    }

    private void setupChart(View view) {
        chart = view.findViewById(R.id.bar_chart);

        // May be null when no account is named Cash.
        Account account = getCashAccount();
        presenter.loadCashFlow(account, getTransactions());

    }

    @Override
    public void onDestroy() {
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void showCashFlow(List<CashFlow> cashFlowList) {

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);

        chart.setPinchZoom(true);

        chart.setDrawGridBackground(false);


        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        List<String> dateList = new ArrayList<>();
        ArrayList<BarEntry> yVals = new ArrayList<>();
        for (CashFlow flow:cashFlowList) {
            // Each bar's x value is its position in the list, which is also its index in dateList,
            // so the axis formatter can look up the date label by x.
            yVals.add(new BarEntry(cashFlowList.indexOf(flow),(float) flow.getAmount()));
            // The entry's date string is parsed back into a Date and reformatted by
            // Util.getStringDate for the label.
            dateList.add(Util.getStringDate(new Date(flow.getDateStr())));
        }

        final DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(dateList);

        // Set Values on X-Axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelRotationAngle(90f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps axis labels on whole x values, so each label lines up with one bar
        // and one date.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(dateAxisFormatter);


        // Set Values on Y-Axis
        YAxis leftAxis = chart.getAxisLeft();

        // Both y axes end up disabled, so amounts appear only as value labels above the bars.
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setEnabled(false);



        chart.getAxisRight().setEnabled(false);

        // create a dataset
        BarDataSet cashFlowSet = new CashFlowDataSet(yVals,getString(R.string.cash_flow));

        // Two colors, green then red, are given to CashFlowDataSet, and that class decides how a
        // bar picks between them.
        cashFlowSet.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.green), ContextCompat.getColor(getContext(), R.color.red)});

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(cashFlowSet);

        // create a data object with the datasets
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);

        data.setValueTypeface(ResourcesCompat.getFont(getContext(),R.font.arima_madurai_medium));

        data.setBarWidth(0.9f);
        // Value labels use the currency stored in UserLocalStore.
        data.setValueFormatter(new CurrencyValueFormatter(userStore.getCurrency()));

        // set data
        chart.setData(data);

        chart.animateXY(1000, 1000);
        // Called after setData so the limit applies to the loaded data; at most six dates show at
        // once and the rest are reached by scrolling.
        chart.setVisibleXRangeMaximum(6);
        chart.invalidate();
    }
}
