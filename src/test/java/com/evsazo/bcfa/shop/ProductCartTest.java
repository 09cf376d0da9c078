package com.evsazo.bcfa.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.product.GoodsDetailActivity;
import com.evsazo.bcfa.shoppingcart.ShoppingCartActivity;
import com.stx.xhb.xbanner.XBanner;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;
import start.SignedIn;

/** A product's detail shows the server's product (its images too) and adds it to the cart; the cart edits, totals and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class ProductCartTest extends SignedIn {

    static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Lets the app run (its requests answer on other threads) until the condition holds, at most thirty seconds. */
    static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean shows(App app, String id) {
        try {
            app.find(id);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Test
    public void detailShowsTheProductAndAddsItToTheCart() {
        App app = new App();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/productDetail/activity").withString("id", "1").withString("shelvesId", "101")
                .navigation(RuntimeEnvironment.getApplication());
        app.settle();
        assertTrue(app.top() instanceof GoodsDetailActivity);
        until(app, () -> !text(app, "goods_name").isEmpty());
        assertEquals("纯棉圆领T恤", text(app, "goods_name"));
        assertEquals("¥29.9", text(app, "goods_price"));
        // its two banner images and its info image
        assertEquals(2, ((XBanner) app.find("photo_banner")).getRealCount());
        assertEquals(1, ((RecyclerView) app.find("rv_detail_images")).getAdapter().getItemCount());

        // the spec dialog: pick "加大", two pieces, add
        app.tap("goods_add_cart");
        until(app, () -> shows(app, "txt_title"));
        assertEquals("加入购物车", text(app, "txt_title"));
        app.pick("dialog_skuSpec_listView", 1);
        app.tap("add");
        assertEquals("2", text(app, "buy_shu"));
        app.tap("tv_buy");
        until(app, () -> "添加成功".equals(App.lastToast()));

        app.tap("goods_cart");
        assertTrue(app.top() instanceof ShoppingCartActivity);
        until(app, () -> app.dump().contains("纯棉圆领T恤"));
        String dump = app.dump();
        assertTrue(dump, dump.contains("纯棉圆领T恤"));
        assertTrue(dump, dump.contains("加大"));
    }

    @Test
    public void cartChangesCountAndTotalAndDeletes() {
        App app = new App().route("/qmyx/main/shopping/cart/fragment");
        assertTrue(app.top() instanceof ShoppingCartActivity);
        until(app, () -> !text(app, "cart_total").isEmpty());
        String total = text(app, "cart_total");
        String first = text(app, "tagname");

        // unselecting the first line takes it out of the total; selecting it puts it back
        app.tap("checkbox");
        until(app, () -> !total.equals(text(app, "cart_total")));
        app.tap("checkbox");
        until(app, () -> total.equals(text(app, "cart_total")));

        // its count, through the spec dialog: three pieces
        app.tap("num");
        until(app, () -> shows(app, "txt_title"));
        app.tap("add");
        app.tap("add");
        app.tap("tv_buy");
        until(app, () -> "x3".equals(text(app, "num")));
        assertFalse("the spec dialog closes", shows(app, "txt_title"));
        assertFalse(total.equals(text(app, "cart_total")));

        // manage mode deletes the selected lines
        String before = app.dump();
        assertTrue(before, before.contains(first));
        app.tap("cart_manage");
        app.tap("cart_settle");
        until(app, () -> !app.dump().contains(first));
        app.tap("cart_manage");
        assertEquals("¥0", text(app, "cart_total"));
    }

    @Test
    public void aSpecOutOfStockIsNotAddedToTheCart() {
        App app = new App();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/productDetail/activity").withString("id", "6").withString("shelvesId", "106")
                .navigation(RuntimeEnvironment.getApplication());
        app.settle();
        until(app, () -> "便携充电宝".equals(text(app, "goods_name")));

        // its "加大" has no stock left: the dialog says so and sends nothing
        app.tap("goods_add_cart");
        until(app, () -> shows(app, "txt_title"));
        app.pick("dialog_skuSpec_listView", 1);
        app.tap("tv_buy");
        assertEquals("库存不足！", App.lastToast());
        app.waitMs(1000);
        assertEquals("库存不足！", App.lastToast());

        app.tap("close_view");
        app.tap("goods_cart");
        until(app, () -> !text(app, "cart_total").isEmpty());
        assertFalse(app.dump(), app.dump().contains("便携充电宝"));
    }
}
