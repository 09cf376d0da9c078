/*
 * Draws only a progress arc. It starts at 12 o'clock, runs clockwise and fills the view, inset by
 * half the stroke width so the stroke stays inside the bounds. loadAttributes reads max, the
 * stroke width and the colour from the CircleProgressBar styleable, and initPaint then copies them
 * into one fixed paint. setProgress stores the value and posts a redraw.
 */
package com.evsazo.lwblibrary.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evsazo.lwblibrary.ResourceIds;

/**
 * 只绘制进度弧线的圆形进度条
 */
public class CircleProgressBar3 extends View {

    private int progress,max = 100;

    private Paint paint;

    //画笔颜色
    private int color;

    private float strokeWidth;

    public CircleProgressBar3(Context context){
        this(context,null);
    }

    public CircleProgressBar3(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CircleProgressBar3(Context context,@Nullable AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        loadAttributes(context,attrs);
        initPaint();
    }

    /**
     * With null attrs, strokeWidth and color stay 0, so nothing visible is drawn. max keeps 100.
     */
    private void loadAttributes(Context context,AttributeSet attrs){
        if(attrs!=null){
            TypedArray lwbArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.CircleProgressBar,0,0);
            if(lwbArray!=null){
                max = lwbArray.getInt(ResourceIds.Styleable.CircleProgressBar_max,100);
                strokeWidth = lwbArray.getDimension(ResourceIds.Styleable.CircleProgressBar_strokeWidth,10);
                color = lwbArray.getColor(ResourceIds.Styleable.CircleProgressBar_progressColor,0xFFFF0000);
                lwbArray.recycle();
            }
        }
    }

    /**
     * Must run after loadAttributes, because the paint copies color and strokeWidth only here.
     */
    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(getWidth()==0||getHeight()==0)
            return;

        int width = getWidth();
        int height = getHeight();
        float offset = strokeWidth/2;

        // Example: a 100x100 view with stroke 10 gives an oval from 5 to 95, so the outer edge of
        // the stroke touches the bounds.
        RectF progressOval = new RectF(0+offset,0+offset,width-offset,height-offset);
        // Example: a progress of 50 with a max of 100 gives a 180° sweep, covering the right half
        // of the ring.
        float angle = (float) progress/max*360;
        if(progress>=0)
            canvas.drawArc(progressOval, -90, angle,false, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Redraws at the new size, since the oval is derived from getWidth and getHeight on every
        // draw.
        postInvalidate();
    }

    public void setProgress(int progress){
        this.progress = progress;
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }
}
