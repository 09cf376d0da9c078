// Stand-in for the barrage view (com.orient.tea.barragephoto.ui.BarrageView) that the app's barrage
// test screen shows. Its items come from a barrage.DanmakuAdapter; one is sent every gap ms on the
// next of its lines, from the right edge to the left, at speed px per second (a random part up to
// the given spread added), and leaves when it has crossed; with repeat on, the list starts over.
// The options keep the obfuscated names the screen calls them by (e_2 for the options, a..f for
// their setters, i() for the release), as the library's own names can't be had here:
// a(repeat), b(lines), c(gap ms), d(kept), e(item background colour), f(speed, spread).
package com.orient.tea.barragephoto.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

import barrage.DanmakuAdapter;

public class BarrageView extends ViewGroup {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private e_2 options = new e_2();
    private DanmakuAdapter<?> adapter;
    private int next;
    private int line;
    private boolean running;
    private long lastFrame;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(e_2 options) {
        this.options = options;
    }

    public void setAdapter(DanmakuAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
    }

    /** Starts sending the adapter's items (the adapter calls it when items arrive). */
    public void start() {
        if (running || adapter == null) return;
        running = true;
        lastFrame = System.currentTimeMillis();
        handler.post(send);
        handler.post(frame);
    }

    /** Stops and drops every item on screen. */
    public void i() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private final Runnable send = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (next >= adapter.getCount() && options.repeat) next = 0;
            if (next < adapter.getCount()) {
                View v = adapter.createView(BarrageView.this, next++);
                if (options.color != 0) v.setBackgroundColor(options.color);
                int speed = options.speed + (options.spread > 0 ? random.nextInt(options.spread + 1) : 0);
                v.setTag(new int[]{line, speed});
                line = (line + 1) % Math.max(1, options.lines);
                v.setTranslationX(getWidth());
                addView(v);
            }
            handler.postDelayed(this, Math.max(1, options.gap));
        }
    };

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long now = System.currentTimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            for (int k = getChildCount() - 1; k >= 0; k--) {
                View v = getChildAt(k);
                int[] tag = (int[]) v.getTag();
                v.setTranslationX(v.getTranslationX() - tag[1] * dt);
                if (v.getTranslationX() + v.getWidth() < 0) removeViewAt(k);
            }
            handler.postDelayed(this, 16);
        }
    };

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        for (int k = 0; k < getChildCount(); k++) {
            measureChild(getChildAt(k), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lines = Math.max(1, options.lines);
        int lineHeight = (b - t) / lines;
        for (int k = 0; k < getChildCount(); k++) {
            View v = getChildAt(k);
            int top = ((int[]) v.getTag())[0] * lineHeight;
            v.layout(0, top, v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }

    public static class e_2 {
        boolean repeat;
        int lines = 1;
        int gap = 1000;
        int kept;
        int color;
        int speed = 200;
        int spread;

        public e_2 a(boolean repeat) {
            this.repeat = repeat;
            return this;
        }

        public e_2 b(int lines) {
            this.lines = lines;
            return this;
        }

        public e_2 c(int gap) {
            this.gap = gap;
            return this;
        }

        public e_2 d(int value) {
            this.kept = value;
            return this;
        }

        public e_2 e(int color) {
            this.color = color;
            return this;
        }

        public e_2 f(int speed, int spread) {
            this.speed = speed;
            this.spread = spread;
            return this;
        }
    }
}
