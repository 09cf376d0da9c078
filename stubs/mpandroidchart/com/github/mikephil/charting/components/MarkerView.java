// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.MarkerView): the view drawn
// over the selected value, made from a layout; subclasses fill it in refreshContent.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;

import qmyx.highlight.ChartHighlight;

public class MarkerView extends RelativeLayout {
    private View mChartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(View chart) {
        mChartView = chart;
    }

    /** Where to draw the marker relative to the value's point. */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /** Shows e; subclasses set their content first, then call this to size the marker. */
    public void refreshContent(Entry e, ChartHighlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker with its offset from (posX, posY), kept inside the chart. */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float x = posX + offset.x;
        float y = posY + offset.y;
        if (mChartView != null) {
            x = Math.max(0, Math.min(x, mChartView.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, mChartView.getHeight() - getHeight()));
        }
        int saved = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
