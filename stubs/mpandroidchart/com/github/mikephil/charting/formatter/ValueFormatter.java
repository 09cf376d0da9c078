// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.ValueFormatter): the text of a
// value or an axis label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
