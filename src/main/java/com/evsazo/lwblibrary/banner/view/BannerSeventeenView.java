/*
 * Shows product scenes in a ViewPager whose pages are placed by a CardPageTransformer, with an
 * "n/total" page counter and an optional timed advance. setMallSingleBean builds loopList by
 * repeating the scenes, installs the adapter and a page listener, and sizes the pager by scene
 * count. The listener appends one more scene each time a page past index 25 is selected, so later
 * pages keep having entries. Timed advance alternates between autoPlayRunnable and the Handler
 * built in setMallSingleBean, and both share currentPosition and loopList. That Handler exists
 * only after setMallSingleBean has been given at least two scenes.
 */
package com.evsazo.lwblibrary.banner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter;
import com.evsazo.lwblibrary.banner.adapter.SingleProductBBannerAdapter;
import com.evsazo.lwblibrary.bean.banner.MallSingleProductBean;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.widget.viewpager.CannotSlidingViewpager;
import com.evsazo.lwblibrary.widget.viewpager.trasformer.CardPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class BannerSeventeenView extends LinearLayout {

    private CannotSlidingViewpager viewPager;
    private TextView pageIndicator;
    /**
     * Real scenes from the bean; the page counter and each appended entry index into this list.
     */
    private List<MallSingleProductBean.ScenesCollectionBean> scenesList;
    private MallBottomBannerAdapter.VideoCallback bottomBannerCallback;

    /**
     * Index of the selected page in loopList; the timed advance increments it and selects it.
     */
    private int currentPosition = 0;
    /**
     * Round-robin cursor into scenesList for the next scene appended to loopList; it resets to 0
     * once it reaches scenesList.size().
     */
    private int appendCount = 0;
    public Handler autoPlayHandler = null;
    /**
     * Scale of a page one full step left of centre; see transformPage.
     */
    private float minScale = 0.85f;
    /**
     * Backing list of the adapter: the scenes repeated, then grown one entry at a time by the page
     * listener.
     */
    private List<MallSingleProductBean.ScenesCollectionBean> loopList;
    /**
     * This runnable does not move the pager itself. It queues message what=2 for 8000 ms later;
     * autoPlayHandler then advances one page and posts this runnable again, so each page stays
     * about eight seconds. With one or no loop entries it returns without queuing, and the cycle
     * ends.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || viewPager.getAdapter() == null) {
                return;
            }
            int size = loopList.size() > 1 ? loopList.size() : 0;
            if (size == 0) {
                return;
            }

            Message msg = autoPlayHandler.obtainMessage();
            msg.what = 2;
            autoPlayHandler.sendMessageDelayed(msg, 8000);
        }
    };
    private int itemCount = 0;
    private int pageNumber = 1;
    private long lastScrollTime = 0;
    /**
     * Stays true until the first append's delayed notify has run; after that, appends notify the
     * adapter at once.
     */
    private boolean autoNotify = true;
    private boolean autoPlaying = false;
    private ViewPager.OnPageChangeListener pageChangeListener;


    public BannerSeventeenView(Context context) {
        super(context);
        initView(context);
    }

    public BannerSeventeenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerSeventeenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BannerSeventeenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Clears queued posts of autoPlayRunnable from the handler and from this view's own queue.
     * When no handler was built, only the flag is cleared.
     */
    private void stopAutoPlay() {
        autoPlaying = false;
        if (autoPlayHandler != null && autoPlayRunnable != null) {
            autoPlayHandler.removeCallbacks(autoPlayRunnable);
            removeCallbacks(autoPlayRunnable);
        }
    }

    /**
     * scale = minScale + (1 - minScale) * (1 - |position|), so position 0 gives 1.0, -0.5 gives
     * 0.925, -1 gives 0.85 and -2 gives 0.7. Together the three branches cover every position <= 0
     * and set the same value. Pages with a positive position keep whatever scale they already had.
     */
    private void transformPage(View page, float position) {
        float scaleFactor = this.minScale + ((1.0f - this.minScale) * (1.0f - Math.abs(position)));
        if (position <= -2.0f) {
            ViewCompat.setScaleX(page, scaleFactor);
            ViewCompat.setScaleY(page, scaleFactor);
        } else if (position <= -0.4d && position > -2.0f) {
            ViewCompat.setScaleX(page, scaleFactor);
            ViewCompat.setScaleY(page, scaleFactor);
        } else if (position <= 0.0f && position > -0.4d) {
            ViewCompat.setScaleX(page, scaleFactor);
            ViewCompat.setScaleY(page, scaleFactor);
        }
    }

    private void initView(Context context) {
        // With a null root, the layout's root layout params are not applied; the inflated tree is
        // added to this LinearLayout at the end.
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.banner_seventeen_view, null, false);
        pageIndicator = view.findViewById(ResourceIds.ViewIds.page_indicator);
        viewPager = view.findViewById(ResourceIds.ViewIds.view_pager);
        // Keeps three pages on each side of the current one created, so neighbouring cards exist
        // for the transformer to place.
        viewPager
                .setOffscreenPageLimit(3);
        viewPager.setCanScroll(true);
        viewPager.setPageTransformer(true, CardPageTransformer.newBuilder()
                .setMaxShowPage(99)
                .setOrientation(1)
                .setPageTransformListener((page, position) -> {
                    transformPage(page,position);
                })
                .setPageOffset(ScreenUtil.dp2px(context, 13F))
                .setPageSpacing(ScreenUtil.dp2px(context, 20F))
                .create(viewPager));
        addView(view);
    }

    private void pauseAutoPlay(){
        stopAutoPlay();
    }

    /**
     * Requires autoPlayHandler, which only setMallSingleBean assigns, and only for two or more
     * scenes.
     */
    private void startAutoPlay(){
        stopAutoPlay();
        autoPlaying = true;
        autoPlayHandler.post(autoPlayRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the timed cycle when the view leaves its window.
        stopAutoPlay();
    }



    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Rebuilds the whole carousel for a new bean, and may be called again for another.
     */
    public void setMallSingleBean(MallSingleProductBean mallStyleBean) {
        RelativeLayout.LayoutParams params;
        // An empty collection returns here, so the previous adapter, listener and counter stay in
        // place.
        if (mallStyleBean.getScenesCollection().isEmpty()) {
            return;
        }
        pageNumber = 1;
        loopList = new ArrayList<>();
        this.scenesList = mallStyleBean.getScenesCollection();
        // With 4 scenes the list grows 4, 8, … 32 entries, always a whole multiple of the scenes;
        // a single scene is added once and never padded.
        if (scenesList.size() > 1) {
            while (loopList.size() < 30) {
                loopList.addAll(scenesList);
            }
        } else {
            loopList.addAll(scenesList);
        }
        SingleProductBBannerAdapter adapter = new SingleProductBBannerAdapter(getContext(), loopList);
        viewPager.setAdapter(adapter);
        // Removing the previous call's listener keeps repeated calls from stacking listeners on
        // the same pager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            private void notifyAdapterChanged(SingleProductBBannerAdapter adapter) {
                adapter.notifyDataSetChanged();
                autoNotify = false;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Each selection past index 25 appends one scene in turn. For example, with 4
                // scenes and 32 entries, selecting 26 appends scenesList[0] and selecting 27
                // appends scenesList[1]. The first append notifies after 250 ms through
                // notifyAdapterChanged, which clears autoNotify; later appends notify at once.
                if (position > 25) {
                    if (appendCount >= scenesList.size()) {
                        appendCount = 0;
                    }
                    LogUtil.Companion.getInstance().d("==time0 s:"+loopList.size()+"/count:"+ appendCount);

                    loopList.add(scenesList.get(appendCount));
                    appendCount++;
                    if (autoNotify) {
                        lastScrollTime = System.currentTimeMillis();
                        viewPager.postDelayed(() -> {
                            notifyAdapterChanged(adapter);
                        }, 250);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The counter follows the real scene at the selected position and stays within 1..itemCount.
                pageNumber = scenesList.indexOf(loopList.get(position)) + 1;
                if(pageNumber > itemCount){
                    pageNumber = 1;
                }
                pageIndicator.setText(pageNumber + "/" + itemCount);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        currentPosition = 0;
        // Real scene count, not loop length; it picks the height and the total shown in the
        // counter.
        itemCount = mallStyleBean.getScenesCollection().size();
        // Heights: more than two scenes 426 dp, two 417.5 dp, one 415 dp. Only the first two cases
        // build a handler.
        if (itemCount > 2) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 426F));
            // The no-argument Handler binds to the calling thread's looper. Each message selects
            // the next index and posts autoPlayRunnable again to queue the following one.
            autoPlayHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    currentPosition++;
                    viewPager.setCurrentItem(currentPosition);
                    post(autoPlayRunnable);
                }
            };
            // Only the flag is set here; nothing moves until autoPlayRunnable is first posted.
            autoPlaying = true;
        } else if (itemCount == 2) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 417.5f));

            autoPlayHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    currentPosition++;
                    viewPager.setCurrentItem(currentPosition);
                    post(autoPlayRunnable);
                }
            };
            autoPlaying = true;
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 415F));
        }
        // A single scene has nothing to count, so the counter is hidden.
        if(itemCount>1){
            pageIndicator.setText(pageNumber + "/" + itemCount);
            pageIndicator.setVisibility(VISIBLE);
        }else{
            pageIndicator.setVisibility(GONE);
        }

        viewPager.setLayoutParams(params);

    }

    /**
     * Only stores the callback.
     */
    public void setOnBottomBannerCallBack(MallBottomBannerAdapter.VideoCallback callBack) {
        this.bottomBannerCallback = callBack;
    }


}
