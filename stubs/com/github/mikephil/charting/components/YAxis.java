// Stand-in for MPAndroidChart 3.0.x's YAxis: the stand-in chart draws no y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setDrawZeroLine(boolean enabled) {
    }
}
