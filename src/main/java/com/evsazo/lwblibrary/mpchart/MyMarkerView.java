/*
 * Draws the chart marker shown over a highlighted entry: a text label and a small dot. Candle
 * entries show their high value. Other entries show their y value, unless maxValue is positive. In
 * that case the marker switches to the selected background and dot color and shows the day and
 * income amount of the ChartColumnBean at the entry's x index. If x is past the end of the list,
 * the marker is hidden instead. getOffset places the marker centered above the point.
 */
package com.evsazo.lwblibrary.mpchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.bean.chart.ChartColumnBean;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.widget.textview.CustomRoundText;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import qmyx.highlight.ChartHighlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {

    private List<ChartColumnBean> chartColumnBeans;
    private TextView tvMarker;
    private CustomRoundText dotView;
    /**
     * In the shown code this only acts as a switch: a positive value selects the column-bean
     * display.
     */
    private float maxValue = 0;
    private int norBg = ResourceIds.DrawableIds.marker_normal_bg;
    private int selectBg = ResourceIds.DrawableIds.marker_select_bg;
    private int norDotColor = Color.parseColor("#06883D");
    private int selDotColor = Color.parseColor("#DD1A21");
    private OnMarkerClickListener markerClickListener;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvMarker = findViewById(ResourceIds.ViewIds.marker_text);
        dotView = findViewById(ResourceIds.ViewIds.marker_dot);
        // The dot size is fixed at 5 for every marker.
        dotView.setSize(5);
    }


    @Override
    public void refreshContent(Entry e, ChartHighlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // The value is formatted with zero decimals and with thousands separators.
            tvMarker.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            if (maxValue > 0) {
                tvMarker.setBackgroundResource(selectBg);
                dotView.setColor(selDotColor);
                LogUtil.Companion.getInstance().d("==x:" + e.getX());
                // setChartColumnBeans must be called before a positive maxValue is set, because
                // the list is read here without a null check. getX() is truncated to an int index.
                if (e.getX() < chartColumnBeans.size()) {
                    ChartColumnBean chartColumnBean = chartColumnBeans.get((int) e.getX());
                    tvMarker.setText(chartColumnBean.getDay() + "\n" + chartColumnBean.getIncomeAmount());
                    tvMarker.setVisibility(VISIBLE);
                    dotView.setVisibility(VISIBLE);
                } else {
                    // An out-of-range x hides both the text and the dot, so the marker shows
                    // nothing for that point.
                    tvMarker.setText("0.0");
                    tvMarker.setVisibility(INVISIBLE);
                    dotView.setVisibility(INVISIBLE);
                }
            } else
                tvMarker.setText(Utils.formatNumber(e.getY(), 0, true));
        }
        // The superclass call comes last so that the marker is measured and laid out with the text
        // just set.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Width 100 and height 40 give an offset of (-50, -40), which centers the marker
        // horizontally with its bottom edge at the point. The division is an integer division.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public void setChartColumnBeans(List<ChartColumnBean> chartColumnBeans) {
        this.chartColumnBeans = chartColumnBeans;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setNorBg(int norBg) {
        this.norBg = norBg;
    }

    public void setNorDotColor(int norDotColor) {
        this.norDotColor = norDotColor;
    }

    public void setOnMakerClickListener(OnMarkerClickListener onMakerClickListener) {
        markerClickListener = onMakerClickListener;
    }

    public void setSelDotColor(int selDotColor) {
        this.selDotColor = selDotColor;
    }

    public void setSelectBg(int selectBg) {
        this.selectBg = selectBg;
    }

    public interface OnMarkerClickListener {
        void onMarkerClick(String text);
    }
}
