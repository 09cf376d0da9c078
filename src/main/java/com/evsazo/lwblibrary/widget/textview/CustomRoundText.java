/*
 * Text view that paints a filled, anti-aliased circle behind its text and always measures itself
 * as a square. Every constructor calls initPaint, so the paint exists before setColor can be
 * called. setColor changes the paint and invalidates, so the new color shows on the next draw.
 * setSize only stores a value, which onMeasure reads on the next measure pass when neither
 * dimension is EXACTLY.
 */
package com.evsazo.lwblibrary.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomRoundText extends AppCompatTextView {
    private Rect bounds;
    private Paint paint;

    // 默认参数值
    private int color = Color.RED;
    private int size = 20;

    public CustomRoundText(Context context) {
        super(context);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景色
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取widthMeasureSpec和heightMeasureSpec的测量模式以及尺寸
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 若widthMeasureSpec和heightMeasureSpec的测量模式均为确定值或者其中之一为确定值，取两者中较大的尺寸作为正方形边长
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            // Example: a width of EXACTLY 100 with a height of AT_MOST 60 gives a 100 by 100 view.
            // The larger spec size wins even when it comes from the non-exact side.
            int mSize = Math.max(widthSize, heightSize);
            setMeasuredDimension(mSize, mSize);
        } else { // 否则使用 setSize 设置的尺寸
            // Here the text is not measured at all. With wrap_content on both sides and the
            // default size, the view is 20 by 20 px.
            setMeasuredDimension(size, size);
        }
    }

    public CustomRoundText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setSize(int size) {
        this.size = size;
    }

    public CustomRoundText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        bounds = new Rect();
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }
}
