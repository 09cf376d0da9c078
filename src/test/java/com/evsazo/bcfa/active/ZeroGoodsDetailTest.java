package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** The 0-yuan goods detail: its goods from the server; a user who is no VIP is told so and offered the VIP dialog, whose pay ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ZeroGoodsDetailTest extends SignedIn {

    @Test
    public void aClaimByAUserWhoIsNoVipOpensTheVipDialogWhosePayEndsUnpaid() {
        App app = new App().route("/qmyx/zeroProductDetail/activity?id=4");
        assertTrue(app.top() instanceof ZeroGoodsDetailActivity);
        RushBuyTest.until(app, () -> ((TextView) app.find("default_productName")).getText().length() > 0);
        assertEquals("有机五常大米5kg", ((TextView) app.find("default_productName")).getText().toString());

        app.tap("go_buy");
        RushBuyTest.until(app, () -> app.topWindow().findViewById(com.evsazo.bcfa.R.id.btn_submit) != null);
        app.tap("btn_submit");
        assertTrue(app.find("iv_submit").isShown());
        assertTrue(app.top() instanceof ZeroGoodsDetailActivity);

        // the invite-code tab asks for a code before it sends one
        app.tap("iv_submit");
        assertEquals("请输入邀请码", App.lastToast());
        // paying for the VIP: its order is made and its WeChat pay, which this phone lacks, ends unpaid
        app.tap("ll_title_by_pay").tap("iv_submit");
        RushBuyTest.until(app, () -> "你没有安装微信".equals(App.lastToast()));
    }
}
