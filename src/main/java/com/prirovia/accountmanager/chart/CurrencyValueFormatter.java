/*
 * Chart value formatter that puts the currency string given at construction in front of the value,
 * rounded to two decimals.
 */
package com.prirovia.accountmanager.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Labels a bar with its value after the currency sign, e.g. "$120.00".
 */
public class CurrencyValueFormatter implements IValueFormatter {

    private String currency;

    public CurrencyValueFormatter(String currency) {
        this.currency = currency;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Locale.US keeps a dot as the decimal mark on every device; a negative value gets its
        // sign after the currency, e.g. -5.5 gives "$-5.50".
        return currency.concat(String.format(Locale.US, "%.2f", value));
    }
}
