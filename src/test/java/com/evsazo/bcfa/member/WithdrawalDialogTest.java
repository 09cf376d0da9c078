package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.member.wallet.WithdrawCashActivity;
import com.evsazo.bcfa.member.wallet.WithdrawalDialogActivity;
import com.evsazo.bcfa.member.wallet.WithdrawalRecordActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import start.App;

/** The withdraw dialog a link opens: with the user's WeChat openid it withdraws its amount to WeChat at once. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalDialogTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
        UserInfoCache.saveAppOpenId("", "");
    }

    @Test
    public void theDialogWithdrawsItsAmountAndANoughtIsRefused() {
        App app = WalletTest.wallet();
        double before = WalletTest.balance(app);
        UserInfoCache.saveAppOpenId("oid-seed-user-1", "oid-seed-user-1");
        // the dialog plays its sound with MediaPlayer.create, which the host's player (strict about call order) refuses
        // under Robolectric, where create sets the state before the source; a phone plays it
        ShadowMediaPlayer.setCreateListener(null);

        app.route("/qmyx/withdrawal/dialog?amount=0");
        app.tap("iv_btn");
        assertEquals("提现金额不足", App.lastToast());
        app.tap("iv_close");

        app.route("/qmyx/withdrawal/dialog?amount=2");
        assertTrue(app.top() instanceof WithdrawalDialogActivity);
        assertEquals("2", WalletTest.text(app, "tv_amount"));
        app.tap("iv_btn");
        WalletTest.until(app, () -> app.top() instanceof WithdrawCashActivity);
        WalletTest.until(app, () -> WalletTest.balance(app) == before - 2);
        app.tap("withdrawal_money_history");
        WalletTest.until(app, () -> app.top() instanceof WithdrawalRecordActivity
                && ((RecyclerView) app.find("rv")).getAdapter().getItemCount() > 0);
        assertEquals("2.00", WalletTest.text(app, "tv_amount"));
    }
}
