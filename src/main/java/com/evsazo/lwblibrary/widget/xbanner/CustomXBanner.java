package com.evsazo.lwblibrary.widget.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.stx.xhb.xbanner.XBanner;

/**
 * The app's banner: an XBanner whose pages the user may be kept from swiping, told of page changes
 * through a ViewPager2 page callback.
 */
public class CustomXBanner extends XBanner {

    private boolean allowUserScrollable = true;

    public CustomXBanner(Context context) {
        super(context);
    }

    public CustomXBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        this.allowUserScrollable = allowUserScrollable;
    }

    public void setBannerAdapter(XBannerAdapter adapter) {
        loadImage(adapter);
    }

    public void setItemBinder(XBannerAdapter binder) {
        loadImage(binder);
    }

    public void setOnPageChangeListener(ViewPager2.OnPageChangeCallback callback) {
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                callback.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                callback.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !allowUserScrollable || super.onInterceptTouchEvent(ev);
    }
}
