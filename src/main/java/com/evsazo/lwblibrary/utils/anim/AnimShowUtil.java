/*
 * Static helpers that drive Android animations on views and report completion through
 * AnimListener.finish(). FlipAnimatorYViewShow swaps two views with a two-stage Y-axis flip. The
 * In and Out variants flip a single view and switch its alpha at 250 ms.
 * changeViewWidthAnimatorStart grows a view's layout width and then calls
 * hideViewWidthAnimatorStart to shrink it back 3 seconds after the growth ends. The showAnim
 * overloads play a frame animation for one pass, timed by summing its frame durations.
 */
package com.evsazo.lwblibrary.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.invite.LoadingDialog;

public class AnimShowUtil {

    /** Told when an animation has finished. */
    public interface AnimListener {
        void finish();
    }

    /**
     * 沿Y轴旋转 动画
     */

    public static void FlipAnimatorYViewShow(final View oldView, final View newView, final long time, final AnimListener listener) {
        // The pivot is the horizontal centre, so the flip turns about the middle; integer division
        // puts a 301 px wide view's pivot at 150.
        oldView.setPivotX(oldView.getMeasuredWidth() / 2);
        // Scaling by density keeps the perspective similar across screens; density 3 gives a
        // camera distance of 60000.
        oldView.setCameraDistance(20000 * oldView.getResources().getDisplayMetrics().density);
        newView.setCameraDistance(20000 * newView.getResources().getDisplayMetrics().density);

        // The old view turns from 0 to 90 degrees until it is edge-on, then the new view continues
        // from -90 to 0, so the two halves read as one turn.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(oldView, "rotationY", 0.0f, 90f);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(newView, "rotationY", -90, 0.0f);

        animator2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                newView.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The old view is hidden and set upright again so it shows correctly if made
                // visible later, and only then does the new view appear and start its half.
                // listener.finish() fires here, when the first half ends, so it comes after time
                // ms although the whole flip takes 2 × time.
                oldView.clearAnimation();
                oldView.setVisibility(View.GONE);
                oldView.setRotationY(0);
                newView.setVisibility(View.VISIBLE);
                animator2.setDuration(time).start();
                listener.finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.setDuration(time).start();
    }

    /**
     * 沿Y轴旋转 动画
     */
    public static void FlipAnimatorYViewShowIn(final View newView, final long time, final AnimListener listener) {

        AnimatorSet as = new AnimatorSet();

        // The target is null here; as.setTarget below hands the view to both child animators.
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "rotationY", -180, 0);
        animator.setDuration(time);
        animator.setStartDelay(0);
        // 动画2
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(null, "alpha", 0.0f, 1.0f);
        // Alpha jumps from 0 to 1 at 250 ms with zero duration, so the view stays invisible for
        // the early part of the turn. With time 500 and the default symmetric easing, it appears
        // at -90 degrees, edge-on.
        animator2.setStartDelay(250);
        animator2.setDuration(0);
        as.playTogether(animator, animator2);

        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        as.setTarget(newView);
        as.start();
    }

    /**
     * 沿Y轴旋转 动画
     */
    public static void FlipAnimatorYViewShowOut(final View oldView, final long time, final AnimListener listener) {

        AnimatorSet as = new AnimatorSet();

        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "rotationY", 0, 180);
        animator.setDuration(time);
        animator.setStartDelay(0);
        // 动画2
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(null, "alpha", 1.0f, 0.0f);
        // Alpha drops to 0 at 250 ms. The rotation reset at the end leaves the view upright but
        // still transparent.
        animator2.setStartDelay(250);
        animator2.setDuration(0);
        as.playTogether(animator, animator2);

        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                oldView.setRotationY(0);
                listener.finish();
            }
        });


        as.setTarget(oldView);
        as.start();
    }

    /**
     * view width 变化
     */
    public static void changeViewWidthAnimatorStart(View view, int startWidth, int endWidth) {

        // A null view or a negative width does nothing, and no shrink is scheduled either.
        if (null == view || startWidth < 0 || endWidth < 0) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(startWidth, endWidth);

        animator.setDuration(800);
        animator.addUpdateListener(animator1 -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each frame writes the animated width into the layout params, and setLayoutParams
            // then requests a new layout.
            params.width = (int) animator.getAnimatedValue();

            // The view is made visible once the width reaches two thirds of endWidth in integer
            // math: endWidth 300 gives 300/3*2 = 200, and endWidth 100 gives 66.
            if ((int) animator.getAnimatedValue() >= endWidth / 3 * 2) {
                view.setVisibility(View.VISIBLE);
            }

            view.setLayoutParams(params);

        });
        view.clearAnimation();

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The shrink is posted on the view with the widths swapped, so it runs from
                // endWidth back down to startWidth.
                super.onAnimationEnd(animation);
                // shrink back to the start width after 3 seconds
                view.postDelayed(() -> hideViewWidthAnimatorStart(view, endWidth, startWidth), 3000);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        animator.start();

    }

    /**
     * view width 变化
     */
    public static void hideViewWidthAnimatorStart(View view, int startWidth, int endWidth) {

        if (null == view || startWidth < 0 || endWidth < 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, endWidth);

        animator.setDuration(800);
        animator.addUpdateListener(animator1 -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) animator.getAnimatedValue();

            // startWidth is the width the shrink begins at, so a shrink from 300 hides the view
            // (GONE) once the width is 150 or less.
            if ((int) animator.getAnimatedValue() <= startWidth / 2) {
                view.setVisibility(View.GONE);
            }

            view.setLayoutParams(params);
        });

        view.clearAnimation();

        animator.start();

    }

    /**
     * 显示载入动画
     *
     * @param context     上下文
     * @param drawableRes 动画资源
     */
    public static void showAnim(Context context, int drawableRes) {

        // The dialog is shown before the drawable starts, and a single timer then dismisses it.
        final LoadingDialog animDialog = new LoadingDialog(context, drawableRes);
        animDialog.show();
        AnimationDrawable drawable = animDialog.getAnimationDrawable();
        drawable.start();

        // The total is one pass through the frames: ten frames of 100 ms give a 1000 ms delay. A
        // looping drawable is therefore cut off after its first cycle.
        int duration = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++)
            duration += drawable.getDuration(i);

        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animDialog.dismiss();
            }
        }, duration);
    }

    /**
     * @param animImageView 动画图片载入控件
     */
    public static void showAnim(final ImageView animImageView, final AnimListener listener) {

        // The ImageView's drawable must already be an AnimationDrawable; otherwise the cast throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) animImageView.getDrawable();

        drawable.start();

        int duration = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++)
            duration += drawable.getDuration(i);

        // listener.finish() runs once, after one pass of summed frame durations, whether or not
        // the drawable keeps looping.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.finish();
            }
        }, duration);
    }
}
