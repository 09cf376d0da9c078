/*
 * Fragment pager adapter over a list of CoreKotFragment pages with optional titles. A null list
 * gives no pages, and only then does getItem return null. The setters only swap references, so the
 * pager sees new lists once the caller calls notifyDataSetChanged.
 */
package com.evsazo.lwblibrary.base.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evsazo.lwblibrary.base.CoreKotFragment;

import java.util.List;

/**
 * ViewPage适配器
 */
public class BaseVPAdapter<C extends Object> extends FragmentPagerAdapter {
    private List<CoreKotFragment> fragments;
    private List<CharSequence> titles;

    public BaseVPAdapter(FragmentManager fm, List<CoreKotFragment> listData) {
        this(fm, listData, null);
    }

    public BaseVPAdapter(FragmentManager fm, List<CoreKotFragment> listData, List<CharSequence> listTitle) {
        super(fm);
        this.fragments = listData;
        this.titles = listTitle;
    }

    @Override
    public CoreKotFragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public List<CoreKotFragment> getFragments() {
        return fragments;
    }

    public List<CharSequence> getTitles() {
        return titles;
    }

    public void setFragments(List<CoreKotFragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(List<CharSequence> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles, when present, need one entry per page index, or get throws.
        if (titles == null || titles.size() == 0) return super.getPageTitle(position);
        return titles.get(position);
    }

}
