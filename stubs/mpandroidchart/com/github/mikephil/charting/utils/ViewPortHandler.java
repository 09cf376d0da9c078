// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.ViewPortHandler): how far the
// chart is zoomed, within its limits.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private float minimumScaleX = 1f;
    private float maximumScaleX = Float.MAX_VALUE;
    private float minimumScaleY = 1f;
    private float maximumScaleY = Float.MAX_VALUE;
    private float scaleX = 1f;

    public float getMinimumScaleX() {
        return minimumScaleX;
    }

    public void setMinimumScaleX(float value) {
        minimumScaleX = Math.max(1f, value);
    }

    public float getMaximumScaleX() {
        return maximumScaleX;
    }

    public void setMaximumScaleX(float value) {
        maximumScaleX = value == 0f ? Float.MAX_VALUE : value;
    }

    public float getMinimumScaleY() {
        return minimumScaleY;
    }

    public void setMinimumScaleY(float value) {
        minimumScaleY = Math.max(1f, value);
    }

    public float getMaximumScaleY() {
        return maximumScaleY;
    }

    public void setMaximumScaleY(float value) {
        maximumScaleY = value == 0f ? Float.MAX_VALUE : value;
    }

    /** The horizontal zoom: how many times the x range is wider than the view. */
    public float getScaleX() {
        return scaleX;
    }

    /** Takes the x zoom of newMatrix, kept within the scale limits; invalidate redraws chart. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        scaleX = Math.min(maximumScaleX, Math.max(minimumScaleX, values[Matrix.MSCALE_X]));
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }
}
