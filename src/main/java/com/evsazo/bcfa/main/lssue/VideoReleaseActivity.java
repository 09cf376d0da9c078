/*
 * Sets up a publish screen that shows only a back button and a title over the activity_video_lssue
 * layout. Its listener, data and click methods are all empty, so nothing on the screen reacts or
 * loads data.
 */
package com.evsazo.bcfa.main.lssue;

import android.content.Intent;
import android.view.View;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.BaseActivity;

/**
 * 视频发布
 * */
public class VideoReleaseActivity extends BaseActivity {

    @Override
    protected void initView() {

        showBack();
        showTitle("发布");
        initTitleBar(titleBar);

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_video_lssue;
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

    }
}
