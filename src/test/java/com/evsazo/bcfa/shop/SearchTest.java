package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.search.SearchListActivity;
import com.evsazo.lwblibrary.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** A search from the search page shows the server's goods that match the word, and only those; no match shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsMatchingGoods() {
        App app = new App().route("/qmyx/search/key");
        app.type("search_flipper", "耳机").tap("tv_search");
        until(app, () -> app.top() instanceof SearchListActivity);
        until(app, () -> app.dump().contains("无线蓝牙耳机"));
        String dump = app.dump();
        assertFalse(dump, dump.contains("纯棉圆领T恤"));
    }

    @Test
    public void searchWithNoResultsShowsTheEmptyView() {
        App app = new App().route("/qmyx/search/key");
        app.type("search_flipper", "手机壳").tap("tv_search");
        until(app, () -> app.top() instanceof SearchListActivity);
        until(app, () -> app.find("empty_image").isShown());
        assertFalse(app.find("product_list").isShown());
    }

    @Test
    public void theGoodsTabWorksAgainAfterTheLastTab() {
        // the three result tabs show when the server's auditing flag is "0", as the welcome screen reads it from
        // the stand-in's config; that screen closes at the install check here, so the flag is set as it leaves it
        BaseApplication.appAudit = "0";
        try {
            App app = new App().route("/qmyx/search/key");
            app.type("search_flipper", "耳机").tap("tv_search");
            until(app, () -> app.top() instanceof SearchListActivity);
            until(app, () -> app.dump().contains("无线蓝牙耳机"));
            // the pager keeps only the pages beside the current one: the goods page is dropped and comes back
            app.pick("search_viewpager", 2);
            app.pick("search_viewpager", 0);
            app.tap("sale_view");
            assertTrue(app.find("sale_txt").isSelected());
            until(app, () -> app.dump().contains("无线蓝牙耳机"));
        } finally {
            BaseApplication.appAudit = "";
        }
    }
}
