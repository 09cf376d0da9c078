// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer, under the name the project gives it
// (qmyx.core.TaskResult): measures a danmaku item and draws it: background, then its text (spans,
// such as images, included), with a stroke when the subclass draws one.
package qmyx.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import qmyx.model.DanmakuItem;

public class TaskResult {

    private static StaticLayout layoutOf(DanmakuItem danmaku, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).build();
    }

    /** Sets paintWidth and paintHeight: the text's size plus padding on every side. */
    public void measure(DanmakuItem danmaku, TextPaint paint, boolean fromWorkerThread) {
        StaticLayout layout = layoutOf(danmaku, paint);
        danmaku.paintWidth = layout.getWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    public void drawBackground(DanmakuItem danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(DanmakuItem danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }

    public void drawText(DanmakuItem danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        StaticLayout layout = layoutOf(danmaku, paint);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Draws the item with its top left at (left, top). */
    public void drawDanmaku(DanmakuItem danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        paint.setColor(danmaku.textColor);
        if (danmaku.textShadowColor != 0 && danmaku.textShadowColor != Color.TRANSPARENT) {
            paint.setShadowLayer(2f, 0, 0, danmaku.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
        drawStroke(danmaku, danmaku.text == null ? "" : danmaku.text.toString(), canvas, left, top, paint);
        drawText(danmaku, canvas, left, top, paint);
        if (danmaku.borderColor != 0 && danmaku.borderColor != Color.TRANSPARENT) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(danmaku.borderColor);
            canvas.drawRect(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, border);
        }
    }
}
