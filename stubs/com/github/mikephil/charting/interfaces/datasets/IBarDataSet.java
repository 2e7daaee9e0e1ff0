// Stand-in for MPAndroidChart 3.0.x's IBarDataSet: the bars of one data set, as the chart reads them.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor(int index);
}
