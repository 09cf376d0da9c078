/*
 * Layers a cover image, a status icon, a retry layout and a loading bar over a player, and
 * switches their visibility as play-state updates arrive through onPlayStateChanged. As a
 * controller component it keeps the ControlWrapper passed to attach. For list rows, bind loads the
 * item's cover sized to a container and sends clicks and long clicks to item listeners along with
 * the row position. bindStartClick instead makes a click start playback. The view holds one click
 * listener at a time, so whichever of bind or bindStartClick ran last decides what a click does.
 */
package com.evsazo.lwblibrary.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.bean.video.MeasurementBean;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/*
 * Play Cover and loading
 */
public class MeaPrepareView extends FrameLayout implements IControlComponent {

    /**
     * Set by attach and null until then, so the start-click handler needs attach to have run
     * first.
     */
    private ControlWrapper controlWrapper;
    private OnItemClickListener itemClickListener = null;
    private OnItemLongClickListener itemLongClickListener = null;
    private ImageView statusImage;
    private FrameLayout retryLayout;
    private ProgressBar loadingBar;
    private CustomImageView coverImage;

    public MeaPrepareView(@NonNull Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.mea_prepare_view, this, true);
        coverImage = findViewById(ResourceIds.ViewIds.cover_image);
        statusImage = findViewById(ResourceIds.ViewIds.status_image);
        loadingBar = findViewById(ResourceIds.ViewIds.loading_bar);
        retryLayout = findViewById(ResourceIds.ViewIds.retry_layout);
    }

    public MeaPrepareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.mea_prepare_view, this, true);
        coverImage = findViewById(ResourceIds.ViewIds.cover_image);
        statusImage = findViewById(ResourceIds.ViewIds.status_image);
        loadingBar = findViewById(ResourceIds.ViewIds.loading_bar);
        retryLayout = findViewById(ResourceIds.ViewIds.retry_layout);
    }

    public MeaPrepareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.mea_prepare_view, this, true);
        coverImage = findViewById(ResourceIds.ViewIds.cover_image);
        statusImage = findViewById(ResourceIds.ViewIds.status_image);
        loadingBar = findViewById(ResourceIds.ViewIds.loading_bar);
        retryLayout = findViewById(ResourceIds.ViewIds.retry_layout);
    }

    public void bind(FrameLayout fl, MeasurementBean data, int position) {
        // If getImg() returns null, appending "" passes the text "null" as the image argument.
        ViewExtKt.resizeVideoImage(coverImage, fl, data.getImg() + "", data.getCoverWidth(), data.getCoverHeight());
        // The lambdas capture position, so calling bind again replaces both listeners with ones
        // for the new position.
        setOnClickListener(view -> {
            dispatchItemClick(position, view);
        });
        setOnLongClickListener(view -> {
            return dispatchItemLongClick(position, view);
        });
    }

    /**
     * The event is consumed when a listener is set, so the click does not also fire on release.
     */
    private boolean dispatchItemLongClick(int postition, View view) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(view, postition);
            return true;
        }
        return false;
    }

    private void dispatchItemClick(int postition, View view) {
        // With no listener set, the click is dropped.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, postition);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 绑定相关事件
     */
    public void bindStartClick() {
        // Replaces any click listener set by bind, so item-click dispatch stops for this view.
        setOnClickListener(this::onCoverClick);
    }

    private void onCoverClick(View v) {
        // Throws NullPointerException if attach has not been called.
        controlWrapper.start();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        // The component is this view itself.
        return this;
    }

    /**
     * Controller visibility changes are ignored.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Any state not listed here leaves every visibility unchanged.
        switch (playState) {
            case VideoView.STATE_PLAYING:
                // Only the cover is hidden; the status icon and this view keep their current
                // visibility.
                coverImage.setVisibility(GONE);
                break;
            case VideoView.STATE_START_ABORT:
                // The whole view is shown again, then the retry layout is raised above its
                // siblings.
                setVisibility(VISIBLE);
                retryLayout.setVisibility(VISIBLE);
                retryLayout.bringToFront();
                break;
            case VideoView.STATE_PREPARING:
                // Raises this view above its siblings in the parent before the status icon is
                // shown and the retry layout and loading bar are hidden.
                bringToFront();
                setVisibility(VISIBLE);
                statusImage.setVisibility(VISIBLE);
                retryLayout.setVisibility(GONE);
                loadingBar.setVisibility(View.GONE);
                break;
            case VideoView.STATE_PREPARED:
                // The cover is shown again after preparation; a later STATE_PLAYING hides it.
                coverImage.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_IDLE:
                // Restores the starting look: this view, the cover and the status icon are shown,
                // and the loading bar and retry layout are hidden.
                setVisibility(View.VISIBLE);
                bringToFront();
                loadingBar.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

}
