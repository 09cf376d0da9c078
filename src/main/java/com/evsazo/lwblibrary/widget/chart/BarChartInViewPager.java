package com.evsazo.lwblibrary.widget.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * The bar chart placed inside a ViewPager page (the earnings tab of the talent centre): while it is zoomed in, a
 * sideways drag scrolls the bars and the pager does not take it (BarChart keeps the parent from intercepting then).
 */
public class BarChartInViewPager extends BarChart {

    public BarChartInViewPager(Context context) {
        super(context);
    }

    public BarChartInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
