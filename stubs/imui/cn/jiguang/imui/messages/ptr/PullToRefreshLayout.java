// Stand-in for the IMUI message list (cn.jiguang.imui.messages.ptr.PullToRefreshLayout): a frame
// around the chat list whose header view (setHeaderView) shows when the content, at its top, is
// pulled down. Let go past the header's height (or, with setPullToRefresh(true), just reach it)
// and the PtrHandler is called; refreshComplete() closes the header, after at least
// loadingMinTime ms of loading, in durationToCloseHeader ms. With pinContent the content stays put
// and the header slides over it.
package cn.jiguang.imui.messages.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshLayout extends ViewGroup {
    private final int touchSlop;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private View mHeaderView;
    private PtrHandler ptrHandler;
    private boolean pullToRefresh;
    private boolean pinContent;
    private int loadingMinTime;
    private int mDurationToCloseHeader = 1000;
    private boolean refreshing;
    private long refreshStart;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastY;
    private float offset;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
    }

    public void setLoadingMinTime(int time) {
        loadingMinTime = time;
    }

    public int getDurationToCloseHeader() {
        return mDurationToCloseHeader;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header != null) {
            addView(header);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    /** Loading is over: the header closes. */
    public void refreshComplete() {
        long wait = loadingMinTime - (SystemClock.uptimeMillis() - refreshStart);
        if (refreshing && wait > 0) {
            postDelayed(this::refreshComplete, wait);
            return;
        }
        refreshing = false;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        animateOffsetTo(0, mDurationToCloseHeader);
    }

    private void startRefresh() {
        refreshing = true;
        refreshStart = SystemClock.uptimeMillis();
        animateOffsetTo(headerHeight(), 200);
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(pinContent ? 0 : offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset);
            mHeaderView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, (int) offset, headerHeight());
        }
    }

    private void animateOffsetTo(float target, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = content.getMeasuredHeight();
            }
        }
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            mHeaderView.layout(0, -h, mHeaderView.getMeasuredWidth(), 0);
        }
        setOffset(offset);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (!isEnabled() || content == null || mHeaderView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && !refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                        && !content.canScrollVertically(-1)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(Math.max(0, offset + (ev.getY() - lastY) / 2));
                lastY = ev.getY();
                if (pullToRefresh && offset >= headerHeight()) {
                    dragging = false;
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (offset >= headerHeight()) {
                    startRefresh();
                } else {
                    animateOffsetTo(0, 200);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                animateOffsetTo(0, 200);
                return true;
            default:
                return true;
        }
    }
}
