// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.ViewPortHandler): how far the
// chart is zoomed, within its limits.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private float mMinimumScaleX = 1f;
    private float mMaximumScaleX = Float.MAX_VALUE;
    private float mMinimumScaleY = 1f;
    private float mMaximumScaleY = Float.MAX_VALUE;
    private float scaleX = 1f;

    public float getMinimumScaleX() {
        return mMinimumScaleX;
    }

    public void setMinimumScaleX(float value) {
        mMinimumScaleX = Math.max(1f, value);
    }

    public float getMaximumScaleX() {
        return mMaximumScaleX;
    }

    public void setMaximumScaleX(float value) {
        mMaximumScaleX = value == 0f ? Float.MAX_VALUE : value;
    }

    public float getMinimumScaleY() {
        return mMinimumScaleY;
    }

    public void setMinimumScaleY(float value) {
        mMinimumScaleY = Math.max(1f, value);
    }

    public float getMaximumScaleY() {
        return mMaximumScaleY;
    }

    public void setMaximumScaleY(float value) {
        mMaximumScaleY = value == 0f ? Float.MAX_VALUE : value;
    }

    /** The horizontal zoom: how many times the x range is wider than the view. */
    public float getScaleX() {
        return scaleX;
    }

    /** Takes the x zoom of newMatrix, kept within the scale limits; invalidate redraws chart. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        scaleX = Math.min(mMaximumScaleX, Math.max(mMinimumScaleX, values[Matrix.MSCALE_X]));
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }
}
