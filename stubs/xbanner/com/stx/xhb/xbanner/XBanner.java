// Stand-in for XBanner (com.stx.xhb.xbanner.XBanner): a banner that pages through its data. Each
// page is inflated from the layout given to setBannerData and filled by the XBannerAdapter; pages
// turn by themselves every autoPlayTime ms (back to the first after the last) while the banner is
// shown and not touched, dots under the pages mark the current one, and a tap on a page reaches the
// OnItemClickListener. Only the default (slide) page transition is drawn.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.transformer.TransformerType;

public class XBanner extends FrameLayout {

    /** Fills the view of the page at position with model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final XBannerViewPager viewPager;
    private final LinearLayout points;
    private final List<Object> models = new ArrayList<>();
    private int layoutResId;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TransformerType transformerType = TransformerType.Default;
    private int autoPlayTime = 5000;
    private boolean playing;
    private boolean autoPlayAble = true;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = models.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, autoPlayTime);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new XBannerViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        points.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointParams.bottomMargin = dp(8);
        addView(points, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showPoints();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** layoutResId: the layout of one page; models: one per page. */
    public void setBannerData(int layoutResId, List<?> models) {
        // a caller that cleared the banner (removeAllViews) before new data gets its pages and dots back
        if (viewPager.getParent() == null) {
            addView(viewPager, 0);
        }
        if (points.getParent() == null) {
            addView(points);
        }
        this.layoutResId = layoutResId;
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        showPoints();
        restartAutoPlay();
    }

    public void setData(int layoutResId, List<?> models) {
        setBannerData(layoutResId, models);
    }

    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setPageTransformer(TransformerType type) {
        transformerType = type;
    }

    public XBannerViewPager getViewPager() {
        return viewPager;
    }

    /** false: pages turn only when swiped. */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    /** Kept for the callers: the pages here always come back to the first after the last. */
    public void setHandLoop(boolean handLoop) {
    }

    /** true: the pages beside the current one show at its edges. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        setClipChildren(!clipChildrenMode);
        viewPager.setClipChildren(!clipChildrenMode);
    }

    /** In clip-children mode: the pages end this far from the right edge, so the next one shows there. */
    public void setClipChildrenRightMargin(int margin) {
        ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = margin;
        viewPager.requestLayout();
    }

    public void setPointsIsVisible(boolean visible) {
        points.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCustomPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    /** Time in ms between two pages turning by themselves. */
    public void setAutoPalyTime(int autoPlayTime) {
        this.autoPlayTime = autoPlayTime;
        restartAutoPlay();
    }

    public int getRealCount() {
        return models.size();
    }

    public int getBannerCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void showPoints() {
        points.removeAllViews();
        int count = models.size();
        if (count < 2) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            point.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            points.addView(point, params);
        }
    }

    private void startAutoPlay() {
        if (autoPlayAble && !playing && models.size() > 1 && isAttachedToWindow()) {
            playing = true;
            postDelayed(nextPage, autoPlayTime);
        }
    }

    private void stopAutoPlay() {
        playing = false;
        removeCallbacks(nextPage);
    }

    private void restartAutoPlay() {
        stopAutoPlay();
        startAutoPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    private final class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            final Object model = models.get(position);
            // The item click is set before the page is bound, so a click listener that the
            // adapter puts on the page itself stays.
            page.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(XBanner.this, model, v, position);
                }
            });
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, page, position);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
