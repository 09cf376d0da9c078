package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.text;
import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.evsazo.bcfa.WebViewActivity;
import com.evsazo.bcfa.bean.topic.TopicBean;
import com.evsazo.bcfa.issue.TopicCheckListActivity;
import com.evsazo.bcfa.product.AddressDialogActivity;
import com.evsazo.bcfa.shoppingcart.PayZeroDetailActivity;
import com.evsazo.bcfa.shoppingcart.ZeroPayLotteryFailActivity;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.App;
import start.SignedIn;

/** Screens that links open: the add-address dialog fills a contact's name and phone, saves and hands the address back, a pick screen hands back its choice, the 0-yuan order detail ends unpaid, a lost 0-yuan draw links to the points shop. */
@RunWith(RobolectricTestRunner.class)
public class PickAndPayScreensTest extends SignedIn {

    @Test
    public void theAddressDialogSavesAnAddressAndHandsItBack() {
        MySharedPrences.putInt(RuntimeEnvironment.getApplication(), "bcfa_is_new_user_pri", 1); // the launcher's privacy terms, agreed
        App app = new App().route("/qmyx/addAddressDialog/Activity");
        Activity dialog = app.top();
        assertTrue(dialog instanceof AddressDialogActivity);
        // the contact button: the first tap asks for the contacts permission (allowed), the second picks the phone's contact
        app.tap("address_book_bt").tap("address_book_bt");
        assertEquals("王五", text(app, "nick_name"));
        assertEquals("13900000002", text(app, "phoneTV"));
        app.type("address_detail", "文一路1号");
        app.tap("confirm");
        assertEquals("请选择地址！", App.lastToast());

        // the region picker, once the regions have loaded: its first province, city and area
        until(app, () -> {
            app.tap("address_view");
            Dialog picker = ShadowDialog.getLatestDialog();
            return picker != null && picker.isShowing();
        });
        app.tap("btnSubmit");
        assertTrue(text(app, "address").length() > 0);
        app.tap("confirm");
        until(app, dialog::isFinishing);
        assertEquals(3, shadowOf(dialog).getResultCode());
        assertTrue(shadowOf(dialog).getResultIntent().hasExtra("addressBean"));

        app.route("/memberCenter/meAddress/Activity");
        // the saved address, the list's last row
        until(app, () -> app.scroll("recycler_view", 0).dump().contains("王五"));
    }

    @Test
    public void theTopicPickerHandsBackTheTopicTapped() {
        App app = new App().route("/qmyx/main/topicCheck/activity");
        Activity picker = app.top();
        assertTrue(picker instanceof TopicCheckListActivity);
        until(app, () -> app.dump().contains("开箱测评"));
        app.pick("recyclerview", 1);
        until(app, picker::isFinishing);
        assertEquals(2, shadowOf(picker).getResultCode());
        TopicBean topic = (TopicBean) shadowOf(picker).getResultIntent().getSerializableExtra("topicBean");
        assertTrue(topic.getTitle(), topic.getTitle().contains("开箱测评"));
    }

    @Test
    public void theZeroYuanOrderDetailEndsUnpaid() {
        App app = new App().route("/qmyx/order/payZero/Activity?orderId=1");
        assertTrue(app.top() instanceof PayZeroDetailActivity);
        until(app, () -> text(app, "product_price").length() > 0);
        app.tap("submitBtn");
        until(app, () -> "你没有安装微信".equals(App.lastToast()));
        assertTrue(app.top() instanceof PayZeroDetailActivity);
    }

    @Test
    public void theLostZeroYuanDrawsMoreLinkOpensThePointsShop() {
        App app = new App().route("/qmyx/order/payZero/lotteryFail/Activity");
        assertTrue(app.top() instanceof ZeroPayLotteryFailActivity);
        app.tap("ll_change_more");
        assertTrue(String.valueOf(app.top()), app.top() instanceof WebViewActivity);
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("integralCenter/pointShopping.html"));
    }
}
