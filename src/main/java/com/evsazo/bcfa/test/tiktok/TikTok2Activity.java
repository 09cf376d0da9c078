/*
 * Shows a vertically paged list of videos and plays the selected page with one shared
 * IjkVideoView. onCreate sets the layout and builds the pager and the player. addData then loads a
 * page of MeasurementBean items from MeasurementRepository into videoList, which Tiktok2Adapter
 * reads through the same list object. When a page is selected, playPosition detaches the player
 * from its old page, points it at the preload manager's URL for that video and attaches it to the
 * new page's container. Preloading resumes while the pager is idle and pauses during scrolls, and
 * the lifecycle callbacks pause, resume and release the player.
 */
package com.evsazo.bcfa.test.tiktok;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean;
import com.evsazo.lwblibrary.bean.video.MeasurementBean;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.cache.PreloadManager;
import com.evsazo.lwblibrary.video.controller.TikTokController;
import com.evsazo.lwblibrary.video.view.IjkVideoView;
import com.welbelio.viewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import app.video.measure.MeasurementRepository;
import app.video.render.TextureRenderViewFactory;
import qmyx.profile.VideoPlayerManager;

/**
 * 竖向滑动播放的短视频列表页
 */
@Route(path = "/qmyx/videoList/Activity")
public class TikTok2Activity extends AppCompatActivity {

    /**
     * A single player that playPosition moves from page to page, instead of one player per page.
     */
    private IjkVideoView videoView;
    private VerticalViewPager viewPager;
    private TikTokController controller;
    /**
     * Shared with the adapter by reference, so clearing and refilling it here changes what the
     * pager shows after notifyDataSetChanged.
     */
    private List<MeasurementBean> videoList = new ArrayList<>();
    private Tiktok2Adapter adapter;
    private PreloadManager preloadManager;
    /**
     * Index of the page now playing. It starts at 0 and changes only when playPosition finds that
     * page's view.
     */
    private int currentPosition;

    private static final String EXTRA_INDEX = "index";
    /**
     * Page to show after the first load; reset to 0 once it has been played.
     */
    private int startIndex;
    /**
     * Next page number to request. It is incremented only in onLoaded, so a load that never
     * succeeds leaves the same page to be asked for again.
     */
    private int page = 1;

    private void initPlayer() {
        videoView = new IjkVideoView(this);
        // Looping keeps the selected video replaying until another page is played.
        videoView.setLooping(true);

        videoView.setRenderViewFactory(TextureRenderViewFactory.create());

        controller = new TikTokController(this);
        videoView.setVideoController(controller);

    }

    private void initViewPager() {
        viewPager = (VerticalViewPager) findViewById(R.id.vvp);
        // Two pages on each side stay attached, so the adapter instantiates them and queues their
        // preload tasks before they are shown.
        viewPager.setOffscreenPageLimit(2);


        adapter = new Tiktok2Adapter(videoList);
        viewPager.setAdapter(adapter);
        //取消VerticalViewPager的OverScroll,去掉滑到底部的阴影
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // The pager's current item when the latest drag began, recorded in
            // onPageScrollStateChanged.
            private int lastPosition;
            private boolean scrollingForward;

            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // While position equals the drag's starting page the direction is left as it is.
                // For example, dragging from page 3 toward page 2 reports 2, and 2 < 3 sets
                // scrollingForward to true.
                if (position == lastPosition) {
                    return;
                }
                scrollingForward = position < lastPosition;

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skipping the index already playing keeps a reselection from restarting its
                // video. For the same reason, selecting page 0 before anything plays starts
                // nothing, so addData calls playPosition itself.
                if (position == currentPosition) return;
                playPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                //视频预加载
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    lastPosition = viewPager.getCurrentItem();
                }
                // Preloading around currentPosition, in the recorded direction, runs only while
                // the pager is idle and is paused during any drag or settle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    preloadManager.resumePreload(currentPosition, scrollingForward);
                } else {
                    preloadManager.pausePreload(currentPosition, scrollingForward);
                }
            }
        });
    }

    /**
     * 开始播放视频
     */
    private void playPosition(int position) {
        //把列表中预加载的视频添加到控制器中
        int count = viewPager.getChildCount();
        // Only pages attached to the pager can be played. If no child holds the requested
        // position, nothing changes and currentPosition keeps its value.
        for (int i = 0; i < count; i++) {
            View itemView = viewPager.getChildAt(i);
            Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
            if (viewHolder.position != position) continue;
            // The player is released and taken out of its previous container first, because a view
            // can have only one parent.
            videoView.release();
            VideoPlayerManager.removeViewFromParent(videoView);
            MeasurementBean videoBean = videoList.get(position);
            String playUrl = preloadManager.getPlayUrl(videoBean.getVideo());
            LogUtil.Companion.d("startPlay: " + "position: " + position + "  url: " + playUrl);
            videoView.setUrl(playUrl);
            viewHolder.tikTokView.setData(videoBean, false);
            controller.addControlComponent(viewHolder.tikTokView, true);
            // Index 0 places the player beneath the container's other children.
            viewHolder.container.addView(videoView, 0);
            videoView.start();
            currentPosition = position;
            break;
        }
    }

    /**
     * Callers pass the page to open first. initView reads it into startIndex, with 0 as the
     * default.
     */
    public static void start(Context context, int index) {
        Intent i = new Intent(context, TikTok2Activity.class);
        i.putExtra(EXTRA_INDEX, index);
        context.startActivity(i);
    }

    /**
     * Order matters here: the pager, the player, preloadManager and startIndex all have to be set
     * before addData, because its callback uses them.
     */
    protected void initView() {
        initViewPager();
        initPlayer();
        preloadManager = PreloadManager.getInstance(this);
        startIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        addData(null);
    }

    @Override
    public void onBackPressed() {
        // The activity handles back only when there is no player or the player does not consume
        // the press itself.
        if (videoView == null || !videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok2);
        bindViews();
        initListener();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player and dropping every preload task stops playback and background
        // loading together with the screen.
        if (videoView != null) {
            videoView.release();
        }
        preloadManager.removeAllPreloadTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Pause and resume act only on the shared player, so the current video carries on from
            // where it stopped.
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    private void bindViews() {
        viewPager = findViewById(R.id.vvp);
    }

    private void initListener() {

    }


    /**
     * Each successful load replaces the list with that page's results and moves to the start
     * index (the first item after the first load). The next call then fetches the following page.
     */
    public void addData(View view) {
        MeasurementRepository.INSTANCE.loadDynamicsByDistinction(this,
                "1",
                "",
                false,
                page,
                new MeasurementRepository.ListLoadCallback() {
                    @Override
                    public void onLoaded(@NonNull BaseMeasurementListBean measurement) {
                        // Each successful load replaces the list instead of appending to it.
                        videoList.clear();
                        LogUtil.Companion.d("##mVideoList1:" + measurement.getData().size() + "/" + videoList);
                        for (int i = 0; i < measurement.getData().size(); i++) {
                            LogUtil.Companion.d("##mVideoList11:" + measurement.getData().size());
                            videoList.add((MeasurementBean) measurement.getData().get(i));
                        }
                        page++;
                        adapter.notifyDataSetChanged();
                        LogUtil.Companion.d("##mVideoList:" + videoList.size());
                        // Posting the start lets the pager lay out the new pages first, so
                        // playPosition can find the target page among its children.
                        // this::playFirstVideo refers to the callback's own method.
                        viewPager.setCurrentItem(startIndex);
                        viewPager.post(this::playFirstVideo);
                    }

                    private void playFirstVideo() {
                        playPosition(startIndex);
                        startIndex = 0;
                    }

                    @Override
                    public void onError(@NonNull String message) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
