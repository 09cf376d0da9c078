/*
 * Hosts two RollFragmeng pages in a ViewPager, with a MagicIndicator tab strip above them.
 * initView finds the views, sets the title and calls initTabs. initTabs makes one fragment per
 * entry in titles, passes each its index as status, and wraps the fragments in a
 * FragmentPagerAdapter. It then builds the CommonNavigator tab views and binds the indicator to
 * the pager. The titles array drives the page count, the tab count and the tab width, so these
 * stay in step.
 */
package com.evsazo.bcfa.member.roll;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.utils.TCSystemUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class MeRollActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Tab labels. Each label's index is also the status value given to that tab's page.
     */
    private String[] titles = {"一键拼团", "我的拼团"};
    private FragmentPagerAdapter pagerAdapter;
    private CommonNavigator commonNavigator;
    /**
     * While this is false, tapping a tab removes any badge from that tab.
     */
    private boolean showBadge = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initTitleBar(true);

        magicIndicator = findViewById(R.id.order_magic);
        viewPager = findViewById(R.id.order_viewpager);
        showTitle("我的拼团");

        // initTabs needs magicIndicator and viewPager to be found first.
        initTabs();
        initTitleBar(titleBar);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_roll;
    }

    private void initTabs() {
        fragments = new ArrayList<>();
        List<CharSequence> titleList = new ArrayList<>();

        // Page i gets status i, so the first tab gets status 0 and the second gets status 1.
        for (int i = 0; i < titles.length; i++) {
            RollFragmeng f = new RollFragmeng();
            f.setStatus(i);
            fragments.add(f);
            titleList.add(titles[i]);
        }

        // The tabs are BaseFragment pages, which LTPagerAdapter (CoreKotFragment pages only) can't hold.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for the position, so each tab keeps the instance
                // created in the loop above.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        };

        // The offscreen limit equals the page count, so both pages are kept once created.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still resumes only the visible page.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter);

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                    @Override
                    public int getCount() {
                        // Guards against a null titles array by reporting zero tabs.
                        return titles == null ? 0 : titles.length;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator bodgeTitleView = new LinePagerIndicator(context);
                        bodgeTitleView.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                        bodgeTitleView.setColors(ContextCompat.getColor(MeRollActivity.this, R.color.color_red_cf));
                        bodgeTitleView.setLineWidth(10);
                        return bodgeTitleView;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int i) {

                        BadgePagerTitleView tagBridge = new BadgePagerTitleView(context);

                        SimplePagerTitleView title = new ColorTransitionPagerTitleView(context);

                        title.setText(titles[i]);
                        title.setNormalColor(Color.parseColor("#333333"));
                        title.setSelectedColor(ContextCompat.getColor(MeRollActivity.this, R.color.color_red_cf));
                        // Each tab gets an equal share of the screen width. With two titles on a
                        // 1080-pixel-wide screen, each tab is 540 pixels wide.
                        title.setWidth(TCSystemUtil.getWidthPixels(MeRollActivity.this) / titles.length);
                        title.setOnClickListener(v -> {

                            viewPager.setCurrentItem(i);

                            if (!showBadge) {
                                // Auto-cancel is turned off below, so clearing the badge here is
                                // the only place a badge is removed.
                                tagBridge.setBadgeView(null);
                            }
                        });
                        tagBridge.setInnerPagerTitleView(title);
                        tagBridge.setAutoCancelBadge(false);
                        return tagBridge;
                    }
                });

        magicIndicator.setNavigator(commonNavigator);

        // The title container is created when the navigator is attached, so these divider settings
        // must come after setNavigator.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));

        // Binding links pager scrolling and page selection to the indicator's line and title
        // colours.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }
}
