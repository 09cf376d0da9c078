// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget.DanmakuView): plays danmakus over
// a video. After prepare(parser, context) the callback hears prepared(); start() runs the clock,
// and each item added scrolls from the right edge to the left across its line in
// DanmakuContext.duration() ms from its time. Lines are taken top down, an item going on the first
// line whose last item has moved clear of the right edge; while every line is busy it waits. The
// items are drawn by the context's TaskResult.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import qmyx.core.ArrayDanmakuList;
import qmyx.core.DanmakuContext;
import qmyx.danmaku.render.DanmakuPlayer;
import qmyx.model.DanmakuHit;
import qmyx.model.DanmakuItem;
import qmyx.model.DanmakuTimer;
import qmyx.parser.DanmakuBuilder;

public class DanmakuView extends View implements IDanmakuView {
    private final List<DanmakuItem> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DanmakuContext config = DanmakuContext.create();
    private DanmakuPlayer.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean hidden;
    private boolean showFps;
    private boolean finishedTold;
    /** The clock's time at clockBase (uptime), while running. */
    private long timeBase;
    private long clockBase;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DanmakuPlayer.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return clickListener;
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    /** Takes the context and the parser's items; the callback hears prepared() next. */
    public void prepare(DanmakuBuilder parser, DanmakuContext context) {
        config = context == null ? DanmakuContext.create() : context;
        items.clear();
        if (parser != null) {
            DanmakuHit first = parser.getDanmakus();
            if (first != null) {
                items.addAll(first.getCollection());
            }
        }
        prepared = true;
        mainHandler.post(() -> {
            if (prepared && callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        start(0);
    }

    /** Runs the clock from position ms. */
    public void start(long position) {
        started = true;
        paused = false;
        seekTo(position);
    }

    public void seekTo(Long position) {
        timeBase = position == null ? 0 : position;
        clockBase = SystemClock.uptimeMillis();
        finishedTold = false;
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            timeBase = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            clockBase = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        }
    }

    /** Stops the clock; prepare again to play. */
    public void stop() {
        timeBase = getCurrentTime();
        started = false;
        prepared = false;
    }

    public void release() {
        stop();
        items.clear();
        invalidate();
    }

    public void hide() {
        hidden = true;
        invalidate();
    }

    public void show() {
        hidden = false;
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!started || paused) {
            return timeBase;
        }
        return timeBase + SystemClock.uptimeMillis() - clockBase;
    }

    public void addDanmaku(DanmakuItem item) {
        if (item == null) {
            return;
        }
        mainHandler.post(() -> {
            items.add(item);
            finishedTold = false;
            invalidate();
        });
    }

    /** remeasure: measure the item again, after its text changed. */
    public void invalidateDanmaku(DanmakuItem item, boolean remeasure) {
        if (item != null && remeasure) {
            item.paintWidth = -1;
            item.paintHeight = -1;
        }
        invalidate();
    }

    /** Takes every item away. */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        items.clear();
        invalidate();
    }

    /** Takes away the items already on screen or gone by. */
    public void clear() {
        long now = getCurrentTime();
        Iterator<DanmakuItem> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().getTime() <= now) {
                it.remove();
            }
        }
        invalidate();
    }

    @Override
    public DanmakuHit getCurrentVisibleDanmakus() {
        ArrayDanmakuList visible = new ArrayDanmakuList();
        long now = getCurrentTime();
        long duration = config.duration();
        for (DanmakuItem item : items) {
            if (item.line >= 0 && item.getTime() <= now && now < item.getTime() + duration) {
                visible.addItem(item);
            }
        }
        return visible;
    }

    private void measure(DanmakuItem item) {
        paint.setTextSize(item.textSize * config.scaleTextSize);
        config.cacheStuffer.measure(item, paint, false);
    }

    /** Puts a due item on the first line whose last item has cleared the right edge; it starts now. */
    private boolean place(DanmakuItem item, long now) {
        float lineHeight = item.paintHeight + config.danmakuMargin;
        int lines = lineHeight <= 0 ? 1 : Math.max(1, (int) (getHeight() / lineHeight));
        if (config.maximumLines > 0) {
            lines = Math.min(lines, config.maximumLines);
        }
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (DanmakuItem other : items) {
                if (other != item && other.line == line && other.getTime() <= now
                        && xAt(other, now) + other.paintWidth > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                item.line = line;
                item.setTime(now);
                return true;
            }
        }
        return false;
    }

    private float xAt(DanmakuItem item, long now) {
        float progress = (now - item.getTime()) / (float) config.duration();
        return getWidth() - progress * (getWidth() + item.paintWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || getWidth() == 0) {
            return;
        }
        long now = getCurrentTime();
        long duration = config.duration();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean waiting = false;
        Iterator<DanmakuItem> it = items.iterator();
        List<DanmakuItem> shown = new ArrayList<>();
        while (it.hasNext()) {
            DanmakuItem item = it.next();
            if (item.getTime() > now) {
                waiting = true;
                continue;
            }
            if (item.line >= 0 && now >= item.getTime() + duration) {
                it.remove();
                continue;
            }
            if (!item.isMeasured()) {
                measure(item);
            }
            if (item.line < 0 && !place(item, now)) {
                waiting = true;
                continue;
            }
            float lineHeight = item.paintHeight + config.danmakuMargin;
            item.layout(xAt(item, now), item.line * lineHeight);
            shown.add(item);
        }
        if (!hidden) {
            for (DanmakuItem item : shown) {
                paint.setTextSize(item.textSize * config.scaleTextSize);
                config.cacheStuffer.drawDanmaku(item, canvas, item.getLeft(), item.getTop(), paint);
                if (!item.isShown()) {
                    item.setShown(true);
                    if (callback != null) {
                        callback.danmakuShown(item);
                    }
                }
            }
        }
        if (!shown.isEmpty() || waiting) {
            if (!paused) {
                postInvalidateOnAnimation();
            }
        } else if (!finishedTold) {
            finishedTold = true;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
    }
}
