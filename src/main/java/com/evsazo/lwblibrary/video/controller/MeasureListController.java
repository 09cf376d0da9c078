package com.evsazo.lwblibrary.video.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * The controller of the one player that the video lists (follow feed, liked videos, the home goods list) move from row
 * to row: it draws nothing of its own; each row hands it that row's prepare view (cover, play button) as its one
 * control component, which shows and hides with the play state.
 */
public class MeasureListController extends BaseVideoController {

    public MeasureListController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
