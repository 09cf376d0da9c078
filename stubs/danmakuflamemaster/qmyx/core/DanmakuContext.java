// Stand-in for DanmakuFlameMaster's DanmakuContext, under the name the project gives it
// (qmyx.core.DanmakuContext): how the danmaku view draws: the drawer, the number of lines, the
// gap between items, text scale and scroll speed.
package qmyx.core;

import java.util.Map;

public class DanmakuContext {
    /** Time an item takes to cross the view at speed factor 1, in ms. */
    public static final long BASE_DURATION = 3800;

    public final DanmakuPool danmakuPool = new DanmakuPool();
    public TaskResult cacheStuffer = new TaskResult();
    public int maximumLines = 0;
    public int danmakuMargin = 0;
    public float scaleTextSize = 1f;
    public float scrollSpeedFactor = 1f;
    public int danmakuStyle;
    public float danmakuStyleValue;
    public boolean duplicateMergingEnabled;
    public boolean preventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        danmakuStyle = style;
        danmakuStyleValue = value;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** Larger is slower: an item takes BASE_DURATION * factor ms to cross. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** The drawer of the items; proxy is not used by the stand-in. */
    public DanmakuContext setCacheStuffer(TaskResult stuffer, Object proxy) {
        cacheStuffer = stuffer == null ? new TaskResult() : stuffer;
        return this;
    }

    /** Lines by item type; type 1 (scrolling) is the one used. null or no entry: no limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        Integer lines = maxLines == null ? null : maxLines.get(DanmakuPool.TYPE_SCROLL_RL);
        maximumLines = lines == null ? 0 : lines;
        return this;
    }

    /** Items on a line never overlap; the map (by type) is not needed for that. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlapping) {
        preventOverlapping = true;
        return this;
    }

    /** Gap between lines, in pixels. */
    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }

    public long duration() {
        return (long) (BASE_DURATION * scrollSpeedFactor);
    }
}
