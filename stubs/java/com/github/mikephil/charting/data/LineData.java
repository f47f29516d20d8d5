// Stand-in for MPAndroidChart (com.github.mikephil.charting): the lines a LineChart draws and their value labels' formatter.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Arrays;
import java.util.List;

public class LineData {
    /** Read by LineChart. */
    public final List<LineDataSet> dataSets;
    public ValueFormatter valueFormatter = new ValueFormatter();

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
