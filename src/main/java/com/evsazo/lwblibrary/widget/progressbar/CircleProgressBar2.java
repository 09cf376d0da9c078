/*
 * Draws a ring progress bar with an icon that rides on the circle at the end of the progress arc.
 * loadAttributes reads the sizes, colours, max and icon resource from the CircleProgressBar
 * styleable, and initPaints then copies them into paints that have no setters. For that reason the
 * constructor must call the two in this order. setProgress stores the value and posts a redraw,
 * and onDraw turns progress/max into a sweep and draws the track, the arc and the icon. The icon
 * bitmap is recycled on detach and decoded again on the next draw.
 */
package com.evsazo.lwblibrary.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.utils.Recycler;

/**
 * 在圆形进度条上部分设置图标
 */
public class CircleProgressBar2 extends View {

    /**
     * progress starts at 0; max stays 100 unless the max attribute is set.
     */
    private int progress,max = 100;

    private Paint progressPaint,textPaint,bitmapPaint,trackPaint;

    //直径
    private float diameter;

    //画笔颜色
    private int progressColor,textColor,trackColor;

    private float strokeWidth,innerSize,textHeight;

    /**
     * Side of the square icon in pixels. onDraw also shrinks the drawing area by this amount so
     * the icon has room at the edges.
     */
    private float imageSize = 20;

    private int imageResId = 0;

    /**
     * Stays null when no image attribute is given, since decoding only happens for a non-zero
     * imageResId.
     */
    private Bitmap bitmap = null;

    public CircleProgressBar2(Context context){
        this(context,null);
    }

    public CircleProgressBar2(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CircleProgressBar2(Context context,@Nullable AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        loadAttributes(context,attrs);
        initPaints();
    }

    /**
     * With null attrs every size and colour keeps its Java default of 0, so the stroke width and
     * diameter are 0 and the colours are transparent, while max keeps 100 and imageSize keeps 20.
     */
    private void loadAttributes(Context context,AttributeSet attrs){
        if(attrs!=null){
            TypedArray lwbArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.CircleProgressBar,0,0);
            if(lwbArray!=null){
                imageResId = lwbArray.getResourceId(ResourceIds.Styleable.CircleProgressBar_image,0);
                max = lwbArray.getInt(ResourceIds.Styleable.CircleProgressBar_max,100);
                //设置直径
                diameter = lwbArray.getDimension(ResourceIds.Styleable.CircleProgressBar_diameter,80);
                strokeWidth = lwbArray.getDimension(ResourceIds.Styleable.CircleProgressBar_strokeWidth,10);
                imageSize = lwbArray.getDimension(ResourceIds.Styleable.CircleProgressBar_imageSize,20);
                trackColor = lwbArray.getColor(ResourceIds.Styleable.CircleProgressBar_trackColor, Color.TRANSPARENT);
                progressColor = lwbArray.getColor(ResourceIds.Styleable.CircleProgressBar_progressColor,0xFFFF0000);
                textColor = lwbArray.getColor(ResourceIds.Styleable.CircleProgressBar_textColor,0xFFFFFFFF);
                lwbArray.recycle();

                // Decoded once here. onDraw decodes again only after Recycler reports the bitmap
                // recycled.
                if(imageResId!=0)
                    bitmap = BitmapFactory.decodeResource(getResources(),imageResId);
            }
        }
    }

    /**
     * Must run after loadAttributes, because each paint copies the colour and width fields at this
     * moment and nothing updates them later.
     */
    private void initPaints(){
        //绘制图标
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint= new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // The text size is half the diameter, so a diameter of 80 px gives 40 px text.
        textPaint.setTextSize(diameter/2);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height, from top of ascent to bottom of descent. For example, an ascent of -30
        // and a descent of 8 give 38.
        textHeight = fontMetrics.descent+ Math.abs(fontMetrics.ascent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the icon when the view leaves the window. onDraw then decodes it again if the view
        // is drawn once more.
        Recycler.recycle(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before layout has given the view a size.
        if(getWidth()==0||getHeight()==0)
            return;

        //视图宽度
        int width = (int) (getWidth()-imageSize);
        // Example: a 200x200 view with imageSize 20 gives width and height of 180 and an offset of
        // 10. The circle centre is then 180/2 + 10 = 100, the middle of the view.
        int height = (int) (getHeight()-imageSize);
        int offset = (int) (imageSize/2);
        // The oval extends diameter pixels on each side of the centre, so a diameter of 80 makes a
        // 160 px square.
        RectF progressOval = new RectF(width/2 - diameter+offset, height/2 - diameter+offset, width/2 + diameter+offset, height/2 + diameter+offset);
        canvas.drawArc(progressOval, 0, 360,false, trackPaint);
        // Example: a progress of 30 with a max of 120 gives 0.25 × 360 = 90 degrees.
        float angle = (float) progress/max*360;
        if(progress>=0){
            canvas.drawArc(progressOval, 0, 0,false, progressPaint);
            // Starts at -90 degrees (12 o'clock) and sweeps clockwise by angle.
            canvas.drawArc(progressOval, -90, angle,false, progressPaint);
        }

        // Restores the icon after onDetachedFromWindow recycled it, as long as a resource id is
        // known.
        if(Recycler.isRecycled(bitmap)){
            if(imageResId!=0)
                bitmap = BitmapFactory.decodeResource(getResources(),imageResId);
        }
        if(!Recycler.isRecycled(bitmap)){
            Rect src = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
            int bitW = (int) imageSize;
            int bitH = (int) imageSize;

            //圆中心坐标
            double centerX = (double) width/2;
            double centerY = (double) height/2;

            // The icon sits at the end angle of the arc. For example, 25/100 gives end = 0°, so
            // cos is 1 and sin is 0, which places the icon at the right of the circle.
            double start = (double) -90;
            double end = angle+start;
            double sinEnd = Math.sin(end*Math.PI/180);
            double cosEnd = Math.cos(end*Math.PI/180);

            //以半宽作为图标所在圆的半径
            double iLeft = (int) (Math.abs(imageSize-strokeWidth)/2);
            // The circle point is shifted up and left by iLeft, then back by offset. With
            // imageSize 20 and strokeWidth 10, iLeft is 5.
            int left = (int) (centerX+centerX*cosEnd-iLeft + offset);
            int top = (int) (centerY+centerX*sinEnd-iLeft + offset);
            Rect dst = new Rect(left,top,left+bitW,top+bitH);
            canvas.drawBitmap(bitmap,src,dst,bitmapPaint);
        }
    }

    /**
     * Accepts any int without clamping. A negative value skips the progress arc in onDraw.
     */
    public void setProgress(int progress){
        this.progress = progress;
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }
}
