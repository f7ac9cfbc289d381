// Stand-in for the chart library's BarDataSet (entries + colors of one bar series).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> mValues;
    private final String mLabel;
    private int[] mColors = {Color.rgb(140, 234, 255)};
    private boolean mDrawIcons = true;
    private boolean mDrawValues = true;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mValues = yVals;
        mLabel = label;
    }

    public List<BarEntry> getValues() {
        return mValues;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    /**
     * Only stored; this stub never draws values or icons, while the library does when these flags
     * are on.
     */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }
}
