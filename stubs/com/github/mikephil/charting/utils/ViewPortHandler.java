// Stand-in for MPAndroidChart 3.0.x's ViewPortHandler: only passed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
