package com.pellebex.oklife.Utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

// Y axis labels of the dashboard bar charts: the value with no decimals.
public class MyAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Math.round rounds half up, so 2.5 shows "3" and -2.5 shows "-2".
        return String.valueOf(Math.round(value));
    }
}
