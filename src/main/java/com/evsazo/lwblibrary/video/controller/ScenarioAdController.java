package com.evsazo.lwblibrary.video.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * The controller of a banner block's ad video (muted, looping): it shows no controls of its own, so the video
 * plays as part of the block.
 */
public class ScenarioAdController extends BaseVideoController {

    public ScenarioAdController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
