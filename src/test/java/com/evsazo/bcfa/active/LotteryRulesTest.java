package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evsazo.lwblibrary.utils.shared.MySharedPrences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;
import start.SignedIn;

/** The lottery's draw: a goods without prizes left is not won (its page leads to the wallet goods); left alone, the draw's countdown opens the result itself. */
@RunWith(RobolectricTestRunner.class)
public class LotteryRulesTest extends SignedIn {

    @Before
    public void wechatBindingAskedOnce() {
        MySharedPrences.putBoolean(RuntimeEnvironment.getApplication(), "key_auth_name", true);
    }

    private static App drawFor(int goods) {
        App app = new App().route("/qmyx/activity99/activity?isNewSpecial=true");
        RushBuyTest.tapGoods(app, goods);
        RushBuyTest.buyButton(app);
        app.tap("buy_btn");
        RushBuyTest.until(app, () -> app.top() instanceof NewLotteryActivity);
        return app;
    }

    @Test
    public void aDrawForAGoodsWithoutPrizesIsNotWon() {
        App app = drawFor(1);
        assertEquals("无线蓝牙耳机", ((TextView) app.find("product_name")).getText().toString());
        app.tap("open_btn");
        assertTrue(app.dump(), app.top() instanceof RushBuyFailActivity);
        assertEquals("中奖结果", ((TextView) app.find("tv_title")).getText().toString());

        // its 用钱包余额买好物 lists the goods to buy with the wallet's balance
        app.tap("tv_goto_wallet");
        assertTrue(app.dump(), app.top() instanceof RushBuyWalletGoodsActivity);
        RushBuyTest.until(app, () -> app.dump().contains("ProductVView21"));
        assertEquals("纯棉圆领T恤", ((TextView) app.find("discover_title")).getText().toString());
    }

    @Test
    public void theDrawOpensItsResultWhenTheCountdownEnds() {
        App app = drawFor(2);
        app.waitMs(3000);
        assertTrue(((TextView) app.find("btn_time")).getText().toString().matches("[1-7]s后开奖"));
        for (int i = 0; i < 150 && !(app.top() instanceof RushBuyFailActivity); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), app.top() instanceof RushBuyFailActivity);
    }
}
