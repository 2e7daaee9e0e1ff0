// Stand-in for MPAndroidChart 3.0.x's BarData: the data sets of a bar chart and the formatter of their values.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {

    private final List<IBarDataSet> dataSets;
    private IValueFormatter valueFormatter;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    // The stand-in chart sizes the bars and the text itself: these setters change nothing.

    public void setValueTextSize(float size) {
    }

    public void setValueTypeface(Typeface typeface) {
    }

    public void setBarWidth(float barWidth) {
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        // Kept here for all sets, where MPAndroidChart hands it to each data set.
        this.valueFormatter = valueFormatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
