// Stand-in for the image span of DanmakuFlameMaster's samples, under the name the project gives it
// (qmyx.drawable.DanmakuImageSpan): a picture inside a danmaku's text, centred on the text line.
package qmyx.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DanmakuImageSpan extends ImageSpan {
    public DanmakuImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        float transY = top + (bottom - top - drawable.getBounds().height()) / 2f;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
