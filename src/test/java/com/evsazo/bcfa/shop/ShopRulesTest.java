package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.text;
import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evsazo.bcfa.bean.shoppingcart.ShoppingBean;
import com.evsazo.bcfa.search.SearchKeyActivity;
import com.evsazo.bcfa.search.SearchListActivity;
import com.evsazo.bcfa.shoppingcart.ShoppingCartFragment;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import com.alibaba.android.arouter.launcher.ARouter;
import start.App;

/** The rules search and the cart rest on: the keyword, the history, the total of the selected lines, the count. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @Test
    public void emptyKeywordIsRefusedAndHistoryIsKeptNewestFirstAndCleared() {
        App app = new App().route("/qmyx/search/key");
        assertTrue(app.top() instanceof SearchKeyActivity);
        app.tap("tv_search");
        assertEquals("请输入搜索关键字！", App.lastToast());
        assertEquals("", SharedPreUtil.get("key_search_history_str", ""));

        app.type("search_flipper", "耳机").tap("tv_search").waitMs(600);
        app.type("search_flipper", "T恤").tap("tv_search").waitMs(600);
        app.type("search_flipper", "耳机").tap("tv_search");
        assertEquals("耳机,T恤", SharedPreUtil.get("key_search_history_str", ""));

        // the history shows when the search screen opens again
        app.route("/qmyx/search/key");
        String dump = app.dump();
        assertTrue(dump, dump.contains("\"耳机\"") && dump.contains("\"T恤\""));
        app.tap("history_list_delete");
        assertEquals("", SharedPreUtil.get("key_search_history_str", ""));
        assertEquals(View.GONE, app.find("history_list_key").getVisibility());
    }

    @Test
    public void searchingPartOfAnEarlierWordKeepsThatWordWholeInTheHistory() {
        App app = new App().route("/qmyx/search/key");
        app.type("search_flipper", "耳机").tap("tv_search").waitMs(600);
        assertTrue(app.top() instanceof SearchListActivity);
        app.back();
        assertTrue(app.top() instanceof SearchKeyActivity);
        app.type("search_flipper", "耳").tap("tv_search");
        assertEquals("耳,耳机", SharedPreUtil.get("key_search_history_str", ""));
    }

    private static ShoppingBean.ProductListBean line(double price, int count, boolean checked) {
        ShoppingBean.ProductListBean line = new ShoppingBean.ProductListBean();
        line.setPrice(price);
        line.setProductSum(count);
        line.setIsCheck(checked);
        return line;
    }

    @Test
    public void totalCountsSelectedLinesOnly() {
        assertEquals(219.7, ShoppingCartFragment.totalOf(Arrays.asList(line(39.9, 1, true), line(89.9, 2, true))), 0.001);
        assertEquals(179.8, ShoppingCartFragment.totalOf(Arrays.asList(line(39.9, 1, false), line(89.9, 2, true))), 0.001);
        assertEquals(0.0, ShoppingCartFragment.totalOf(Arrays.asList(line(39.9, 1, false))), 0.001);
    }

    @Test
    public void countStaysAtOneOrMore() {
        UserInfoCache.saveToken("tk-seed-user-1");
        try {
            App app = new App();
            ARouter.getInstance().build("/qmyx/productDetail/activity").withString("id", "2").navigation(RuntimeEnvironment.getApplication());
            app.settle();
            until(app, () -> !text(app, "goods_name").isEmpty());
            app.tap("goods_add_cart");
            until(app, () -> {
                try {
                    return "1".equals(text(app, "buy_shu"));
                } catch (IllegalStateException e) {
                    return false;
                }
            });
            app.tap("buy_minus");
            assertEquals("1", text(app, "buy_shu"));
            app.tap("add");
            app.tap("buy_minus");
            app.tap("buy_minus");
            assertEquals("1", text(app, "buy_shu"));
            assertFalse(app.find("buy_minus").isSelected());
        } finally {
            UserInfoCache.saveToken("");
        }
    }
}
