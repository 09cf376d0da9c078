/*
 * Clips the inherited image view's drawing to a rounded rectangle whose four corner radii come
 * from XML attributes or setRadius. onLayout caches the view size and onDraw reads it to build the
 * clip path, then lets the parent draw the image inside it. Image loading still goes through the
 * inherited CustomImageView logic.
 */
package com.evsazo.lwblibrary.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.evsazo.lwblibrary.ResourceIds;

public class CustomRoundImageView extends CustomImageView {
    /**
     * Cached from getWidth and getHeight at each layout; both are zero before the first layout, so
     * no clip is made then.
     */
    float viewWidth;
    float viewHeight;
    private Paint paint;
    private int radius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    /**
     * A corner attribute equal to this value counts as unset and takes the general radius, so an
     * explicit zero corner also becomes radius.
     */
    private int unsetValue = 0;

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomRoundImageView(Context context) {
        super(context, null);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    ResourceIds.Styleable.CustomRoundImageView);
            if (radius == 0) {
                radius = typedArray.getDimensionPixelSize(ResourceIds.Styleable.CustomRoundImageView_radius, radius);
            }
            topLeftRadius = typedArray.getDimensionPixelSize(ResourceIds.Styleable.CustomRoundImageView_topLeftRadius, topLeftRadius);
            bottomLeftRadius = typedArray.getDimensionPixelSize(ResourceIds.Styleable.CustomRoundImageView_bottomLeftRadius, bottomLeftRadius);
            topRightRadius = typedArray.getDimensionPixelSize(ResourceIds.Styleable.CustomRoundImageView_topRightRadius, topRightRadius);
            bottomRightRadius = typedArray.getDimensionPixelSize(ResourceIds.Styleable.CustomRoundImageView_bottomRightRadius, bottomRightRadius);
            // Example: radius 24 with only topLeftRadius 8 set gives corners 8, 24, 24 and 24.
            if (unsetValue == topLeftRadius) {
                topLeftRadius = radius;
            }
            if (unsetValue == topRightRadius) {
                topRightRadius = radius;
            }
            if (unsetValue == bottomRightRadius) {
                bottomRightRadius = radius;
            }
            if (unsetValue == bottomLeftRadius) {
                bottomLeftRadius = radius;
            }
            typedArray.recycle();
        }

        // A new paint is made on every init call, including the one from setRadius.
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each side needs room for both of its corner radii; example: left corners 20 and 10 with
        // right corners 30 and 5 need a width of at least 20 + 30 = 50. Width may equal its
        // minimum but height must exceed its own; otherwise the image is drawn unclipped.
        int minWidth = Math.max(topLeftRadius, bottomLeftRadius)+Math.max(topRightRadius, bottomRightRadius);
        int minHeight = Math.max(topLeftRadius, topRightRadius)+Math.max(bottomLeftRadius, bottomRightRadius);
        if (viewWidth >= minWidth && viewHeight > minHeight) {
            Path path = new Path();
            paint.setAntiAlias(true);
            // The path runs clockwise from the top edge; each corner is a quadratic curve with its
            // control point at the rectangle's corner, which comes close to a quarter circle but
            // is not an exact arc.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            // Clipping before super.onDraw keeps the drawn image inside the rounded shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Sets every corner to radius and redraws. init with null attrs skips attribute parsing.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        topLeftRadius = topRightRadius = bottomRightRadius = bottomLeftRadius = radius;
        init(getContext(), null);
        invalidate();
    }

}
