/*
 * Draws a bitmap inside a rounded rectangle by filling that rectangle with an anti-aliased paint
 * whose shader samples the bitmap. setBounds rebuilds the rectangle, setRadius sets the corner
 * radius, and draw uses both, so setBounds must be called before the first draw.
 */
package qmyx.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class RoundedBitmapDrawable extends BitmapDrawable {

    private final Paint paint;
    /**
     * Starts at 0, which draws square corners until setRadius is called.
     */
    private float radius;
    private RectF rectF;

    public RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        // The shader has no matrix, so the bitmap keeps its own size from the canvas origin, and
        // CLAMP stretches edge pixels wherever the rectangle reaches past it.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        rectF = new RectF(left, top, right, bottom);
    }
}
