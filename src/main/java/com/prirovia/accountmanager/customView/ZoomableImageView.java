/*
 * Image view that sends every touch to a ScaleGestureDetector and applies pinches to its own image
 * matrix. On the first pinch it copies the matrix the layout's scale type produced and switches to
 * MATRIX. Each later step multiplies a running scale, clamps it, and post-scales the matrix around
 * the gesture's focus point. The starting matrix is kept, so that reaching scale 1 puts the image
 * back exactly.
 */
package com.prirovia.accountmanager.customView;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image view that zooms with a pinch, between the size it first shows the image at and
 * MAX_SCALE times that, around the point between the two fingers.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector scaleDetector;
    private Matrix matrix = new Matrix();
    private Matrix startMatrix = new Matrix();
    /**
     * Running zoom relative to startMatrix, always between 1 and MAX_SCALE.
     */
    private float scale = 1f;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so later move and up events keep reaching the
        // detector; super is not called, so the view's own click handling never sees these events.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The first pinch starts from the matrix the layout's scale type placed the image
            // with; from then on the view is drawn with this class's own matrix.
            if (getScaleType() != ScaleType.MATRIX) {
                startMatrix.set(getImageMatrix());
                matrix.set(startMatrix);
                setScaleType(ScaleType.MATRIX);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
            // Applies only the step left after clamping, e.g. at scale 3.5 a pinch factor of 2
            // gives newScale 4 and factor 4 / 3.5 ≈ 1.14.
            float factor = newScale / scale;
            scale = newScale;
            if (scale == 1f) {
                // Fully zoomed out: back to where the image started, whatever the focus points were.
                matrix.set(startMatrix);
            } else {
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            }
            setImageMatrix(matrix);
            return true;
        }
    }
}
