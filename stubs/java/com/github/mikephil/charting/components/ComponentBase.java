// Stand-in for MPAndroidChart (com.github.mikephil.charting): a part of the chart that can be switched off
// (the description and legend, which this LineChart never draws, and the axes).
package com.github.mikephil.charting.components;

public class ComponentBase {
    /** Read by LineChart. */
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
