/*
 * Keeps the full list of danmaku items and, for drawing, a cached window of them around the
 * timer's current time, handing pending and windowed items to a DanmakuDrawerImpl and filling one
 * shared DrawState per frame. prepare builds the full list from the builder given to setConfig,
 * after which addItem inserts items into it, and into the cache when they fall inside the window.
 * seekTo, setStartTime and applyTimeOffset change what the next draw shows, while the seeking,
 * forceRebuild and needReset flags gate each frame. Setting changes arrive through a listener
 * registered in start and cleared by release.
 */
package qmyx.danmaku.render;

import android.graphics.Canvas;

import qmyx.model.DanmakuHit;
import qmyx.model.DanmakuHit.Visitor;
import qmyx.model.DanmakuItem;
import qmyx.model.DanmakuTimer;
import qmyx.model.DrawParams;
import qmyx.core.ArrayDanmakuList;
import qmyx.core.DanmakuContext;
import qmyx.core.DanmakuContext.SettingKey;
import qmyx.core.DanmakuContext.SettingListener;
import qmyx.builder.DanmakuBuilder;
import qmyx.drawer.DanmakuDrawer;
import qmyx.drawer.DanmakuDrawer.DrawState;
import qmyx.engine.DanmakuDrawerImpl;
import qmyx.util.SystemClock2;

public class DanmakuRendererImpl implements DanmakuRenderer {
    /**
     * Items whose time lies in [cacheStart, cacheEnd]; drawDanmakus reloads it when the timer
     * leaves that window, and clearDanmakus may replace it with a copy of the on-screen range.
     */
    private DanmakuHit cacheList = new ArrayDanmakuList(4);
    /**
     * A window of 0 to 0 is stale: for any current time above 0, drawDanmakus sees currMS >
     * cacheEnd and reloads.
     */
    private long cacheStart;
    private long cacheEnd;

    /**
     * While set, drawDanmakus clears the canvas and returns the previous state without drawing
     * unless forceRebuild is set; markSeeking sets it and clearCacheState clears it.
     */
    private boolean seeking;
    protected int playState;
    private long startTime = 0L;

    protected boolean prepared;
    /**
     * Item with the greatest actual time seen; once it has timed out on a frame that renders
     * nothing, onDrawingFinished fires and this is cleared, so it fires once.
     */
    private DanmakuItem lastItem;
    protected boolean needReset;
    protected final DrawParams displayer;
    DanmakuTimer timer;
    protected DanmakuBuilder config;
    protected DanmakuHit danmakuList;
    /**
     * One state object reused by every frame and returned to callers.
     */
    private final DrawState drawState = new DrawState();
    /**
     * Items drawn before the window with a time of 0; applyTimeOffset fills it from the drawer's
     * running items and seekTo empties it.
     */
    private DanmakuHit pendingList;
    final DanmakuDrawer renderer;
    protected final DanmakuContext context;
    DanmakuRenderer.Callback callback;
    /**
     * Live items from addItem, scanned by clearExpired to drop timed-out ones from danmakuList.
     */
    private ArrayDanmakuList liveList = new ArrayDanmakuList(4);
    private SettingListener settingListener = new SettingListener() {
        @Override
        public boolean onSettingChanged(DanmakuContext danmakuContext, SettingKey settingKey, Object... values) {
            return DanmakuRendererImpl.this.onSettingChanged(danmakuContext, settingKey, values);
        }
    };

    /**
     * One-shot: lets a single frame draw while seeking, then drawDanmakus clears it.
     */
    private boolean forceRebuild;

    public DanmakuRendererImpl(DanmakuTimer timer, DanmakuContext context,
            DanmakuRenderer.Callback callback) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context;
        displayer = context.getDisplayer();

        this.callback = callback;
        renderer = new DanmakuDrawerImpl(context);
        // Each item the drawer reports as shown is forwarded to whatever callback is set at that
        // moment.
        renderer.setOnItemShownListener((item) -> notifyCallback(item));
        renderer.setOverlapCheckEnabled(context.isMaxLinesLimited() || context.isOverlappingPrevented());
        setTimer(timer);

        Boolean duplicateDanmakuMerging = context.isDuplicateMergingEnabled();
        // A null setting leaves the filters untouched; true registers the merging filter and false
        // unregisters it, as applySetting does on later changes.
        if (duplicateDanmakuMerging == null) {
        } else if (duplicateDanmakuMerging.booleanValue()) {
            context.filters.registerFilter("1017_Filter");
        } else {
            context.filters.unregisterFilter("1017_Filter");
        }
    }

    /**
     * Starts a frame: the clock is updated so updateDrawState can read the frame's consuming time,
     * and totalSize counts both lists with null as 0, so 3 pending and 10 cached items give 13.
     */
    private void resetDrawState(DrawState state, DanmakuHit pending, DanmakuHit cacheList) {
        state.reset();
        state.clock.update(SystemClock2.now());
        state.indexInScreen = 0;
        state.totalSize = (pending != null ? pending.size() : 0) + (cacheList != null
                ? cacheList.size()
                : 0);
    }

    private void updateDrawState(DrawState state) {
        boolean z = false;
        // A frame with no shown item is empty, and its beginTime becomes -1 so drawDanmakus can
        // put the window start in its place.
        if (state.shownCount == 0) {
            z = true;
        }
        state.nothingRendered = z;
        if (state.nothingRendered) {
            state.beginTime = -1L;
        }
        DanmakuItem latestItem = state.lastItem;
        // Cleared so the next frame records its own; endTime takes its actual time, or -1 if none
        // was recorded.
        state.lastItem = null;
        state.endTime = latestItem != null ? latestItem.getActualTime() : -1L;
        state.consumingTime = state.clock.update(SystemClock2.now());
    }

    private void notifyCallback(DanmakuItem item) {
        Callback cb = callback;
        if (cb != null) {
            cb.onItemShown(item);
        }
    }

    @Override
    public synchronized void addItem(DanmakuItem item) {
        // Items added before prepare has built the list are dropped.
        if (danmakuList == null) {
            return;
        }
        if (item.isLive) {
            // Each live addition also removes timed-out live items, stopping once more than 10 ms
            // have passed.
            liveList.add(item);
            clearExpired(10);
        }
        // The index is the size before insertion, so the first item gets 0.
        item.index = danmakuList.size();
        boolean addToCache;
        // An item inside the window also joins cacheList so it shows without a reload; outside it,
        // a non-live item counts as fine but a live one does not.
        if (cacheStart <= item.getActualTime() && item.getActualTime() <= cacheEnd) {
            synchronized (cacheList) {
                addToCache = cacheList.add(item);
            }
        } else {
            addToCache = !item.isLive;
        }
        boolean addSuc;
        synchronized (danmakuList) {
            addSuc = danmakuList.add(item);
        }
        // If the cache add failed, a live item fell outside the window, or the main add failed,
        // the window is zeroed so the next draw rebuilds the cache from danmakuList.
        if (!addToCache || !addSuc) {
            cacheEnd = 0L;
            cacheStart = 0L;
        }
        if (addSuc && callback != null) {
            callback.onItemAdded(item);
        }
        // Keeps the latest item by actual time; on a tie the earlier one stays.
        if (lastItem == null || lastItem != null && item.getActualTime() > lastItem
                .getActualTime()) {
            lastItem = item;
        }
    }

    @Override
    public synchronized void clearDanmakus(boolean clearSelf) {
        if (danmakuList == null || danmakuList.isEmpty()) {
            return;
        }
        synchronized (danmakuList) {
            // Unless clearSelf, items around the current time are copied into cacheList first, so
            // items on screen keep drawing after the main list empties; current 10000 with max
            // duration 4000 copies 5900 to 14000, and the window bounds stay unchanged.
            if (!clearSelf) {
                long current = timer.currentTime;
                long maximumDanmakuDuration = context.durationSettings.maxDuration;
                DanmakuHit result = danmakuList.copyRange(
                        (current - maximumDanmakuDuration) - 100, current + maximumDanmakuDuration);
                if (result != null) {
                    cacheList = result;
                }
            }
            danmakuList.clear();
        }
    }

    @Override
    public synchronized void hideLiveDanmakus() {
        DanmakuHit it = cacheList;
        if (it == null || it.isEmpty()) {
            return;
        }
        synchronized (cacheList) {
            cacheList.forEachSync(new Visitor<DanmakuItem>() {
                @Override
                public int accept(DanmakuItem danmakuItem) {
                    // Live items in the cache are handed to onDanmakuShown; others are left alone.
                    if (danmakuItem.isLive) {
                        onDanmakuShown(danmakuItem);
                        return 2;
                    }
                    return 0;
                }
            });
        }
    }

    @Override
    public void invalidateDanmaku(DanmakuItem item, boolean remeasure) {
        // Drops the item's cached drawing and sets bit 2; remeasure also resets the paint size to
        // -1, adds bit 1 and bumps measureResetFlag, so flags of 0 become 2, or 3 with remeasure.
        context.getDisplayer().getItemCache().release(item);
        int i = item.requestFlags | 2;
        item.requestFlags = i;
        if (remeasure) {
            item.paintWidth = -1.0f;
            item.paintHeight = -1.0f;
            item.requestFlags = i | 1;
            item.measureResetFlag++;
        }
    }

    @Override
    public DanmakuHit getVisibleDanmakus(final long startTime) {
        DanmakuHit visible = null;
        long maximumDanmakuDuration = context.durationSettings.maxDuration;
        long startL = (startTime - maximumDanmakuDuration) - 100;
        long endL = startTime + maximumDanmakuDuration;
        block1:
        for (int loopTimes = 3; loopTimes > 0; loopTimes--) {
            try {
                visible = this.danmakuList.copyRange(startL, endL);
                break block1;
            } catch (Exception e) {
                // try again
            }
        }

        DanmakuHit result = new ArrayDanmakuList();

        if (visible != null && !visible.isEmpty()) {
            // keep only danmakus that are shown and not outside the screen
            visible.forEachSync(new Visitor<DanmakuItem>() {
                @Override
                public int accept(DanmakuItem danmakuItem) {
                    if (danmakuItem.isShown() && !danmakuItem.isOutside()) {
                        result.add(danmakuItem);
                    }
                    return 0;
                }
            });
        }

        return result;
    }

    @Override
    public void setConfig(DanmakuBuilder config) {
        this.config = config;
        // The new builder takes effect only when prepare runs.
        prepared = false;
    }

    @Override
    public void clearCacheState() {
        // Zeroing the window makes the next draw reload the cache, and clearing seeking lets
        // frames draw again.
        cacheStart = 0;
        cacheEnd = cacheStart;
        seeking = false;
    }

    @Override
    public void seekTo(long startTimeMS) {
        reset();
        context.flags.updateVisibleFlag();
        context.flags.updateMeasureFlag();
        context.flags.updateFilterFlag();
        context.flags.updateFirstShownFlag();
        pendingList = new ArrayDanmakuList(4);
        // Positions under one second count as the start, so 999 becomes 0.
        if (startTimeMS < 1000) {
            startTimeMS = 0;
        }
        this.startTime = startTimeMS;
        drawState.reset();
        drawState.endTime = startTimeMS;
        cacheStart = 0;
        cacheEnd = cacheStart;
        DanmakuHit allDanmakus = danmakuList;
        // lastItem becomes the full list's last item unless the list is empty or that item has
        // timed out, in which case the old lastItem stays.
        if (allDanmakus != null) {
            DanmakuItem latest = allDanmakus.last();
            if (latest == null || latest.isTimeOut()) {
                return;
            }
            lastItem = latest;
        }
    }

    @Override
    public synchronized DrawState draw(DrawParams config) {
        return drawDanmakus(config, timer);
    }

    @Override
    public void release() {
        // Removes every setting listener from the context, not only this renderer's.
        context.clearSettingListeners();
        if (renderer != null) {
            renderer.release();
        }
    }

    @Override
    public void setStartTime(long startTime) {
        reset();
        context.flags.updateVisibleFlag();
        context.flags.updateMeasureFlag();
        this.startTime = startTime;
    }

    @Override
    public void applyTimeOffset(final long actualTimeMs, long startTimeMS,
            final long timeOffsetMs) {
        // Running items become the pending list; items outside the screen return 2, others add the
        // offset to their own and return 2 when the sum is 0, as with 500 then -500.
        pendingList = drawState.getRunningItems();
        pendingList.forEachSync(new Visitor<DanmakuItem>() {
            @Override
            public int accept(DanmakuItem item) {
                if (item.isOutside()) {
                    return 2;
                }
                item.setTimeOffset(timeOffsetMs + item.timeOffset);
                return item.timeOffset == 0L ? 2 : 0;
            }
        });
        startTime = startTimeMS;
    }

    protected DrawState drawDanmakus(DrawParams config, DanmakuTimer timer) {
        // A reset scheduled by a setting change runs first, even before the list exists.
        if (needReset) {
            renderer.reset();
            needReset = false;
        }
        if (danmakuList == null) {
            return null;
        }
        Canvas canvas = (Canvas) config.getCanvas();
        // Cleared on every call, so while seeking the screen stays blank.
        DrawHelper.clearCanvas(canvas);
        if (seeking && !forceRebuild) {
            return drawState;
        }
        forceRebuild = false;
        long startL;
        long endL;
        long cacheListStartTS;
        long cacheListEndTS;

        DanmakuHit visible = null;
        DrawState state = drawState;
        final long currMS = timer.currentTime;
        long maximumDanmakuDuration = context.durationSettings.maxDuration;
        // Window covers the maximum duration either side of now plus 100 ms of extra lead: now
        // 10000 with max 4000 gives 5900 to 14000.
        startL = (currMS - maximumDanmakuDuration) - 100;
        endL = currMS + maximumDanmakuDuration;
        DanmakuHit curr = cacheList;
        cacheListStartTS = cacheStart;
        cacheListEndTS = cacheEnd;
        // reload the cached range once the current time has left it
        if (cacheListStartTS > startL || currMS > cacheListEndTS) {
            // Reloads when time moves before the window start or past its end: with 5900 to 14000,
            // time 12000 keeps it, while 14001, or 9000 (start 4900), reloads it.
            DanmakuHit newList = danmakuList.range(startL, endL);

            // A null range keeps the old cacheList, but this frame draws nothing and the window
            // still moves.
            if (newList != null) {
                cacheList = newList;
            }
            curr = newList;
            cacheStart = startL;
            cacheEnd = endL;
            cacheListStartTS = startL;
            cacheListEndTS = endL;
        }
        visible = curr;
        DanmakuHit pending = pendingList;

        resetDrawState(state, pending, visible);

        // Pending items are drawn first onto the passed parameters with a time of 0, flagged by
        // drawingPending; the window is then drawn onto displayer with startTime.
        if (pending != null && !pending.isEmpty()) {
            drawState.drawingPending = true;
            renderer.draw(config, pending, 0L, drawState);
        }

        drawState.drawingPending = false;
        if (visible != null && !visible.isEmpty()) {
            renderer.draw(displayer, visible, startTime, state);
            updateDrawState(state);

            if (state.nothingRendered) {
                if (lastItem != null && lastItem.isTimeOut()) {
                    lastItem = null;
                    if (callback != null) {
                        callback.onDrawingFinished();
                    }
                }
                if (state.beginTime == -1) {
                    state.beginTime = cacheListStartTS;
                }
                if (state.endTime == -1) {
                    state.endTime = cacheListEndTS;
                }
            }
        } else {
            // Without visible items the frame is empty and reports the window bounds;
            // updateDrawState is skipped.
            state.nothingRendered = true;
            state.beginTime = cacheListStartTS;
            state.endTime = cacheListEndTS;
        }
        return state;
    }

    public boolean onSettingChanged(DanmakuContext config, SettingKey type, Object... value) {
        // The callback hears of every change, applied or not.
        boolean result = applySetting(config, type, value);
        Callback cb = callback;
        if (cb != null) {
            cb.onConfigChanged();
        }
        return result;
    }

    protected boolean applySetting(DanmakuContext config, SettingKey type, Object[] value) {
        // A null key or the on-screen maximum needs no work here and counts as handled.
        if (type == null || SettingKey.MAXIMUM_NUMS_IN_SCREEN.equals(type)) {
            return true;
        }
        if (SettingKey.DUPLICATE_MERGING_ENABLED.equals(type)) {
            // Reads value[0] as a Boolean, so callers must pass at least one value; null returns
            // false with filters untouched.
            Boolean enabled = (Boolean) value[0];
            if (enabled == null) {
                return false;
            } else if (enabled.booleanValue()) {
                context.filters.registerFilter("1017_Filter");
            } else {
                context.filters.unregisterFilter("1017_Filter");
            }
        } else if (SettingKey.SCALE_TEXTSIZE.equals(type)) {
            // Text size, scroll speed and margin only schedule a drawer reset for the next frame.
            markNeedReset();
            return false;
        } else if (SettingKey.SCROLL_SPEED_FACTOR.equals(type)) {
            markNeedReset();
            return false;
        } else if (SettingKey.DANMAKU_MARGIN.equals(type)) {
            markNeedReset();
            return false;
        } else if (SettingKey.MAXIMUN_LINES.equals(type) || SettingKey.OVERLAPPING_ENABLE.equals(
                type)) {
            if (renderer != null) {
                renderer.setOverlapCheckEnabled(
                        context.isMaxLinesLimited() || context.isOverlappingPrevented());
            }
        } else if (SettingKey.ALIGN_BOTTOM.equals(type)) {
            Boolean alignBottom = ((Boolean) value[0]);
            if (alignBottom == null) {
                return false;
            } else {
                if (renderer != null) {
                    renderer.setAlignBottom(alignBottom);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    protected void initWithConfig(DanmakuBuilder config) {
        // Builds the full list, wiring in this renderer's context, displayer and timer and a
        // callback reporting each built item as added.
        danmakuList = config.setContext(this.context).setDisplayer(displayer).setTimer(timer).setCallback(
                new DanmakuBuilder.BuilderCallback() {
                    @Override
                    public void onItemBuilt(DanmakuItem item) {
                        if (callback != null) {
                            callback.onItemAdded(item);
                        }
                    }
                }).getDanmakus();
        context.flags.updatePrepareFlag();
        DanmakuHit allList = danmakuList;
        if (allList != null) {
            lastItem = allList.last();
        }
    }

    @Override
    public void prepare() {
        if (config == null) {
            return;
        }
        initWithConfig(config);
        // A zeroed window makes the first draw load the cache.
        cacheStart = 0;
        cacheEnd = cacheStart;
        // prepared is set only after onPrepared is delivered, so without a callback it stays
        // false.
        if (callback != null) {
            callback.onPrepared();
            prepared = true;
        }
    }

    @Override
    public void reset() {
        // A fresh empty cache with the window bounds untouched; seekTo zeroes them itself.
        if (cacheList != null) {
            cacheList = new ArrayDanmakuList();
        }
        if (renderer != null) {
            renderer.clear();
        }
    }

    @Override
    public void markForceRebuild() {
        forceRebuild = true;
    }

    @Override
    public void markNeedReset() {
        needReset = true;
    }

    @Override
    public void markSeeking() {
        seeking = true;
    }

    protected void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    protected synchronized void clearExpired(final int timeout) {
        if (danmakuList == null || danmakuList.isEmpty() || liveList.isEmpty()) {
            return;
        }

        liveList.forEachSync(new Visitor<DanmakuItem>() {
            // Taken when the visitor is created, so the timeout bounds the whole pass.
            long startMs = SystemClock2.now();

            @Override
            public int accept(DanmakuItem item) {
                boolean isTimeOut = item.isTimeOut();
                // Past the budget, items return 1 unremoved; with addItem's 10, an item reached
                // after 11 ms waits for a later pass.
                if (SystemClock2.now() - (long) startMs > (long) timeout) {
                    return 1;
                }
                if (isTimeOut) {
                    danmakuList.remove(item);
                    onDanmakuShown(item);
                    return 2;
                }
                return 1;
            }
        });
    }

    /**
     * Hook for live items hidden by hideLiveDanmakus or expired by clearExpired; empty here.
     */
    protected void onDanmakuShown(DanmakuItem danmaku) {
    }

    @Override
    public void onPlayStateChanged(int state) {
        playState = state;
    }

    @Override public void start() {
        // Setting changes reach this renderer only after start.
        context.registerSettingListener(settingListener);
    }
}
