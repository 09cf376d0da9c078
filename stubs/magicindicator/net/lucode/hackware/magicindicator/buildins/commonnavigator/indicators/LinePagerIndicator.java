// Stand-in for MagicIndicator (...commonnavigator.indicators.LinePagerIndicator): a rounded line
// under the selected tab title that slides and changes colour as the pager scrolls. Its width is
// the title's (MODE_MATCH_EDGE), the title text's (MODE_WRAP_CONTENT) or lineWidth (MODE_EXACTLY).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

import app.ui.util.ColorUtils;
import qmyx.item.TabItem;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors;
    private List<TabItem> items;
    private int position;
    private float offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        mLineHeight = dp(3);
        mLineWidth = dp(10);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mMode = mode;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        mStartInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        mEndInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.mRoundRadius = roundRadius;
    }

    public void setColors(Integer... mColors) {
        this.mColors = Arrays.asList(mColors);
    }

    /** Left and right of the line under the title at index. */
    private float[] lineEdges(int index) {
        TabItem item = items.get(index);
        float left;
        float right;
        if (mMode == MODE_WRAP_CONTENT) {
            left = item.contentLeft;
            right = item.contentRight;
        } else if (mMode == MODE_EXACTLY) {
            left = item.left + (item.width() - mLineWidth) / 2;
            right = left + mLineWidth;
        } else {
            left = item.left;
            right = item.right;
        }
        return new float[]{left, right};
    }

    private void updateLine() {
        if (items == null || items.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(position, 0), items.size() - 1);
        int next = Math.min(current + 1, items.size() - 1);
        float[] from = lineEdges(current);
        float[] to = lineEdges(next);
        float left = from[0] + (to[0] - from[0]) * mStartInterpolator.getInterpolation(offset);
        float right = from[1] + (to[1] - from[1]) * mEndInterpolator.getInterpolation(offset);
        float bottom = getHeight();
        lineRect.set(left, bottom - mLineHeight, right, bottom);
        if (mColors != null && !mColors.isEmpty()) {
            int fromColor = mColors.get(current % mColors.size());
            int toColor = mColors.get(next % mColors.size());
            paint.setColor(ColorUtils.interpolateColor(offset, fromColor, toColor));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty()) {
            return;
        }
        canvas.drawRoundRect(lineRect, mRoundRadius, mRoundRadius, paint);
    }

    @Override
    public void onItemsChanged(List<TabItem> items) {
        this.items = items;
        updateLine();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        this.position = position;
        this.offset = offset;
        updateLine();
    }

    @Override
    public void onPageSelected(int position) {
        if (offset == 0f) {
            this.position = position;
            updateLine();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
