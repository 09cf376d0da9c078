/*
 * Pager adapter whose pages are plain views built by createItemView from each element of dataList.
 * The view itself is the page key: it is matched by identity in isViewFromObject and removed again
 * in destroyItem. The page count follows dataList and is 0 when the list is null.
 */
package com.evsazo.lwblibrary.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BasePVAdapter<T> extends PagerAdapter {
    protected Context context;
    protected List<T> dataList;
    protected List<CharSequence> titles = null;

    public BasePVAdapter(Context context, List<T> listData) {
        this.context = context;
        this.dataList = listData;
    }

    public BasePVAdapter(Context context, List<T> listData, List<CharSequence> listTitle) {
        this.context = context;
        this.dataList = listData;
        this.titles = listTitle;
    }

    /**
     * 填充每个page项目布局
     */
    public abstract View createItemView(ViewGroup container, T t, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles the platform default title is used; otherwise the list needs an entry for
        // every page index, or get throws.
        if (titles == null || titles.size() == 0) return super.getPageTitle(position);
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T data = dataList.get(position);
        View itemView = createItemView(container, data, position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }
}
