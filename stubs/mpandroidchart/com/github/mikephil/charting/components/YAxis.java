// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.YAxis): a vertical axis, its
// range and its labels.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency dependency;
    private int labelCount = 6;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private Float axisMinimum;
    private Float axisMaximum;
    private boolean drawZeroLine;
    private boolean inverted;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** Room above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /** The bottom of the axis for data from dataMin to dataMax. */
    public float min(float dataMin) {
        return axisMinimum != null ? axisMinimum : Math.min(0f, dataMin);
    }

    /** The top of the axis for data from dataMin to dataMax. */
    public float max(float dataMin, float dataMax) {
        if (axisMaximum != null) {
            return axisMaximum;
        }
        float range = dataMax - min(dataMin);
        return dataMax + (range == 0 ? 1 : range * spaceTop / 100f);
    }
}
