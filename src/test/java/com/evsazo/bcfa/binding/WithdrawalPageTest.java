package com.evsazo.bcfa.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evsazo.bcfa.member.wallet.WithdrawCashActivity;
import com.evsazo.bcfa.member.wallet.WithdrawalActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;

/** The free-amount withdrawal page (ActivityWithdrawalBinding) shows the balance and rules the server sends. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalPageTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    private static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }

    @Test
    public void theOtherAmountTierOpensThePageWithTheBalanceAndRules() {
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        App app = new App();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/main/activity").withInt("index", 4).navigation(RuntimeEnvironment.getApplication());
        app.settle();
        until(app, () -> text(app, "tv_new_wallet").startsWith("¥1"));
        app.tap("rl_new_wallet");
        until(app, () -> app.top() instanceof WithdrawCashActivity && !text(app, "subtitle").isEmpty());
        app.tap("withdrawal_money_item5");
        // the bound page leaves its loading state once the balance and then the rules are in
        until(app, () -> app.top() instanceof WithdrawalActivity && app.find("cl_content").isShown());
        assertEquals("128.50", text(app, "tv_balance"));
        assertTrue(text(app, "tv_rules").contains("每日可提现一次"));
        // an amount over the balance is brought down to it
        app.type("et_cny", "500");
        assertEquals("128.50", text(app, "et_cny"));
    }
}
