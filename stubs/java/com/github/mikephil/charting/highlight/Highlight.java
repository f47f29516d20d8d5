// Stand-in for MPAndroidChart (com.github.mikephil.charting): the highlight LineChart passes to its marker; the entry
// itself goes with it, so it carries nothing more.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
