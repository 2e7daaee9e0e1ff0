/*
 * Opens a business's finance report and checks its four pages: the trial balance, the daily and
 * monthly transaction lists, and the cash flow chart. openBusiness writes fixed books whose dates
 * firstDay and lastDay build relative to the current month, so the same counts and sums hold
 * whatever day the tests run. openReport follows the business's report button, and page and rows
 * read a page's view and its list size. openBusiness, openReport and page are public and static so
 * that LedgreTest reuses the same books and navigation.
 */
package com.prirovia.accountmanager.ui.financeReport;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.ui.financeReport.cashFlow.CashFlowFragment;
import com.prirovia.accountmanager.ui.financeReport.daily.DailyTransactionFragment;
import com.prirovia.accountmanager.ui.financeReport.monthly.MonthlyTransactionFragment;
import com.prirovia.accountmanager.ui.financeReport.summary.SummaryTableFragment;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.prirovia.accountmanager.ui.project.Books.*;
import static org.junit.Assert.assertEquals;

/**
 * The finance report as the report button of a business opens it. The books: Cash, Bank (Books.shop),
 * Sales; Sales -> Cash 500 and Sales -> Bank 1000 at 00:00 of this month's first day, Sales
 * -> Cash 70 and Cash -> Bank 100 on its last day (23:59 and 10:00), Cash -> Bank 40 on the last
 * day of the month before.
 */
public class FinanceReportTest extends AppTest {

    /**
     * Returns midnight on the 1st of the current month.
     */
    public static Calendar firstDay() {
        Calendar day = Calendar.getInstance();
        // set(year, month, date, hour, minute, second) keeps the milliseconds from getInstance, so
        // the next line clears them to make the instant exact.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Returns the last day of the month that lies monthsBack before the current one, at
     * hour:minute. A negative monthsBack goes forward, so -1 gives next month's last day.
     */
    public static Calendar lastDay(int monthsBack, int hour, int minute) {
        Calendar day = firstDay();
        // Because firstDay is on the 1st, the month shift never clamps a day, and getActualMaximum
        // then gives that month's own length, from 28 to 31.
        day.add(Calendar.MONTH, -monthsBack);
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Seconds and milliseconds stay zero from firstDay; only the hour and minute are set.
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        return day;
    }

    /** Writes the books and opens the business. */
    public static ProjectActivity openBusiness() {
        signUp();
        shop();
        Account sales = account("Sales");
        // Two transactions fall at 00:00 on the 1st and one on the previous month's last day, so
        // the month and day filters meet boundary cases.
        transaction(sales, cash, 500, firstDay().getTimeInMillis());
        transaction(sales, bank, 1000, firstDay().getTimeInMillis());
        transaction(sales, cash, 70, lastDay(0, 23, 59).getTimeInMillis());
        transaction(cash, bank, 100, lastDay(0, 10, 0).getTimeInMillis());
        transaction(cash, bank, 40, lastDay(1, 23, 0).getTimeInMillis());
        return open();
    }

    /** Taps the business's report button. */
    public static FinanceReportActivity openReport(ProjectActivity business) {
        click(business.findViewById(android.R.id.content), R.id.fab_report);
        return start(FinanceReportActivity.class, nextStarted());
    }

    /**
     * Returns the view of the first attached fragment of the given class, or null when none is
     * attached.
     */
    public static View page(FinanceReportActivity report, Class<? extends Fragment> type) {
        for (Fragment fragment : report.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static int rows(View page, int list) {
        // The adapter's item count includes every row, not only the laid-out children.
        return ((RecyclerView) page.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void trialBalanceAndPages() {
        FinanceReportActivity report = openReport(openBusiness());
        View root = report.findViewById(android.R.id.content);

        // Sorted by name; what left an account is credit, what reached it debit
        RecyclerView table = page(report, SummaryTableFragment.class).findViewById(R.id.rv_summery);
        // Each account nets its moves: Bank 1000+100+40 = 1140 debit, Cash 500+70-100-40 = 430
        // debit, and Sales 500+1000+70 = 1570 credit.
        String[][] expected = {{"Bank", "$ 1140.0", "-"}, {"Cash", "$ 430.0", "-"}, {"Sales", "-", "$ 1570.0"}};
        assertEquals(3, table.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = table.getChildAt(i);
            assertEquals(expected[i][0], text(row, R.id.name));
            assertEquals(expected[i][1], text(row, R.id.debit));
            assertEquals(expected[i][2], text(row, R.id.credit));
        }

        String[] titles = {"Trial Balance", "Daily Transaction", "Monthly Transaction", "Cash Flow"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(root, R.id.indicator));
            // prev is hidden only on the first page and next only on the last, while the
            // activity's next button steps through the pages.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, root.findViewById(R.id.prev).getVisibility());
            assertEquals(i == 3 ? View.INVISIBLE : View.VISIBLE, root.findViewById(R.id.next).getVisibility());
            if (i < 3) {
                click(root, R.id.next);
            }
        }
        // One prev from the last page goes back to Monthly Transaction.
        click(root, R.id.prev);
        assertEquals("Monthly Transaction", text(root, R.id.indicator));
    }

    @Test
    public void dailyAndMonthlyFilters() {
        FinanceReportActivity report = openReport(openBusiness());

        View daily = page(report, DailyTransactionFragment.class);
        // This month's last day has the 70 and the 100, the 1st has the 500 and the 1000, and the
        // previous month's last day has only the 40, which gives 2, 2 and 1.
        Calendar[] days = {lastDay(0, 0, 0), firstDay(), lastDay(1, 0, 0)};
        int[] counts = {2, 2, 1};
        for (int i = 0; i < 3; i++) {
            click(daily, R.id.calendar);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Each round sets and confirms the picker, and the latest dialog is the one the
            // calendar button just opened.
            picker.updateDate(days[i].get(Calendar.YEAR), days[i].get(Calendar.MONTH), days[i].get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(counts[i], rows(daily, R.id.rv_transaction));
        }
        // The title follows the last date picked, formatted by Util.getStringDate.
        assertEquals("Transactions on " + com.prirovia.accountmanager.utils.Util.getStringDate(days[2].getTime()),
                text(daily, R.id.date_title));

        // Both ends of this month count, the month before has its own, the next none
        click(report.findViewById(android.R.id.content), R.id.next);
        View monthly = page(report, MonthlyTransactionFragment.class);
        // This month holds four transactions, from 00:00 on its 1st to 23:59 on its last day.
        assertEquals(4, rows(monthly, R.id.recycler_view));
        click(monthly, R.id.prev);
        assertEquals(1, rows(monthly, R.id.recycler_view));
        // A month left before its rows arrived adds none of them
        monthly.findViewById(R.id.next).performClick();
        click(monthly, R.id.prev);
        assertEquals(1, rows(monthly, R.id.recycler_view));
        click(monthly, R.id.next);
        click(monthly, R.id.next);
        // Two nexts from the previous month reach the month after this one, which has no
        // transactions.
        assertEquals(0, rows(monthly, R.id.recycler_view));
        // lastDay(-1, 0, 0) falls in next month, so its month-year text is what the header should
        // show.
        assertEquals(com.prirovia.accountmanager.utils.Util.getMonthYear(lastDay(-1, 0, 0).getTime()),
                text(monthly, R.id.month));
    }

    @Test
    @Config(qualifiers = "bn")
    public void cashFlowPerDay() {
        // The add transaction dialog gives the business's Cash account its Bangla name
        ProjectActivity business = openBusiness();
        click(business.findViewById(android.R.id.content), R.id.fab_transaction);
        FinanceReportActivity report = openReport(business);
        click(report.findViewById(android.R.id.content), R.id.next);
        click(report.findViewById(android.R.id.content), R.id.next);

        // One bar per day that moved cash: in minus out, green above zero, red below
        BarData data = ((BarChart) page(report, CashFlowFragment.class).findViewById(R.id.bar_chart)).getData();
        IBarDataSet bars = data.getDataSets().get(0);
        Calendar[] days = {lastDay(1, 0, 0), firstDay(), lastDay(0, 0, 0)};
        // Cash's daily net is -40 on the previous month's last day, +500 on the 1st, and +70-100 =
        // -30 on this month's last day; Sales to Bank 1000 never touches Cash and adds no bar.
        float[] amounts = {-40, 500, -30};
        int[] colours = {R.color.red, R.color.green, R.color.red};
        assertEquals(3, bars.getEntryCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(amounts[i], bars.getEntryForIndex(i).getY(), 0.001);
            assertEquals(report.getResources().getColor(colours[i]), bars.getColor(i));
            // The x-axis formatter maps bar index i to that day's date text, so the bars run in
            // date order.
            assertEquals(com.prirovia.accountmanager.utils.Util.getStringDate(days[i].getTime()),
                    report.<BarChart>findViewById(R.id.bar_chart).getXAxis().getValueFormatter().getFormattedValue(i, null));
        }
    }
}
