/*
 * An MPAndroidChart bar data set that overrides the per-bar colour lookup, so a bar's colour
 * follows its entry's y value instead of cycling through the colour list.
 */
package com.prirovia.accountmanager.chart;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Colours each bar by its sign: the first colour given to setColors for a day that ends with
 * money in (or nothing), the second for a day that ends with money out.
 */
public class CashFlowDataSet extends BarDataSet {

    public CashFlowDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getColor(int index) {
        // Zero counts as positive, e.g. y = 0 gets colour 0 and y = -0.5 gets colour 1; this
        // lookup never asks for a colour past index 1.
        if (getEntryForIndex(index).getY() >= 0) {
            return super.getColor(0);
        }
        return super.getColor(1);
    }
}
