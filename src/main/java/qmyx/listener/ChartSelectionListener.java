package qmyx.listener;

import com.github.mikephil.charting.data.Entry;

import qmyx.highlight.ChartHighlight;

/**
 * Told which value of a chart the user picked.
 */
public interface ChartSelectionListener {
    void onValueSelected(Entry e, ChartHighlight h);

    void onNothingSelected();
}
