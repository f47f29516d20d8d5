// Stand-in for MPAndroidChart (com.github.mikephil.charting): a point, here the marker's offset from its entry.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
