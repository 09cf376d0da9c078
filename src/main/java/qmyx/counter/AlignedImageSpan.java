/*
 * Image span that replaces ImageSpan's drawing with its own vertical placement of the drawable,
 * chosen by the span's alignment mode.
 */
package qmyx.counter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AlignedImageSpan extends ImageSpan {


    @Override

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int transY;
        Drawable drawable = getDrawable();
        // Saving and restoring keeps the translate from shifting anything drawn after this span.
        canvas.save();
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = 0 - paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            // Bottom alignment lines the drawable's bottom edge up with the line's bottom.
            transY = (bottom - drawable.getBounds().bottom);
        } else {
            // Centre case: with baseline y = 100, ascent = -30 and descent = 10, the text middle
            // is (200 - 30 + 10) / 2 = 90; a drawable 40 high is moved to 90 - 20 = 70, spanning
            // 70 to 110.
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            transY = (y + y + fontMetricsInt.ascent + fontMetricsInt.descent) / 2
                    - drawable.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    public AlignedImageSpan(Context context, Bitmap b) {
        super(context, b);
    }
}
