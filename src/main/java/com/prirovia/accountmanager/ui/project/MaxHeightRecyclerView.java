/*
 * Caps the height of a RecyclerView. The pixel limit is worked out once when the view is built,
 * and onMeasure then always hands the superclass an AT_MOST spec of that size. As a result the
 * list wraps short content and scrolls once its rows need more room.
 */
package com.prirovia.accountmanager.ui.project;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A list that grows with its content up to MAX_HEIGHT_DP and scrolls beyond that, so an open
 * section of the business screen never pushes the other section off the screen.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private static final int MAX_HEIGHT_DP = 300;

    private int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The dp value is scaled by the screen density, so 300dp becomes 900px at density 3.0; the
        // cast drops any fraction.
        maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_HEIGHT_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's own height spec is replaced, not combined, so the list measures to at most
        // maxHeight whatever mode the parent passed.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
