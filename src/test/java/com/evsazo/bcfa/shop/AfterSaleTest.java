package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.text;
import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.order.OrderDetailActivity;
import com.soltalia.loginmodule.order.after.AfterSaleApplyActivity;
import com.soltalia.loginmodule.order.after.AfterSaleOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** A paid order's refund needs a reason, and once asked for shows in the after-sale list, where it can be revoked: not yet shipped, or shipped (the after-sale application). */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest extends SignedIn {

    @Test
    public void refundWithAReasonShowsItsProgress() {
        App app = new App().route("/memberCenter/order/Activity");
        until(app, () -> app.dump().contains("订单编号：NO2024000001"));
        app.pick("order_recycler_view", 1);
        until(app, () -> app.top() instanceof OrderDetailActivity);
        until(app, () -> "待发货".equals(text(app, "top_order_status")));
        until(app, () -> app.dump().contains("申请退款"));

        app.tap("shopping_status");
        until(app, () -> app.dump().contains("请选择退款原因"));
        // no reason chosen: refused, the sheet stays
        app.tap("confirm");
        assertEquals("请选择退款原因！", App.lastToast());
        assertTrue(app.top() instanceof OrderDetailActivity);

        // a reason, then confirm (after the button's guard against double taps, as a user's second tap)
        app.tap("view2");
        app.waitMs(1100);
        app.tap("confirm");
        until(app, () -> app.top() instanceof AfterSaleOrderActivity);
        until(app, () -> app.dump().contains("无线蓝牙耳机"));

        // revoked from its row: the list shows it closed as revoked
        assertEquals("撤销售后", text(app, "order_after_sale_button"));
        app.tap("order_after_sale_button");
        until(app, () -> app.dump().contains("您确定是否撤销售后申请！"));
        app.tap("tv_confirm");
        until(app, () -> app.dump().contains("申请已撤销"));
    }

    @Test
    public void aShippedOrdersApplicationShowsInTheAfterSaleList() {
        App app = new App().route("/qmyx/orderDetail/Activity?id=30");
        until(app, () -> "待收货".equals(text(app, "top_order_status")));
        until(app, () -> app.dump().contains("申请退款"));

        app.tap("shopping_status");
        until(app, () -> app.top() instanceof AfterSaleApplyActivity);
        until(app, () -> app.dump().contains("保温不锈钢水杯"));
        // no reason yet: refused
        app.tap("tv_submit");
        assertEquals("请选择退款原因！", App.lastToast());

        app.tap("ll_return_refund");
        app.tap("ll_reason");
        app.tap("reason_quality");
        assertEquals("质量问题", text(app, "tv_reason"));
        app.type("et_remark", "杯盖漏水");
        app.waitMs(1100); // past the button's guard against double taps
        app.tap("tv_submit");
        until(app, () -> app.top() instanceof AfterSaleOrderActivity);
        until(app, () -> app.dump().contains("保温不锈钢水杯"));
    }
}
