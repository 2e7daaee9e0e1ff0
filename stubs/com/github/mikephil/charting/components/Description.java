// Stand-in for MPAndroidChart 3.0.x's Description: the chart's description text (the stand-in chart draws none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
