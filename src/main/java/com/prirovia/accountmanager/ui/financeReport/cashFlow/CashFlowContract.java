/*
 * Callback through which the cash flow presenter hands per-date entries to the chart.
 */
package com.prirovia.accountmanager.ui.financeReport.cashFlow;

import com.prirovia.accountmanager.model.CashFlow;

import java.util.List;

public interface CashFlowContract {
    interface CashFlowView {
        void showCashFlow(List<CashFlow> cashFlowList);
    }
}
