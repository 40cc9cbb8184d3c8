/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because no
 * registry here serves that library. It keeps the library's public names for the subset the app
 * uses; the charts draw themselves with Canvas from these data objects.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when the user selects a value by touching the chart, or clears the selection. */
public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
