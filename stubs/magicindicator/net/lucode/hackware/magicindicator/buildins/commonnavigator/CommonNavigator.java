// Stand-in for MagicIndicator (...buildins.commonnavigator.CommonNavigator): a row of tab titles
// made by its adapter, with the adapter's indicator drawn behind them. In adjust mode the titles
// share the width; otherwise the row scrolls sideways and keeps the selected title in view. Page
// events from the pager select titles and move the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.listener.PageChangeListener;
import app.ui.tab.ContentSelectionListener;
import app.ui.tab.IndicatorListener;
import app.ui.tab.SelectionListener;
import app.ui.tab.TabAdapter;
import qmyx.item.TabItem;

public class CommonNavigator extends FrameLayout implements PageChangeListener {
    private TabAdapter mAdapter;
    private boolean adjustMode;
    private boolean mReselectWhenLayout = true;
    private boolean attached;
    private HorizontalScrollView scrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout indicatorContainer;
    private IndicatorListener indicator;
    private final List<TabItem> items = new ArrayList<>();
    private int selectedIndex;
    private int scrollState;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public TabAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(TabAdapter adapter) {
        if (this.mAdapter == adapter) {
            return;
        }
        if (this.mAdapter != null) {
            this.mAdapter.unregisterDataSetObserver(observer);
        }
        this.mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        selectedIndex = 0;
        if (attached) {
            build();
        }
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean getReselectWhenLayout() {
        return mReselectWhenLayout;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.mReselectWhenLayout = reselectWhenLayout;
    }

    /** The row of titles; null until the navigator is set on a MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public void notifyDataSetChanged() {
        if (attached) {
            build();
        }
    }

    /** Builds the title row and the indicator from the adapter. */
    private void build() {
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        indicatorContainer = new FrameLayout(getContext());
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mTitleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = null;
        items.clear();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            SelectionListener title = mAdapter.createItem(getContext(), i);
            if (!(title instanceof View)) {
                continue;
            }
            View view = (View) title;
            LinearLayout.LayoutParams params;
            if (adjustMode) {
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                params.weight = mAdapter.getPageWidth(getContext(), i);
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            mTitleContainer.addView(view, params);
            if (i == selectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        indicator = mAdapter.createIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        items.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View view = mTitleContainer.getChildAt(i);
            TabItem item = new TabItem();
            item.left = view.getLeft();
            item.top = view.getTop();
            item.right = view.getRight();
            item.bottom = view.getBottom();
            if (view instanceof ContentSelectionListener) {
                ContentSelectionListener measurable = (ContentSelectionListener) view;
                item.contentLeft = measurable.getContentLeft();
                item.contentTop = measurable.getContentTop();
                item.contentRight = measurable.getContentRight();
                item.contentBottom = measurable.getContentBottom();
            } else {
                item.contentLeft = item.left;
                item.contentTop = item.top;
                item.contentRight = item.right;
                item.contentBottom = item.bottom;
            }
            items.add(item);
        }
        if (indicator != null) {
            indicator.onItemsChanged(items);
        }
        if (mReselectWhenLayout && scrollState == 0) {
            onPageSelected(selectedIndex);
        }
    }

    private SelectionListener titleAt(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View view = mTitleContainer.getChildAt(index);
        return view instanceof SelectionListener ? (SelectionListener) view : null;
    }

    @Override
    public void onPageSelected(int position) {
        int count = mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
        selectedIndex = position;
        for (int i = 0; i < count; i++) {
            SelectionListener title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToTitle(position);
    }

    /** Scrolls the row so that the title at index sits in the middle where it can. */
    private void scrollToTitle(int index) {
        if (scrollView == null || index < 0 || index >= items.size()) {
            return;
        }
        TabItem item = items.get(index);
        scrollView.smoothScrollTo(item.horizontalCenter() - scrollView.getWidth() / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, offset, offsetPixels);
        }
        int count = mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
        if (offset <= 0f || position + 1 >= count) {
            return;
        }
        SelectionListener leaving = titleAt(position);
        SelectionListener entering = titleAt(position + 1);
        if (leaving != null) {
            leaving.onLeave(position, count, offset, true);
        }
        if (entering != null) {
            entering.onEnter(position + 1, count, offset, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /** Attached to a MagicIndicator: the titles and indicator are built. */
    @Override
    public void onPageReady() {
        attached = true;
        build();
    }

    /** Taken off its MagicIndicator. */
    @Override
    public void onPageReset() {
        attached = false;
    }

    /** The adapter's data may have changed: build again. */
    @Override
    public void onPageIdle() {
        notifyDataSetChanged();
    }
}
