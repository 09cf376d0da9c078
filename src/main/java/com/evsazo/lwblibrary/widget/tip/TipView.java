/*
 * Shows a list of tips as a vertical ticker. Two copies of one tip layout sit stacked in this
 * frame, and each cycle one slides up and out while the other, freshly bound to the next tip,
 * slides in from below. setTipBeans starts the cycle, and the end of each slide-in calls
 * advanceTip, which calls showNextTip to bind the hidden view and start both animations again, so
 * the loop runs by itself once started. curTipIndex is shared state: it picks the next tip from
 * the list, and its parity picks which view comes in. The click listener reads currentTip, which
 * bindTip keeps one tip behind nextTip.
 */
package com.evsazo.lwblibrary.widget.tip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.bean.TipBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 上下滚动轮播的提示条
 */
public class TipView extends FrameLayout {

    // 动画时长与切换前的停顿
    private static final int ANIMATION_DURATION = 1000;
    /**
     * Each slide waits 3000 ms before it moves, so a tip stays still about three seconds and then
     * takes 1000 ms to leave; one full cycle is about 4000 ms.
     */
    private static final int START_OFFSET = 3000;

    private static final int TEXT_SIZE = 16;
    private static final String TEXT_COLOR = "#2F4F4F";

    private List<TipBean> tipBeans;
    private Animation slideInAnimation, slideOutAnimation;
    /**
     * Grows by one for every tip taken from the list and is reduced modulo the list size only when
     * read, so with three tips the reads go 0, 1, 2, 0 and so on; its parity also decides which
     * view slides in next.
     */
    private int curTipIndex = 0;
    /**
     * Starts at 0, so the first advanceTip call passes its time check.
     */
    private long lastSwitchTime; // 上次切换提示的时间
    /**
     * The tip on the view that is sliding in or showing, and the one reported on click.
     */
    private TipBean currentTip = null;
    /**
     * The tip bound most recently; it becomes currentTip on the following bind.
     */
    private TipBean nextTip = null;

    private View firstTipView;
    private View secondTipView;
    private LinearLayout tipContainer;

    private OnTipClickListener clickListener;

    public TipView(Context context) {
        this(context, null);
    }


    /**
     * Builds a two-line, vertically centered text view that ends in an ellipsis when the text is
     * longer, with 10 px between the text and any compound drawable.
     */
    private TextView createTextView() {
        TextView tv = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        tv.setLayoutParams(params);
        tv.setCompoundDrawablePadding(10);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.parseColor(TEXT_COLOR));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        return tv;
    }

    private void initAnimations() {
        // Distances are relative to the view's own height: slide-out moves from its place to one
        // height above, and slide-in moves from one height below to its place; both views share
        // these two objects.
        slideOutAnimation = createSlideAnimation(0f, -1f);
        slideInAnimation = createSlideAnimation(1f, 0f);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Only the end of the slide-in drives the loop; the slide-out animation has no
                // listener.
                advanceTip();
            }
        });
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; addView later gives it this frame's default layout params.
        secondTipView = inflater.inflate(ResourceIds.LayoutIds.tipLayout, null);

        inflater = LayoutInflater.from(context);
        firstTipView = inflater.inflate(ResourceIds.LayoutIds.tipLayout, null);
        // Only the first view carries the click listener, and it reports currentTip rather than
        // the tip bound to this view.
        firstTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onTipClick(currentTip);
            }
        });
        addView(firstTipView);
        // Added second, so the second view draws on top until bringChildToFront changes the order.
        addView(secondTipView);
    }

    private Drawable createIconDrawable(int resId) {
        Drawable mDrawable = getResources().getDrawable(resId);
        // The bounds are 10 px smaller than the drawable's minimum width and height, so a 48x48
        // drawable is drawn at 38x38.
        mDrawable.setBounds(0, 0,
                mDrawable.getMinimumWidth() - 10,
                mDrawable.getMinimumHeight() - 10);
        return mDrawable;
    }

    /**
     * 动画效果
     */
    private Animation createSlideAnimation(float fromYValue,
                                           float toYValue) {
        Animation mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromYValue,
                Animation.RELATIVE_TO_SELF, toYValue);
        mAnimation.setDuration(ANIMATION_DURATION);
        // The offset applies each time the animation is started, which gives the pause before
        // every slide.
        mAnimation.setStartOffset(START_OFFSET);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        return mAnimation;
    }

    /**
     * 填充内容
     */
    private void bindTip(View tipView) {
        CircleImageView thumbView = (CircleImageView) tipView.findViewById(ResourceIds.ViewIds.thumbView);
        TextView txtView = (TextView) tipView.findViewById(ResourceIds.ViewIds.titleView);
        // Takes the next tip and advances curTipIndex; with a null or empty list nothing changes
        // and the view keeps its old content.
        TipBean tip = getNextTip();
        if (tip == null) {
            return;
        }
        // A tip is bound one cycle before it slides in, so the tip shown is the one bound before.
        currentTip = nextTip;
        nextTip = tip;
        // An empty title or thumb clears the previous tip's text or image in this reused view.
        if (!TextUtils.isEmpty(tip.getTitle())) {
            txtView.setText(tip.getTitle());
        } else {
            txtView.setText("");
        }
        if (!TextUtils.isEmpty(tip.getThumb())) {
            BitmapUtil.displayImage(tip.getThumb(), thumbView, getContext());
        } else {
            thumbView.setImageDrawable(null);
        }
    }

    /**
     * 下一条内容
     */
    private void showNextTip() {
        // This works because bindTip increments curTipIndex. After setTipBeans the index is 1, so
        // the first view gets tip 1 and the second view, holding tip 0, slides out; on the next
        // cycle the index is 2 and the roles swap.
        if (curTipIndex % 2 == 0) {
            bindTip(secondTipView);
            firstTipView.startAnimation(slideOutAnimation);
            secondTipView.startAnimation(slideInAnimation);
            // The outgoing view is raised so it draws above the incoming one while both move.
            bringChildToFront(firstTipView);
        } else {
            bindTip(firstTipView);
            secondTipView.startAnimation(slideOutAnimation);
            firstTipView.startAnimation(slideInAnimation);
            bringChildToFront(secondTipView);
        }
    }

    private void advanceTip() {
        long currentTime = System.currentTimeMillis();
        // Drops a switch that comes within 1000 ms of the previous one; regular cycles are about
        // 4000 ms apart, so they pass this check.
        if (currentTime - lastSwitchTime < ANIMATION_DURATION) {
            return;
        }
        lastSwitchTime = System.currentTimeMillis();
        showNextTip();
    }

    private TipBean getNextTip() {
        if (isListEmpty(tipBeans)) {
            return null;
        }
        // The post-increment reads at the old index and then advances; with size 3 and curTipIndex
        // 4, this returns tip 1 and leaves the index at 5.
        return tipBeans.get(curTipIndex++ % tipBeans.size());
    }

    public void setTipInView(View view) {

    }

    public void setTipOutView(View view) {

    }


    /**
     * 数据源
     */
    public void setTipBeans(List<TipBean> tipBeans) {
        // The list is kept by reference here, so changes made to it later show up on later cycles.
        this.tipBeans = tipBeans;
        // Resetting to 0 makes the next bind take tip 0, so calling this again starts the sequence
        // over from the first tip.
        curTipIndex = 0;

        // 初次调用
        bindTip(secondTipView);
        // The second view already holds tip 0, so this first call binds tip 1 to the first view
        // and slides it in after the start offset.
        showNextTip();
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The views must exist before setTipBeans binds them; the animations are created after
        // them.
        initViews(context);
        initAnimations();
    }

    public static boolean isListEmpty(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前提示序号
     */
    public int getCurTipIndex() {
        return curTipIndex;
    }

    /**
     * Changing the index also changes its parity, and with it which view is treated as outgoing on
     * the next switch.
     */
    public void setCurTipIndex(int curTipIndex) {
        this.curTipIndex = curTipIndex;
    }

    /**
     * An overload with a different parameter type, so View.setOnClickListener is not replaced;
     * this one only sets the tip listener.
     */
    public void setOnClickListener(final OnTipClickListener l) {
        this.clickListener = l;
    }

    public interface OnTipClickListener {
        void onTipClick(TipBean tip);
    }

}
