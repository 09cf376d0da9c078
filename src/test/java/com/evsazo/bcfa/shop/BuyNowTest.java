package com.evsazo.bcfa.shop;

import static com.evsazo.bcfa.shop.ProductCartTest.text;
import static com.evsazo.bcfa.shop.ProductCartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.active.NewLotteryActivity;
import com.evsazo.bcfa.product.GoodsDetailActivity;
import com.evsazo.bcfa.shoppingcart.PayDetailActivity;
import com.evsazo.bcfa.shoppingcart.PayDetailDialogActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;

/**
 * The buy-now sheet: it shows the product; confirming with a count places that order and opens its payment. The
 * detail page's buy-now orders the spec chosen, at that spec's price, and closes its spec dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void buyNowPlacesTheOrderInTheChosenCount() {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App().route("/qmyx/order/pay/dialogActivity?id=1");
        assertTrue(app.top() instanceof PayDetailDialogActivity);
        until(app, () -> "纯棉圆领T恤".equals(text(app, "buy_now_name")));
        app.tap("buy_now_add");
        assertEquals("2", text(app, "buy_now_count"));
        app.tap("buy_now_confirm");
        until(app, () -> app.top() instanceof PayDetailActivity);
        until(app, () -> app.dump().contains("纯棉圆领T恤"));
        assertTrue(text(app, "realTotalMoney_price"), text(app, "realTotalMoney_price").contains("59.8"));
    }

    @Test
    public void buyNowOfAPricedSpecOrdersAtItsPrice() {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/productDetail/activity").withString("id", "1").withString("shelvesId", "101")
                .navigation(RuntimeEnvironment.getApplication());
        app.settle();
        until(app, () -> !text(app, "goods_name").isEmpty());
        app.tap("goods_buy");
        until(app, () -> app.dump().contains("#dialog_skuSpec_listView"));
        app.pick("dialog_skuSpec_listView", 1); // 加大, ¥39.9
        app.tap("tv_buy");
        until(app, () -> app.top() instanceof PayDetailActivity);
        until(app, () -> app.dump().contains("已选择加大"));
        assertTrue(text(app, "realTotalMoney_price"), text(app, "realTotalMoney_price").contains("39.9"));
        assertTrue(app.dump(), app.dump().contains("47.84元"));
        // back on the detail, the spec dialog is closed
        app.back();
        assertTrue(app.top() instanceof GoodsDetailActivity);
        assertFalse(app.dump(), app.dump().contains("#dialog_skuSpec_listView"));
    }

    /** WeChat pay: the shop's pay request is made out to the app, so it reaches WeChat, which this phone lacks. */
    @Test
    public void weChatPayReachesWeChat() {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App().route("/qmyx/order/pay/dialogActivity?id=1");
        until(app, () -> "纯棉圆领T恤".equals(text(app, "buy_now_name")));
        app.tap("buy_now_confirm");
        until(app, () -> app.top() instanceof PayDetailActivity);
        until(app, () -> !text(app, "order_receiver_name").isEmpty());
        app.tap("order_wx_view").tap("bottom_confirm");
        until(app, () -> "你没有安装微信".equals(App.lastToast()));
    }

    /** Once the day's 9.9 draw is won, the server lets the wallet pay toward an order: its row is there to turn on. */
    @Test
    public void afterTheDaysWonDrawThePaymentOffersTheWallet() {
        UserInfoCache.saveToken("tk-seed-user-1");
        MySharedPrences.putBoolean(RuntimeEnvironment.getApplication(), "key_auth_name", true); // WeChat binding asked once
        // the 9.9 sale's draw for its first goods, which has prizes: won
        App app = new App().route("/qmyx/activity99/activity?isNewSpecial=true");
        RecyclerView goods = (RecyclerView) app.find("recycleView");
        until(app, () -> goods.getAdapter() != null && ((LRecyclerViewAdapter) goods.getAdapter()).getInnerAdapter().getItemCount() > 0);
        goods.scrollToPosition(2); // under the list's refresh header and its page header
        goods.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 480, 800);
        goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.product_v22).performClick();
        app.settle();
        until(app, () -> app.find("buy_btn").isEnabled());
        app.tap("buy_btn");
        until(app, () -> app.top() instanceof NewLotteryActivity);

        // a buy now: its payment offers the wallet (128.50) toward the order
        app.route("/qmyx/order/pay/dialogActivity?id=1");
        until(app, () -> "纯棉圆领T恤".equals(text(app, "buy_now_name")));
        app.tap("buy_now_confirm");
        until(app, () -> app.top() instanceof PayDetailActivity);
        until(app, () -> text(app, "walletTxt").startsWith("钱包抵扣"));
        assertTrue(app.dump(), app.find("walletCheckView").isShown());
    }
}
