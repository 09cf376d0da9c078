/*
 * Shows after-sale orders in three swipeable tabs, each an AfterSaleOrderFragment given its own
 * tab id, with a title strip bound to the pager. The tabs are built lazily on the first onResume.
 * After that, each later resume, a result code of 2 from a started activity and the fragments'
 * status-change callback (updateData) all call refresh4 on every fragment. The title bar's right
 * text opens a refund query web page through ARouter.
 */
package com.soltalia.loginmodule.order.after;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.base.CoreKotFragment;
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.TCSystemUtil;
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView;
import com.soltalia.loginmodule.LoginResources;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.alibaba.android.arouter.launcher.ARouter;
import app.analytics.StatisticsUtil;
import qmyx.indicator.MagicIndicatorBinder;
import app.ui.tab.IndicatorListener;
import app.ui.tab.SelectionListener;
import app.ui.tab.TabAdapter;

@Route(path = "/memberCenter/saleOrder/Activity")
public class AfterSaleOrderActivity extends BaseActivity implements AfterSaleOrderFragment.OrderStatusChangeListener {
    private  MagicIndicator magicIndicator; //顶部滚动tab
    private  ViewPager viewPager;
    private CommonNavigator commonNavigator;
    /**
     * Null until the first onResume. onResume, onActivityResult and updateData use it to tell
     * whether the tabs exist and to reach each page. Every element is an AfterSaleOrderFragment,
     * which the casts in those methods rely on.
     */
    private List<CoreKotFragment> fragments;
    private LTPagerAdapter pagerAdapter;
    /**
     * Read in step with tabIds by index, so both arrays need the same length. titles.length also
     * sets the tab count, the offscreen page limit and the tab width.
     */
    private String[] titles = new String[]{"全部", "售后中", "售后完成"};
    private String[] tabIds = new String[]{"1", "2", "3"};

    private boolean isEdit = false;

    @Override
    protected void initView() {
        showBack();
        magicIndicator = findViewById(LoginResources.LoginIds.magic_indicator);
        viewPager = findViewById(LoginResources.LoginIds.view_pager);
        titleBar.setBackgroundColor(Color.WHITE);
        showTitle("售后单");
        initTitleBar(titleBar);
    }

    @Override
    protected void addListener() {
        rightText.setOnClickListener(view -> openRefundQuery(view));

    }

    private void openRefundQuery(View view) {
        // Navigates only when BtnClickUtil.isFastClick returns true for rightText. The target URL
        // is the H5 hash base followed by refundGoods/orderQuery.
        if (BtnClickUtil.isFastClick(this, rightText)) {
            ARouter.getInstance()
                    .build("/qmyx/webview/activity")
                    .withString("url", UrlConfig.getH5HashPagesUrl() + "refundGoods/orderQuery")
                    .navigation();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutView() {
        return LoginResources.LayoutIds.activity_after_sale_order;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result that arrives before the first onResume has built the
        // tabs. Any result code other than 2 leaves the pages as they are.
        if (resultCode == 2 && fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                ((AfterSaleOrderFragment) fragments.get(i)).refresh4();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-view event is sent on every resume, not just the first.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW,"退款/售后列表","");
        // The first resume creates the pages; later resumes, such as returning from another
        // screen, reload each existing page instead of rebuilding the tabs.
        if (fragments == null) {
            setupTabs();
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                ((AfterSaleOrderFragment) fragments.get(i)).refresh4();
            }
        }
    }

    private void setupTabs() {
        fragments = new ArrayList<CoreKotFragment>();
        List<CharSequence> strings = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            AfterSaleOrderFragment fragment = new AfterSaleOrderFragment();
            fragment.setId(tabIds[i]);
            fragment.setOnOrderStatusChangeListener(this);
            fragments.add(fragment);
            strings.add(titles[i]);
        }
        pagerAdapter = new LTPagerAdapter(getSupportFragmentManager(), fragments, strings);
        // With three pages, a limit of 3 keeps every fragment alive, so refresh4 reaches pages
        // that are off screen and swiping does not recreate them.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdapter(new TabAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IndicatorListener createIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(AfterSaleOrderActivity.this, LoginResources.LoginColors.tab_indicator));
                indicator.setLineWidth(getResources().getDimensionPixelOffset(LoginResources.LoginDimens.indicator_line_width));
                indicator.setRoundRadius(getResources().getDimensionPixelOffset(LoginResources.LoginDimens.indicator_round_radius));
                return indicator;
            }

            @Override
            public SelectionListener createItem(Context context, final int index) {
                ScaleTransitionPagerTitleView commonPagerTitleView = new ScaleTransitionPagerTitleView(context);
                commonPagerTitleView.setText(titles[index]);

                //超过5个tab可以滑动
                int tabWidth;
                // Divides the screen width by the tab count, capped at five. For example, with
                // three titles on a 1080 px wide screen each tab is 360 px.
                tabWidth = ScreenUtil.getScreenWidth(AfterSaleOrderActivity.this) / (titles.length <= 5 ? titles.length : 5);
                commonPagerTitleView.setWidth(tabWidth);
                commonPagerTitleView.setMinScale(0.9f);
                // setTextSize takes sp, so the pixel dimension is divided by the scaled density.
                // For example, 42 px at a scale density of 3.0 gives 14 sp.
                commonPagerTitleView.setTextSize(getResources().getDimensionPixelSize(LoginResources.LoginDimens.tab_text_size) / TCSystemUtil.getScaleDensity(AfterSaleOrderActivity.this));
                commonPagerTitleView.setHeight(getResources().getDimensionPixelOffset(LoginResources.LoginDimens.tab_height));
                commonPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#DD1A21"));
                // Each title captures its own index, so a tap selects the matching page.
                commonPagerTitleView.setOnClickListener(view -> onTabClick(index, view));
                return commonPagerTitleView;
            }

            private void onTabClick(int index, View view) {
                // The pager is made visible before switching, so a tap shows the page even if the
                // pager was hidden.
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(index);
            }
        });


        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers are drawn only between titles, not before the first or after the last; the
        // padding insets each divider at its ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(getResources().getDimensionPixelOffset(LoginResources.LoginDimens.tab_divider_padding));
        MagicIndicatorBinder.bind(magicIndicator, viewPager);
    }

    @Override
    public void updateData() {
        for (int i = 0; i < fragments.size(); i++) {
            ((AfterSaleOrderFragment) fragments.get(i)).refresh4();
        }
    }
}
