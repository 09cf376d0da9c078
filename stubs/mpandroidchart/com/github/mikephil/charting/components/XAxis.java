// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.XAxis): the horizontal axis,
// one label under each bar.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    /** Widest label, in pixels. */
    public int mLabelWidth = 1;
    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
