// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.BarChart): draws the bars of its
// BarData against a left value axis (labels outside), a right axis and an x axis with a label under
// each bar. Zoomed in by its ViewPortHandler, it shows part of the bars and scrolls sideways on a
// drag; a tap picks a bar, which is highlighted and gets the MarkerView over it.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import qmyx.highlight.ChartHighlight;

public class BarChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final GestureDetector gestures;
    private BarData mData;
    private MarkerView marker;
    private ChartHighlight highlight;
    private BarEntry highlighted;
    private boolean pinchZoom;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean fitBars;
    private boolean highlightFullBar;
    private boolean highlightPerDrag = true;
    private float phaseY = 1f;
    private float xMin;
    private float xMax;
    private float yDataMin;
    private float yDataMax;
    /** How far, in x units, the shown part starts after the first bar's slot. */
    private float offsetX;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(dp(10));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                pick(e.getX());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mViewPortHandler.getScaleX() > 1f) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    scrollBy(dx);
                }
                return true;
            }
        });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setData(BarData data) {
        this.mData = data;
        highlight = null;
        highlighted = null;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yDataMin = Float.MAX_VALUE;
        yDataMax = -Float.MAX_VALUE;
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                for (BarEntry entry : set.getEntries()) {
                    xMin = Math.min(xMin, entry.getX());
                    xMax = Math.max(xMax, entry.getX());
                    yDataMin = Math.min(yDataMin, entry.getY());
                    yDataMax = Math.max(yDataMax, entry.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 0;
            yDataMin = 0;
            yDataMax = 0;
        }
        offsetX = Math.min(offsetX, maxOffset());
        invalidate();
    }

    /** Takes the data away; the chart is empty. */
    public void clear() {
        mData = null;
        highlight = null;
        highlighted = null;
        offsetX = 0;
        invalidate();
    }

    /** Bars grow from the bottom to their values in durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Scrolls so that xValue is at the left edge, as far as the bars reach. */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        offsetX = Math.max(0f, Math.min(xValue - (xMin - 0.5f), maxOffset()));
        invalidate();
    }

    private float totalRange() {
        return xMax - xMin + 1f;
    }

    private float visibleRange() {
        return totalRange() / mViewPortHandler.getScaleX();
    }

    private float maxOffset() {
        return Math.max(0f, totalRange() - visibleRange());
    }

    private void scrollBy(float dxPixels) {
        if (content.width() <= 0) {
            return;
        }
        offsetX = Math.max(0f, Math.min(offsetX + dxPixels * visibleRange() / content.width(), maxOffset()));
        invalidate();
    }

    private float px(float x) {
        return content.left + (x - (xMin - 0.5f) - offsetX) * content.width() / visibleRange();
    }

    private float yMin() {
        return mAxisLeft.min(yDataMin);
    }

    private float yMax() {
        return mAxisLeft.max(yDataMin, yDataMax);
    }

    private float py(float y) {
        float range = yMax() - yMin();
        float fraction = range == 0 ? 0 : (y - yMin()) / range;
        return content.bottom - fraction * content.height() * phaseY;
    }

    private void pick(float touchX) {
        if (mData == null) {
            return;
        }
        float half = mData.getBarWidth() / 2f;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            for (BarEntry entry : mData.getDataSets().get(i).getEntries()) {
                if (touchX >= px(entry.getX() - half) && touchX <= px(entry.getX() + half)) {
                    if (entry == highlighted) {
                        highlight = null;
                        highlighted = null;
                    } else {
                        highlight = new ChartHighlight(entry.getX(), entry.getY(), i);
                        highlighted = entry;
                    }
                    invalidate();
                    return;
                }
            }
        }
        highlight = null;
        highlighted = null;
        invalidate();
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0;
        }
        float widest = 0;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            widest = Math.max(widest, textPaint.measureText(axis.label(labelValue(i, axis.getLabelCount()))));
        }
        return widest + dp(6);
    }

    private float labelValue(int index, int count) {
        return yMin() + (yMax() - yMin()) * index / (count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = textPaint.descent() - textPaint.ascent();
        float xLabels = mXAxis.isEnabled() ? textHeight + dp(4) : 0;
        content.set(getPaddingLeft() + labelWidth(mAxisLeft), getPaddingTop() + dp(8),
                getWidth() - getPaddingRight() - labelWidth(mAxisRight),
                getHeight() - getPaddingBottom() - (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabels : 0));
        if (mData == null || content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, mAxisLeft, content.left - dp(3), Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, content.right + dp(3), Paint.Align.LEFT);
        canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                float left = px(entry.getX() - half);
                float right = px(entry.getX() + half);
                if (right < content.left || left > content.right) {
                    continue;
                }
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.getColor());
                float top = Math.min(py(entry.getY()), py(0));
                float bottom = Math.max(py(entry.getY()), py(0));
                canvas.drawRect(left, top, right, bottom, paint);
                if (entry == highlighted && set instanceof BarDataSet) {
                    BarDataSet barSet = (BarDataSet) set;
                    paint.setColor(barSet.getHighLightColor());
                    paint.setAlpha(barSet.getHighLightAlpha());
                    canvas.drawRect(left, highlightFullBar ? content.top : top, right, bottom, paint);
                }
                drawValue(canvas, set, entry, (left + right) / 2, top, bottom);
                if (mXAxis.isEnabled()) {
                    textPaint.setColor(mXAxis.getTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                            ? content.bottom + dp(2) - textPaint.ascent() : content.top - textPaint.descent();
                    canvas.drawText(mXAxis.label(entry.getX()), (left + right) / 2, y, textPaint);
                }
            }
        }
        canvas.restore();
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (marker != null && highlighted != null && highlight != null) {
            marker.refreshContent(highlighted, highlight);
            marker.draw(canvas, px(highlighted.getX()), py(highlighted.getY()));
        }
    }

    private void drawValue(Canvas canvas, IBarDataSet set, BarEntry entry, float x, float top, float bottom) {
        if (!(set instanceof BarDataSet) || !((BarDataSet) set).isDrawValuesEnabled()) {
            return;
        }
        BarDataSet barSet = (BarDataSet) set;
        textPaint.setColor(barSet.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float size = textPaint.getTextSize();
        textPaint.setTextSize(dp(barSet.getValueTextSize()));
        String text = barSet.getValueFormatter() != null
                ? barSet.getValueFormatter().getFormattedValue(entry.getY()) : String.valueOf(entry.getY());
        float y = drawValueAboveBar ? top - textPaint.descent() - dp(2) : top - textPaint.ascent() + dp(2);
        canvas.drawText(text, x, Math.min(y, bottom), textPaint);
        textPaint.setTextSize(size);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float labelX, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = labelValue(i, count);
            float y = content.bottom - content.height() * i / (count - 1);
            if (axis.getAxisDependency() == YAxis.AxisDependency.LEFT && axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.rgb(225, 225, 225));
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                textPaint.setColor(axis.getTextColor());
                textPaint.setTextAlign(align);
                canvas.drawText(axis.label(value), labelX, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
