// Stand-in for MPAndroidChart 3.0.x's BarChart: draws one plain bar per entry, labelled by the data's formatters.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {

    private static final float AXIS_TEXT_SIZE_DP = 10f;
    private static final float MARGIN_DP = 8f;
    private static final float VALUE_GAP_DP = 3f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    private BarData data;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private float visibleXRangeMaximum;

    // Horizontal scrolling when not all bars fit (see setVisibleXRangeMaximum)
    private float scrollOffset;
    private float maxScrollOffset;
    private float lastTouchX;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * There is no zooming; bars that do not fit are reached by dragging sideways.
     */
    public void setPinchZoom(boolean enabled) {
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
        scrollOffset = 0;
    }

    public BarData getData() {
        return data;
    }

    /**
     * At most this many x units are shown at once; the rest scroll into view.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    /**
     * No animation: the bars are drawn at once.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }

        // Value ranges; the y range always holds the zero line
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = 0f;
        float yMax = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (yMax == yMin) {
            yMax = 1f;
        }

        float density = getResources().getDisplayMetrics().density;
        float margin = MARGIN_DP * density;
        valuePaint.setTextSize(data.getValueTextSize() * density);
        valuePaint.setTypeface(data.getValueTypeface() != null ? data.getValueTypeface() : Typeface.DEFAULT);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.DKGRAY);
        axisPaint.setTextSize(AXIS_TEXT_SIZE_DP * density);
        axisPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setStrokeWidth(density);

        IValueFormatter valueFormatter = data.getValueFormatter() != null
                ? data.getValueFormatter() : (value, entry, dataSetIndex, handler) -> String.valueOf(value);
        IAxisValueFormatter axisFormatter = xAxis.getValueFormatter() != null
                ? xAxis.getValueFormatter() : (value, axis) -> String.valueOf(value);
        boolean drawXLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        Paint.FontMetrics axisMetrics = axisPaint.getFontMetrics();
        float axisTextHeight = axisMetrics.descent - axisMetrics.ascent;

        // Room for the (rotated) x labels below the bars
        float labelsHeight = 0f;
        if (drawXLabels) {
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    String label = axisFormatter.getFormattedValue(set.getEntryForIndex(i).getX(), xAxis);
                    labelsHeight = Math.max(labelsHeight, rotatedHeight(axisPaint.measureText(label), axisTextHeight, angle));
                }
            }
        }

        float left = getPaddingLeft() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float top = getPaddingTop() + margin;
        float bottom = getHeight() - getPaddingBottom() - margin - (drawXLabels ? labelsHeight + margin / 2 : 0f);
        Paint.FontMetrics valueMetrics = valuePaint.getFontMetrics();
        float valueSpace = valueMetrics.descent - valueMetrics.ascent + VALUE_GAP_DP * density;
        float barsTop = top + (yMax > 0 ? valueSpace : 0f);
        float barsBottom = bottom - (yMin < 0 ? valueSpace : 0f);
        if (right <= left || barsBottom <= barsTop) {
            return;
        }

        float xFrom = xMin - 0.5f;
        float xRange = xMax - xMin + 1f;
        float visibleRange = visibleXRangeMaximum > 0 ? Math.min(xRange, visibleXRangeMaximum) : xRange;
        float scale = (right - left) / visibleRange;
        maxScrollOffset = (xRange - visibleRange) * scale;
        scrollOffset = Math.max(0f, Math.min(maxScrollOffset, scrollOffset));
        float halfBar = data.getBarWidth() * scale / 2;
        float zeroY = barsBottom - (0f - yMin) / (yMax - yMin) * (barsBottom - barsTop);
        int labelStep = (int) Math.max(1, Math.ceil(Math.max(xAxis.getGranularity(),
                visibleRange / xAxis.getLabelCount())));

        if (drawGridBackground) {
            barPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, barPaint);
        }

        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float centerX = left + (entry.getX() - xFrom) * scale - scrollOffset;
                if (centerX + halfBar < left || centerX - halfBar > right) {
                    continue;
                }
                if (s == 0 && xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                    axisPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(centerX, top, centerX, bottom, axisPaint);
                    axisPaint.setColor(Color.DKGRAY);
                }
                if (drawBarShadow) {
                    barPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(centerX - halfBar, barsTop, centerX + halfBar, barsBottom, barPaint);
                }

                float valueY = barsBottom - (entry.getY() - yMin) / (yMax - yMin) * (barsBottom - barsTop);
                bar.set(centerX - halfBar, Math.min(valueY, zeroY), centerX + halfBar, Math.max(valueY, zeroY));
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, barPaint);

                // The value sits beyond the bar's end (or just inside it), on the side away from zero
                String value = valueFormatter.getFormattedValue(entry.getY(), entry, s, viewPortHandler);
                float gap = VALUE_GAP_DP * density;
                boolean positive = entry.getY() >= 0;
                float baseline;
                if (drawValueAboveBar) {
                    baseline = positive ? bar.top - gap - valueMetrics.descent : bar.bottom + gap - valueMetrics.ascent;
                } else {
                    baseline = positive ? bar.top + gap - valueMetrics.ascent : bar.bottom - gap - valueMetrics.descent;
                }
                canvas.drawText(value, centerX, baseline, valuePaint);

                if (s == 0 && drawXLabels && i % labelStep == 0) {
                    String label = axisFormatter.getFormattedValue(entry.getX(), xAxis);
                    float height = rotatedHeight(axisPaint.measureText(label), axisTextHeight, angle);
                    canvas.save();
                    canvas.translate(centerX, bottom + margin / 2 + height / 2);
                    canvas.rotate(xAxis.getLabelRotationAngle());
                    canvas.drawText(label, 0, -(axisMetrics.ascent + axisMetrics.descent) / 2, axisPaint);
                    canvas.restore();
                }
            }
        }
        canvas.restore();

        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
        }
        if ((axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled())
                || (axisRight.isEnabled() && axisRight.isDrawZeroLineEnabled())) {
            canvas.drawLine(left, zeroY, right, zeroY, axisPaint);
        }
    }

    private static float rotatedHeight(float width, float height, double angle) {
        return (float) (Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maxScrollOffset <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = Math.max(0f, Math.min(maxScrollOffset, scrollOffset + lastTouchX - event.getX()));
                lastTouchX = event.getX();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
