package com.pellebex.oklife.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

// X axis labels of the dashboard bar charts: the bar's x position as a whole number.
public class DayAxisValueFormatter implements IAxisValueFormatter {
    private final BarChart chart;

    public DayAxisValueFormatter(BarChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.9 is labelled "2" and -0.7 is labelled "0".
        return String.valueOf((int) value);
    }
}
