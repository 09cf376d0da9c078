package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.text;
import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.shoppingcart.PayDetailActivity;
import com.evsazo.bcfa.shoppingcart.ShoppingCartActivity;
import com.soltalia.loginmodule.order.MeOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** Checkout from the cart: the confirm-order page shows the order, and paying ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends SignedIn {

    @Test
    public void checkoutFromTheCartEndsUnpaid() {
        App app = new App().route("/qmyx/main/shopping/cart/fragment");
        assertTrue(app.top() instanceof ShoppingCartActivity);
        until(app, () -> !text(app, "cart_total").isEmpty());
        String first = text(app, "tagname");
        app.tap("cart_settle");
        until(app, () -> app.top() instanceof PayDetailActivity);
        until(app, () -> !text(app, "order_receiver_name").isEmpty());
        until(app, () -> app.dump().contains(first));
        assertTrue(text(app, "realTotalMoney_price").endsWith("元"));

        // Alipay (the served SDK, with no Alipay here) answers unpaid: the page says so and hands on to the
        // order list, where the new order waits for payment
        app.tap("order_zfb_view");
        app.tap("bottom_confirm");
        until(app, () -> "支付失败".equals(App.lastToast()));
        until(app, () -> app.top() instanceof MeOrderActivity);
        until(app, () -> app.dump().contains(first));
        String dump = app.dump();
        assertTrue(dump, dump.contains("等待买家付款"));
        assertFalse(dump, dump.contains("支付成功"));
    }
}
