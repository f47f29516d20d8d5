// Stand-in for MPAndroidChart (com.github.mikephil.charting): a vertical axis (LineChart draws the left one).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
