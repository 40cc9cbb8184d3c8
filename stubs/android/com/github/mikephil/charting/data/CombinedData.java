/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because no
 * registry here serves that library. It keeps the library's public names for the subset the app
 * uses; the charts draw themselves with Canvas from these data objects.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Data of a combined chart: here the line data it is given. */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData lineData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        lineData = data;
        mDataSets.clear();
        if (data != null) {
            mDataSets.addAll(data.getDataSets());
            // The library does not copy the line data's value text size onto the combined data
            // here; this stub does.
            setValueTextSize(data.getValueTextSize());
        }
    }

    public LineData getLineData() {
        return lineData;
    }
}
