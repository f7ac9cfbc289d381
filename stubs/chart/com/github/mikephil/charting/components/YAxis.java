// Stand-in for the chart library's YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float mSpacePercentTop = 10f;

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    /**
     * Only stored; the bar heights ignore it.
     */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }
}
