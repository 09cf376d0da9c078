/*
 * Draws a horizontal bar split into levels. It has a rounded track centred one third of the way
 * down, level markers with percentage labels below it, a gradient fill whose length follows an
 * animated ratio, and an optional cursor drawable under the fill end. Level names and values come
 * from resource arrays, and colours and sizes come from the SectionProgressBar styleable. The
 * constructor runs initPaints last so the paints copy those values. setCurrent maps a value
 * through the RatioPolicy and animates animatedRatio, and each animation frame invalidates so
 * onDraw repaints the fill. The fill's gradient shader is rebuilt on every measure pass.
 */
package com.evsazo.lwblibrary.widget.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evsazo.lwblibrary.ResourceIds;

public class SectionProgressBar extends View {

    /**
     * Default colour for the level markers. As an ARGB int, -1 is opaque white.
     */
    private static final int NO_COLOR = -1;
    private static final long DEFAULT_DURATION = 1000;
    /**
     * Start value of every fill animation, and the initial value of each ratio field.
     */
    private static final float MIN_RATIO = 0.001f;
    private static final int DEFAULT_SECTION_BACKGROUND_COLOR = Color.parseColor("#ececec");
    private static final int DEFAULT_SECTION_FOREGROUND_COLOR = Color.parseColor("#b93a2c");
    private static final int DEFAULT_LEVEL_TEXT_COLOR = Color.parseColor("#dd000000");
    private static final int DEFAULT_LIGHT_TEXT_COLOR = Color.parseColor("#89000000");

    private Paint sectionBackgroundPaint, sectionForegroundPaint, levelTextPaint, lightTextPaint;
    private Shader shader;

    private String[] levels;
    private int[] levelValues;
    private int sectionBackgroundColor, sectionForegroundColor, sectionSpaceColor, levelTextColor, lightTextColor;
    private float current = MIN_RATIO;

    private long transitionDuration = DEFAULT_DURATION;
    /**
     * animatedRatio is the fraction of the content width that drawCursor fills. Only
     * onAnimationUpdate changes it.
     */
    private float barHeight, levelTextSize, lightTextSize, animatedRatio = MIN_RATIO;
    private ValueAnimator animator;
    private RatioPolicy ratioPolicy;
    private Drawable cursorDrawable;
    private int[] sectionShaderColors = {0xfff5f5ff, 0xff3333fb};
    /**
     * Written by the default ratio policy each time it computes a ratio.
     */
    private float lastRatio = MIN_RATIO;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Paint colours and sizes are copied from the fields here, at the end of the constructor, and
     * again by their setters. The foreground paint gets its gradient in measureDimension.
     */
    private void initPaints() {
        sectionBackgroundPaint = new Paint();
        sectionBackgroundPaint.setAntiAlias(true);
        sectionBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        sectionBackgroundPaint.setColor(sectionBackgroundColor);

        sectionForegroundPaint = new Paint();
        sectionForegroundPaint.setAntiAlias(true);
        sectionForegroundPaint.setStyle(Paint.Style.FILL);

        levelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        levelTextPaint.setColor(levelTextColor);
        levelTextPaint.setTextAlign(Paint.Align.CENTER);
        levelTextPaint.setTextSize(levelTextSize);

        lightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightTextPaint.setColor(lightTextColor);
        lightTextPaint.setTextAlign(Paint.Align.CENTER);
        lightTextPaint.setTextSize(lightTextSize);

        spacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        spacePaint.setColor(sectionSpaceColor);
    }

    private void drawBackground(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.left = getPaddingLeft();
        // The bar is centred one third of the way down. Example: a height of 90 with a barHeight
        // of 12 gives top 24 and bottom 36. A corner radius of half the bar height makes the ends
        // semicircular.
        rectF.top = getHeight() / 3f - barHeight / 2f;
        rectF.right = getMeasuredWidth() - getPaddingRight();
        rectF.bottom = getMeasuredHeight() / 3f + barHeight / 2f;
        canvas.drawRoundRect(rectF, barHeight / 2f, barHeight / 2f, sectionBackgroundPaint);
    }

    private void drawCursor(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.left = getPaddingLeft();
        rectF.top = getMeasuredHeight() / 3f - barHeight / 2f;
        // Example: a width of 400 with 20 px padding on each side and a ratio of 0.5 gives 20 +
        // 360 × 0.5 = 200.
        rectF.right = getPaddingLeft() + (getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) * animatedRatio;
        rectF.bottom = getMeasuredHeight() / 3f + barHeight / 2f;
        if(rectF.right>=getPaddingLeft())
            canvas.drawRoundRect(rectF, barHeight / 2f, barHeight / 2f, sectionForegroundPaint);
        // No cursor is drawn until one comes from the attribute or from setCursorDrawable.
        if (cursorDrawable == null) return;
        if(rectF.right>=getPaddingLeft()) {
            Rect cursorRect = new Rect();
            // The cursor is centred on the fill end, with its bottom 25dp below the bar.
            cursorRect.left = (int) (rectF.right - (cursorDrawable.getIntrinsicWidth() / 2));
            cursorRect.right = (int) (rectF.right + (cursorDrawable.getIntrinsicWidth() / 2));
            cursorRect.bottom = (int) (rectF.bottom + dpToPx(25));
            cursorRect.top = cursorRect.bottom - cursorDrawable.getIntrinsicHeight();
            cursorDrawable.setBounds(cursorRect);
            cursorDrawable.draw(canvas);
        }else{
            Rect cursorRect = new Rect();
            // This branch is taken when the fill end lies left of the left padding. The cursor is
            // then centred on x = getPaddingRight().
            cursorRect.left = getPaddingRight()-(cursorDrawable.getIntrinsicWidth() / 2);
            cursorRect.right = getPaddingRight()+(cursorDrawable.getIntrinsicWidth() / 2);
            cursorRect.bottom = (int) (rectF.bottom + dpToPx(25));
            cursorRect.top = cursorRect.bottom - cursorDrawable.getIntrinsicHeight();
            cursorDrawable.setBounds(cursorRect);
            cursorDrawable.draw(canvas);
        }
    }

    private Paint spacePaint;
    private void drawLevels(Canvas canvas) {
        // The marker width is 0 dp, so each marker rect has zero width and sits on the boundary.
        float space = dpToPx(0);
        // Spacing between markers: the content width split into levelValues.length - 1 gaps. For
        // example, 360 px with 5 values gives 90 px.
        float barWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / (float) (levelValues.length - 1);
        RectF rf = new RectF();
        rf.left = getPaddingLeft()+space/2f;
        rf.top = getMeasuredHeight() / 3f - barHeight / 2f;
        rf.right = rf.left + space;
        rf.bottom = getMeasuredHeight() / 3f + barHeight / 2f;
        float cx = rf.centerX();
        // Label baseline, 15 dp below the bottom of the bar.
        float ty = rf.bottom + dpToPx(0) + dpToPx(15);
        // Loops over levels but reads levelValues, so levelValues needs at least as many entries
        // as levels.
        for (int i = 0; i < levels.length; i++) {
            if(i==0){
                canvas.drawRect(rf, spacePaint);
                // Labels are centre-aligned. The first is moved 10 px right and the last 30 px
                // left so they stay nearer the bar ends.
                canvas.drawText(levelValues[i] + "%", cx+10, ty, lightTextPaint);
            }else if(i==levels.length-1){
                rf.left += barWidth;
                rf.right = rf.left + space;
                cx += barWidth;
                canvas.drawRect(rf, spacePaint);
                canvas.drawText(levelValues[i] + "%", cx-30, ty, lightTextPaint);
            }else{
                rf.left += barWidth;
                rf.right = rf.left + space;
                cx += barWidth;
                canvas.drawRect(rf, spacePaint);
                canvas.drawText(levelValues[i] + "%", cx, ty, lightTextPaint);
            }
        }
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default policy: the fill fraction is current divided by the last level value. For
        // example, 40 with a last value of 100 gives 0.4.
        this.ratioPolicy = (RatioPolicy) current -> {
                lastRatio = (current / levelValues[levelValues.length - 1]);
                return lastRatio;
            };
        // These resource arrays supply the defaults, and setLevels and setLevelValues replace
        // them.
        levels = context.getResources().getStringArray(ResourceIds.Arrays.levels);
        levelValues = context.getResources().getIntArray(ResourceIds.Arrays.level_values);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SectionProgressBar, defStyleAttr, 0);
        sectionBackgroundColor = typedArray.getColor(ResourceIds.Styleable.SectionProgressBar_sectionBackgroundColor, DEFAULT_SECTION_BACKGROUND_COLOR);
        sectionForegroundColor = typedArray.getColor(ResourceIds.Styleable.SectionProgressBar_sectionForegroundColor, DEFAULT_SECTION_FOREGROUND_COLOR);;
        sectionSpaceColor = typedArray.getColor(ResourceIds.Styleable.SectionProgressBar_sectionSpaceColor, NO_COLOR);
        levelTextColor = typedArray.getColor(ResourceIds.Styleable.SectionProgressBar_levelTextColor, DEFAULT_LEVEL_TEXT_COLOR);
        lightTextColor = typedArray.getColor(ResourceIds.Styleable.SectionProgressBar_lightTextColor, DEFAULT_LIGHT_TEXT_COLOR);
        levelTextSize = typedArray.getDimension(ResourceIds.Styleable.SectionProgressBar_textSize, spToPx(12));
        // Both text sizes read the same textSize attribute, with a default of 12sp.
        lightTextSize = typedArray.getDimension(ResourceIds.Styleable.SectionProgressBar_textSize, spToPx(12));
        barHeight = typedArray.getDimension(ResourceIds.Styleable.SectionProgressBar_barHeight, dpToPx(12));
        cursorDrawable = typedArray.getDrawable(ResourceIds.Styleable.SectionProgressBar_cursorDrawable);
        typedArray.recycle();
        initPaints();
    }

    private float dpToPx(float dpValue) {
        float scaleFactor = getResources().getDisplayMetrics().density;
        return dpValue * scaleFactor;
    }

    private float spToPx(float spValue) {
        float scaleFactor = getResources().getDisplayMetrics().scaledDensity;
        return spValue * scaleFactor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(widthMeasureSpec, true);
        int height = measureDimension(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY returns the given size. Otherwise the result is the suggested minimum plus padding.
     * Under AT_MOST, the width takes the larger of that value and the limit, while the height
     * takes the smaller. For example, a limit of 500 with a minimum of 0 and 40 px padding gives a
     * width of 500 and a height of 40.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                result = isWidth ? Math.max(result, size) : Math.min(result, size);
            }
        }
        // Runs on every measure, replacing any shader set by setSectionShaderColors with a new
        // gradient from the current colours.
        shader = new LinearGradient(0, 0, getMeasuredWidth(), getHeight(), sectionShaderColors, new float[]{0, 100}, Shader.TileMode.MIRROR);
        sectionForegroundPaint.setShader(shader);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters: the track comes first, then the markers and labels, then the fill
        // and cursor on top.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawLevels(canvas);
        drawCursor(canvas);
    }

    /**
     * Takes effect on the next draw; no invalidate is posted here.
     */
    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }

    public void setCursorDrawable(Drawable cursorDrawable) {
        this.cursorDrawable = cursorDrawable;
    }

    /**
     * Negative values are rejected; zero is allowed.
     */
    public void setCurrent(float current) {
        if (current < 0) {
            throw new IllegalArgumentException("current value not allowed for negative numbers");
        }
        this.current = current;
        // The animator is created lazily and reused. Later durations are applied by
        // setTransitionDuration.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(transitionDuration);
            animator.addUpdateListener(this::onAnimationUpdate);
        }
        // Each call restarts from MIN_RATIO, so the fill grows from almost empty rather than from
        // where the last animation stopped.
        animator.cancel();
        // The ratio is not clamped. Under the default policy, a current above the last level value
        // gives a ratio above 1 and a fill past the right padding.
        animator.setFloatValues(MIN_RATIO, ratioPolicy.computeRatio(current));
        animator.start();
    }

    /**
     * Called on every animation frame. It stores the new fraction and schedules a redraw.
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        animatedRatio = (float) animation.getAnimatedValue();
        invalidate();
    }

    public void setLevelTextColor(int mTextColor) {
        levelTextColor = mTextColor;
        levelTextPaint.setColor(mTextColor);
        invalidate();
    }

    public void setLevelTextSize(float textSize) {
        levelTextSize = textSize;
        levelTextPaint.setTextSize(textSize);
        invalidate();
    }

    /**
     * Not copied and not redrawn. The new values appear on the next draw and also change the
     * default ratio policy's divisor.
     */
    public void setLevelValues(int[] mLevelValues) {
        levelValues = mLevelValues;
    }

    public void setLevels(String[] mLevels) {
        levels = mLevels;
    }

    public void setLightTextColor(int lightTextColor) {
        this.lightTextColor = lightTextColor;
        lightTextPaint.setColor(lightTextColor);
        invalidate();
    }

    public void setLightTextSize(float lightTextSize) {
        this.lightTextSize = lightTextSize;
        lightTextPaint.setTextSize(lightTextSize);
        invalidate();
    }

    /**
     * Takes effect on the next setCurrent, because ratios are computed only there.
     */
    public void setRatioPolicy(RatioPolicy ratioPolicy) {
        if (ratioPolicy == null) {
            throw new IllegalArgumentException("The policy must be not null!");
        }
        this.ratioPolicy = ratioPolicy;
    }

    public void setSectionBackgroundColor(int mBackgroundColor) {
        sectionBackgroundColor = mBackgroundColor;
        sectionBackgroundPaint.setColor(mBackgroundColor);
        invalidate();
    }

    public void setSectionForegroundColor(int mForegroundColor) {
        sectionForegroundColor = mForegroundColor;
        // While a gradient shader is installed, the paint fills with the shader rather than this
        // colour.
        sectionForegroundPaint.setColor(mForegroundColor);
        invalidate();
    }

    public void setSectionShaderColors(int... mShaderColors){
        sectionShaderColors = mShaderColors;
        // The positions array has two entries, so LinearGradient needs exactly two colours here.
        // No invalidate is posted, and the next measure pass replaces this shader.
        shader = new LinearGradient(0, 0, getMeasuredWidth(), getHeight(), mShaderColors, new float[]{0, 100}, Shader.TileMode.MIRROR);
        sectionForegroundPaint.setShader(shader);
    }

    public void setSectionSpaceColor(int mSectionColor) {
        sectionSpaceColor = mSectionColor;
        spacePaint.setColor(mSectionColor);
        invalidate();
    }

    /**
     * Applies at once to an existing animator. Otherwise setCurrent uses it when the animator is
     * created.
     */
    public void setTransitionDuration(long duration) {
        transitionDuration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    /**
     * Maps a current value to the fill fraction of the content width, where 1 means a full bar.
     */
    public interface RatioPolicy {
        float computeRatio(float current);
    }
}
