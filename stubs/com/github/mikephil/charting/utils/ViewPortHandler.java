// Stand-in for MPAndroidChart 3.0.x's ViewPortHandler: only in value formatters' signature (the stand-in chart passes null).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
