package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.text;
import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.order.LogisticsDetailActivity;
import com.evsazo.bcfa.order.OrderDetailActivity;
import com.soltalia.loginmodule.order.MeOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** A shipped order's detail, opened from the order list: its logistics show, and confirming receipt completes it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends SignedIn {

    @Test
    public void shippedOrderConfirmsReceipt() {
        App app = new App().route("/memberCenter/order/Activity");
        until(app, () -> app.dump().contains("订单编号：NO2024000001"));
        app.pick("order_recycler_view", 2);
        until(app, () -> app.top() instanceof OrderDetailActivity);
        until(app, () -> "待收货".equals(text(app, "top_order_status")));
        String dump = app.dump();
        assertTrue(dump, dump.contains("保温不锈钢水杯"));
        assertEquals("NO2024000003", text(app, "order_number_value"));

        // its parcel: the express number and the trace
        app.tap("check_the_logistics");
        until(app, () -> app.top() instanceof LogisticsDetailActivity);
        until(app, () -> "SF100003".equals(text(app, "logistics_no")));
        assertTrue(app.dump(), app.dump().contains("商家已发货"));
        app.back();
        until(app, () -> app.top() instanceof OrderDetailActivity);

        app.tap("confirm");
        until(app, () -> app.dump().contains("tv_confirm"));
        app.tap("tv_confirm");
        until(app, () -> app.top() instanceof MeOrderActivity);
        // the list reloads; the order's detail now says it is done, with no receipt left to confirm
        app.pick("order_recycler_view", 2);
        until(app, () -> app.top() instanceof OrderDetailActivity);
        until(app, () -> "交易完成".equals(text(app, "top_order_status")));
        assertEquals("NO2024000003", text(app, "order_number_value"));
        assertFalse(app.find("confirm").isShown());
    }
}
