// Stand-in for MPAndroidChart 3.0.x's BarChart: draws one plain bar per entry, labelled by the data's formatters.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {

    private static final float TEXT_SIZE_DP = 10f;
    private static final float BAR_SHARE = 0.8f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No shadows, grid, zoom, scrolling or animation: these setters change nothing.

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    /**
     * All bars side by side across the width, up from a baseline for values at or above zero and down for
     * those below; the value over (or under) each bar, the x axis label along the bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // Blank, where MPAndroidChart draws its no-data text.
            return;
        }
        int count = 0;
        float max = 0f;
        float min = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
                min = Math.min(min, set.getEntryForIndex(i).getY());
                count++;
            }
        }
        if (count == 0) {
            return;
        }

        paint.setTextSize(TEXT_SIZE_DP * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        float line = paint.getFontSpacing();
        float slot = (float) getWidth() / count;
        float scale = (getHeight() - 3 * line) / (max > min ? max - min : 1f);
        float baseline = line + max * scale;

        int n = 0;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++, n++) {
                BarEntry entry = set.getEntryForIndex(i);
                // Bars go in entry order, one equal slot each, whatever the entry's x, where
                // MPAndroidChart places each bar at its x; several sets stand side by side, not
                // overlaid.
                float x = (n + 0.5f) * slot;
                float end = baseline - entry.getY() * scale;
                paint.setColor(set.getColor(i));
                canvas.drawRect(x - slot * BAR_SHARE / 2, Math.min(end, baseline),
                        x + slot * BAR_SHARE / 2, Math.max(end, baseline), paint);

                paint.setColor(Color.DKGRAY);
                // The ViewPortHandler given is always null, where MPAndroidChart passes its own.
                canvas.drawText(data.getValueFormatter().getFormattedValue(entry.getY(), entry, s, null), x,
                        entry.getY() >= 0 ? end - paint.descent() : end - paint.ascent(), paint);
                // Every bar gets its own x label, where MPAndroidChart spaces labels by
                // granularity and label count.
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis), x,
                        getHeight() - paint.descent(), paint);
            }
        }
    }
}
