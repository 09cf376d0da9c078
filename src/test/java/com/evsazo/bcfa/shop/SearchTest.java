package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.search.SearchListActivity;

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
}
