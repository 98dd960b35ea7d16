// Replacement for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served). The
// app only places it in a layout and gives it no data, so it is an empty view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
