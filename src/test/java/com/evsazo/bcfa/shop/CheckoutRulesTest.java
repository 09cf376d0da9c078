package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.shoppingcart.PayDetailActivity;
import com.soltalia.loginmodule.address.AddAddressActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;
import start.StandIn;

/** The confirm-order page refuses to pay without a delivery address and asks for one instead. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest extends SignedIn {

    @Test
    public void noAddressNoPayment() throws Exception {
        App app = new App();
        // the user has no address left (the stand-in's own delete, as the address list sends it)
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.start() + "users/users/deleteAddress?id=1,2").openConnection();
        c.setRequestProperty("token", "tk-seed-user-1");
        assertTrue(c.getResponseCode() == 200);
        c.getInputStream().close();

        app.route("/qmyx/main/shopping/cart/fragment");
        until(app, () -> !ProductCartTest.text(app, "cart_total").isEmpty());
        app.tap("cart_settle");
        until(app, () -> app.top() instanceof PayDetailActivity);
        // the page opens with both; once the order is in, only 添加收货地址 stays
        until(app, () -> app.find("order_add_address").isShown() && !app.find("order_detail_address_view").isShown());

        app.tap("order_wx_view");
        app.tap("bottom_confirm");
        until(app, () -> app.top() instanceof AddAddressActivity);
        assertFalse("支付失败".equals(App.lastToast()));
    }
}
