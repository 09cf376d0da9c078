/*
 * Overlays a live-stream player with a loading spinner and shows or hides the spinner and the
 * whole controller as the play state changes. Play and replay clicks go to mControlWrapper, and
 * while a SeekBar is dragged, progress updates and fade-out are paused. Its gesture and touch
 * callbacks only log or return false, so they consume no events.
 */
package com.evsazo.lwblibrary.video.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.utils.LogUtil;

import org.jetbrains.annotations.NotNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class LiveController extends BaseVideoController  implements View.OnClickListener,GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener{

    protected ProgressBar loadingProgress;

    private float touchStartY;
    private float touchStartX;

    private FrameLayout containerLayout;

    public LiveController(@NonNull @NotNull Context context) {
        super(context);
    }

    public LiveController(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveController(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain loadingProgress and containerLayout, because initView looks both
        // up by id.
        return ResourceIds.layout.liveLayout;
    }

    private float scrollX = 0.0F;
    private float scrollY = 0.0F;


    @Override
    protected void initView() {
        super.initView();
        // Replaces the base controller's default timeout with 2000 before the views are looked up.
        mDefaultTimeout = 2000;

        loadingProgress = (ProgressBar) findViewById(ResourceIds.id.loadingProgress);

        containerLayout = findViewById(ResourceIds.id.containerLayout);
        // mShowing is cleared just before show() is called at the end of setup.
        mShowing = false;
        // Registering this as the touch listener leaves dispatch unchanged, because onTouch
        // returns false.
        setOnTouchListener(this);
        show();
    }


    public void doNothing() {

    }

    /**
     * Position and duration updates from the base class are ignored, so nothing is redrawn from
     * them.
     */
    @Override
    protected void setProgress(int duration, int position) {

    }

    @Override
    public boolean showNetWarning() {
        // Always reports false for the network warning check.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on any other view id are ignored.
        if (id == ResourceIds.id.playButton) {
            mControlWrapper.togglePlay();
        } else if (id == ResourceIds.id.replayButton) {
            mControlWrapper.replay(true);
        }
    }


    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        LogUtil.Companion.d("==onPlayStateChanged playState:" + playState);
        // State values not listed change nothing beyond the base class. For example, state 2 makes
        // the whole controller GONE, and it stays GONE until state 3 sets it VISIBLE again and
        // restarts progress updates.
        switch (playState) {
            case -1:
            case 2:
                loadingProgress.setVisibility(GONE);
                setVisibility(GONE);
                break;
            case 0:
            case 7:
                loadingProgress.setVisibility(GONE);
                break;
            case 1:
            case 6:
                loadingProgress.setVisibility(VISIBLE);
                break;
            // State 5 hides the controls through hide() but leaves the controller view's own
            // visibility as it was.
            case 5:
                hide();
                loadingProgress.setVisibility(GONE);
                break;
            case 3:
                loadingProgress.setVisibility(GONE);
                setVisibility(VISIBLE);
                //开始更新进度
                mControlWrapper.startProgress();
                break;
        }
    }


    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible,anim);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Lets a parent intercept touch events again after a tap; returning false leaves the event
        // unconsumed.
        requestDisallowInterceptTouchEvent(false);
        LogUtil.Companion.getInstance().d("==onSingleTapUp:");
        return false;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LogUtil.Companion.getInstance().d("==onDoubleTap:");
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        LogUtil.Companion.getInstance().d("==onDoubleTapEvent:");
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(@NonNull MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtil.Companion.getInstance().d("==onShowPress:");
    }



    @Override
    public boolean onScroll(@NonNull MotionEvent motionEvent, @NonNull MotionEvent motionEvent1, float v, float v1) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
        LogUtil.Companion.getInstance().d("==onLongPress:");
    }

    @Override
    public boolean onFling(@NonNull MotionEvent motionEvent, @NonNull MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates and fade-out are stopped while the user drags, and onStopTrackingTouch
        // restarts both, so the two calls must stay paired.
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
