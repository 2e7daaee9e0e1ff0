// Stand-in for MPAndroidChart 3.0.x's Legend: the chart's legend (the stand-in chart draws none).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
