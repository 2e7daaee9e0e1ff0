/*
 * Axis value formatter that maps an x position to the date at the same index in the list it was
 * given.
 */
package com.prirovia.accountmanager.ui.ad;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Labels the x axis with the date of the bar at each index; positions without a bar get "".
 */
public class DateAxisFormatter implements IAxisValueFormatter {

    private List<String> dates;

    public DateAxisFormatter(List<String> dates) {
        this.dates = dates;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.7 gives index 2 and -0.5 gives 0, which is in
        // range.
        int index = (int) value;
        if (index < 0 || index >= dates.size()) {
            return "";
        }
        return dates.get(index);
    }
}
