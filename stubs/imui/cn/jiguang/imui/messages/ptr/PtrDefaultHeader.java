// Stand-in for the IMUI message list (cn.jiguang.imui.messages.ptr.PtrDefaultHeader): the pull
// header, a ring that fills as the list is pulled and spins while loading, in the first colour of
// its scheme.
package cn.jiguang.imui.messages.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

public class PtrDefaultHeader extends View implements PtrUIHandler {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final int size;
    private float sweep;
    private float start;
    private boolean loading;
    private PullToRefreshLayout frame;

    public PtrDefaultHeader(Context context) {
        super(context);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 10f);
        paint.setColor(Color.GRAY);
    }

    public void setColorSchemeColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    public void setPtrFrameLayout(PullToRefreshLayout frame) {
        this.frame = frame;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getPaddingTop() + size / 2f;
        float r = size / 2f - paint.getStrokeWidth();
        ring.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(ring, start, sweep, false, paint);
        if (loading) {
            start = (start + 10) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onUIPositionChange(PullToRefreshLayout frame, int offset, int headerHeight) {
        if (!loading) {
            sweep = headerHeight <= 0 ? 0 : Math.min(1f, offset / (float) headerHeight) * 300;
            invalidate();
        }
    }

    @Override
    public void onUIRefreshBegin(PullToRefreshLayout frame) {
        loading = true;
        sweep = 270;
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PullToRefreshLayout frame) {
        loading = false;
        invalidate();
    }
}
