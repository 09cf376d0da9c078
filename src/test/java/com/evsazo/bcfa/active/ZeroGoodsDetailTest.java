package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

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

    @Test
    public void anAddedAddressReloadsTheDetailWithoutRepeatingItsPictures() {
        App app = new App().route("/qmyx/zeroProductDetail/activity?id=4");
        ZeroGoodsDetailActivity detail = (ZeroGoodsDetailActivity) app.top();
        TextView name = detail.findViewById(com.evsazo.bcfa.R.id.default_productName);
        RushBuyTest.until(app, () -> name.getText().length() > 0);
        RecyclerView images = detail.findViewById(com.evsazo.bcfa.R.id.rv_detail_images);
        int pictures = images.getAdapter().getItemCount();
        assertTrue(pictures > 0);

        // the add-address page answers 2 once an address is saved: the page reloads its goods (their name is set again)
        name.setText("");
        ReflectionHelpers.callInstanceMethod(detail, "onActivityResult", ClassParameter.from(int.class, Integer.MAX_VALUE),
                ClassParameter.from(int.class, 2), ClassParameter.from(Intent.class, null));
        RushBuyTest.until(app, () -> name.getText().length() > 0);
        assertEquals(pictures, images.getAdapter().getItemCount());
    }
}
