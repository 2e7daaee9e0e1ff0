// Stand-in for MPAndroidChart 3.0.x's BarDataSet: bars with their colours (the label is not kept).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> entries;
    private int[] colors = {Color.rgb(140, 234, 255)};

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    /**
     * The colour of the bar at this entry index; the colours repeat in turn.
     */
    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
