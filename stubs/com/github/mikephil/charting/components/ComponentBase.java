// Stand-in for MPAndroidChart 3.0.x's ComponentBase: a chart part that can be switched off (the stand-in chart ignores it).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
