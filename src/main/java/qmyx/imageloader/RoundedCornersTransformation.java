/*
 * Glide bitmap transformation that redraws the source bitmap with rounded corners and can leave
 * chosen corners square. transform paints the whole source through a BitmapShader as a rounded
 * rectangle, then repaints a radius-sized square at each corner that setCorners turned off. The
 * corner flags default to all rounded and are read on each transform call, so setCorners should
 * run before the transformation is given to a request.
 */
package qmyx.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

public class RoundedCornersTransformation extends BitmapTransformation {
    private boolean roundLeftTop = true;
    private boolean roundRightTop = true;
    private boolean roundLeftBottom = true;
    private boolean roundRightBottom = true;
    /**
     * Corner radius in pixels of the source bitmap, not of the requested output size.
     */
    private float radius;
    private BitmapPool bitmapPool;

    public RoundedCornersTransformation(Context context, float radius)
    {   Glide glide = Glide.get(context);
        this.bitmapPool = glide.getBitmapPool();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size; outWidth and outHeight are not read here, so any
        // resizing has to come from another transformation.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Needed so the areas outside the rounded rectangle stay transparent instead of being
        // treated as opaque.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The canvas has the same size as the source, so the shader maps source pixels 1:1; CLAMP
        // would only matter outside the source bounds.
        paint.setShader(new BitmapShader(toTransform,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0.0F, 0.0F, (float)width, (float)height);
        // The same radius, in source pixels, is used for each rounded corner.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Each square uses the same shader paint, so it copies the source's own pixels into that
        // corner and undoes the rounding there. Example: width 200 and radius 20 with
        // roundRightTop false paint the square from 180,0 to 200,20.
        if (!roundLeftTop) canvas.drawRect(0.0F, 0.0F, radius, radius, paint);
        if (!roundRightTop) canvas.drawRect(width - radius, 0.0F, (float)width, radius, paint);
        if (!roundLeftBottom) canvas.drawRect(0.0F, height - radius, radius, (float)height, paint);
        if (!roundRightBottom) canvas.drawRect(width - radius, height - radius, (float)width, (float)height, paint);
        return bitmap;
    }
    /**
     * true rounds a corner and false keeps it square; the change applies from the next transform
     * call.
     */
    public void setCorners(boolean roundLeftTop, boolean roundRightTop, boolean roundLeftBottom, boolean roundRightBottom)
    {
        this.roundLeftTop = roundLeftTop;
        this.roundRightTop = roundRightTop;
        this.roundLeftBottom = roundLeftBottom;
        this.roundRightBottom = roundRightBottom;
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
    public String getId() {
        // Returns the fully qualified class name, which hashCode below uses.
        return this.getClass().getName();
    }
    @Override
    public int hashCode() {
        // Combines the class-name hash with the radius hash, so two instances with radius 8 give
        // the same hash.
        return Util.hashCode(this.getId().hashCode(), Util.hashCode(this.radius));
    }
}
