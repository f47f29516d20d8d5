// Stand-in for MPAndroidChart (com.github.mikephil.charting): what LineChart needs to draw an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    /** Read by LineChart; NaN bounds follow the data. */
    public int textColor = Color.BLACK;
    public boolean drawAxisLine = true;
    public boolean drawGridLines = true;
    public int gridColor = Color.LTGRAY;
    public float granularity;
    public int labelCount = 6;
    public boolean forceLabelCount;
    public float axisMinimum = Float.NaN;
    public float axisMaximum = Float.NaN;
    public ValueFormatter valueFormatter = new ValueFormatter();

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** With force, exactly count labels evenly spread; else at most count, steps kept to the granularity. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabelCount = force;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
