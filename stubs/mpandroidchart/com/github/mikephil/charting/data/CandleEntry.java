// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.CandleEntry): one candle at x; its
// value is the close.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, close);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
