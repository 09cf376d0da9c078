package qmyx.formatter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels of a bar chart's values and positions: whole numbers without decimals, others with two.
 */
public class BarChartValueFormatter extends ValueFormatter {
    private final BarChart chart;

    public BarChartValueFormatter(BarChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
