package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltalia.loginmodule.order.MeOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.App;
import start.SignedIn;

/** The order list shows the server's orders at their prices, several to a phone's screen; cancelling the unpaid one takes it off the unpaid tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OrderListTest extends SignedIn {

    @Test
    public void unpaidOrderShowsAndCancels() {
        App app = new App().route("/memberCenter/order/Activity");
        assertTrue(app.top() instanceof MeOrderActivity);
        until(app, () -> app.dump().contains("订单编号：NO2024000001") && app.dump().contains("订单编号：NO2024000002"));
        // each line at the price it was bought at
        assertTrue(app.dump(), app.dump().contains("#order_goods_price \"¥29.9\""));
        app.pick("viewPager2", 1);
        until(app, () -> app.dump().contains("订单编号：NO2024000001"));
        String dump = app.dump();
        assertTrue(dump, dump.contains("纯棉圆领T恤"));
        assertTrue(dump, dump.contains("等待买家付款"));

        app.tap("order_cancel_order_button");
        until(app, () -> app.dump().contains("确认要取消该订单？"));
        app.tap("tv_confirm");
        // the order is closed: the unpaid tab lets it go, the whole list shows it closed
        until(app, () -> app.dump().contains("交易关闭"));
        assertFalse(app.dump(), app.dump().contains("等待买家付款"));
    }

    @Test
    public void discountLineShowsTheSavedAmount() {
        App app = new App().route("/memberCenter/order/Activity");
        until(app, () -> app.dump().contains("订单编号：NO2024000001"));
        assertTrue(app.dump(), app.dump().contains("#order_discount_text \"活动优惠已省¥0.0\"\n"));
    }
}
