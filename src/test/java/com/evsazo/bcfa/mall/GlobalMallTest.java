package com.evsazo.bcfa.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.bean.mall.GlobalGoodsBean;
import com.evsazo.bcfa.mall.global.GlobalGoodsAdapter;
import com.evsazo.bcfa.mall.global.MallGlobalActivity;
import com.evsazo.bcfa.web.Page;
import com.evsazo.lwblibrary.base.adapter.BaseVPAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.StandIn;

/** The cross-border mall (/qmyx/main/mallGlobal/Activity), opened from an activity page: its brands, picked goods and plates. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMallTest {

    static App openTheMall() throws Exception {
        App app = new App().route("/qmyx/main/activity");
        Page.open(app, StandIn.start() + "h5/bridge.html").tap("globalMall");
        assertTrue(String.valueOf(app.top()), app.top() instanceof MallGlobalActivity);
        return app;
    }

    /** The goods names a plate's page lists, once the server's answer is in. */
    static String goods(App app, ViewPager pager, int page) {
        RecyclerView list = ((BaseVPAdapter<?>) pager.getAdapter()).getItem(page).getView().findViewById(com.evsazo.bcfa.R.id.recyclerview);
        GlobalGoodsAdapter adapter = (GlobalGoodsAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        ThemedMallTest.until(app, () -> adapter.getItemCount() > 0);
        StringBuilder names = new StringBuilder();
        for (GlobalGoodsBean bean : adapter.getItems()) {
            names.append(' ').append(bean.getProductName());
        }
        return names.substring(1);
    }

    static ViewPager plates(App app) {
        ViewPager pager = (ViewPager) app.find("viewpager");
        ThemedMallTest.until(app, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return pager;
    }

    @Test
    public void anActivityPageOpensTheMallWithItsBrandsPlatesAndGoods() throws Exception {
        App app = openTheMall();
        ViewPager pager = plates(app);
        assertEquals("精选直供", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("日式木质托盘 真丝印花方巾 北欧陶瓷餐具套装", goods(app, pager, 0));
        // the brand row and the picked goods, whose newer sales count wins
        ThemedMallTest.until(app, () -> ((ViewGroup) app.find("top_horizontal_layout")).getChildCount() == 4);
        ThemedMallTest.until(app, () -> "北欧陶瓷餐具套装".equals(ThemedMallTest.text(app, "goods_title1")));
        assertEquals("亲测1.2w+件", ThemedMallTest.text(app, "goods_num1"));
        assertEquals("热度795", ThemedMallTest.text(app, "goods_num2"));
    }

    @Test
    public void aTabShowsItsOwnPlatesGoodsAndTheMarkdownIsInWholeYuan() throws Exception {
        App app = openTheMall();
        ViewPager pager = plates(app);
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) app.find("magicIndicator")).getNavigator();
        tabs.getTitleContainer().getChildAt(1).performClick();
        app.settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("每日坚果30包 坚果礼盒", goods(app, pager, 1));
        // 191.84 less 119.9 is 72 yuan: both prices are cut to whole yuan first
        ThemedMallTest.until(app, () -> ThemedMallTest.text(app, "sale_price1").startsWith("直降"));
        assertEquals("直降\n¥72", ThemedMallTest.text(app, "sale_price1"));
        assertEquals("直降\n¥40", ThemedMallTest.text(app, "sale_price2"));
    }
}
