package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.member.wallet.MyWalletActivity;
import com.evsazo.bcfa.member.wallet.WithdrawCashActivity;
import com.evsazo.bcfa.member.wallet.WithdrawalRecordActivity;
import com.evsazo.bcfa.member.wallet.WithdrawalToBankActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The wallet shows the stand-in's balance, withdraws to a bank card, records it and refuses what the rules refuse. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(App.lastToast() + "\n" + app.dump(), done.getAsBoolean());
    }

    static double balance(App app) {
        return Double.parseDouble(text(app, "subtitle"));
    }

    /** The mine tab's wallet entry opens the withdraw page with the balance. */
    static App wallet() {
        App app = MineTabTest.mineTab();
        until(app, () -> text(app, "tv_new_wallet").startsWith("¥1"));
        app.tap("rl_new_wallet");
        // the rule text comes after the wallet info, whose answer resets the chosen tier
        until(app, () -> app.top() instanceof WithdrawCashActivity && !text(app, "subtitle").isEmpty() && !text(app, "amount_label").isEmpty());
        return app;
    }

    @Test
    public void aBankWithdrawalUnderTheBalanceIsRecordedAndLowersIt() {
        App app = wallet();
        double before = balance(app);
        app.tap("withdrawal_bank_view").tap("withdrawal_money_item2").tap("tv_get_amount");
        until(app, () -> app.top() instanceof WithdrawalToBankActivity);
        app.type("et_account_name", "王小明").type("et_account_number", "6222020200112233445").type("et_account_belong", "工商银行")
                .tap("tv_withdraw_record");
        until(app, () -> app.top() instanceof WithdrawCashActivity);
        assertEquals("提现申请已提交", App.lastToast());
        until(app, () -> balance(app) == before - 10);
        app.tap("withdrawal_money_history");
        until(app, () -> app.top() instanceof WithdrawalRecordActivity
                && ((RecyclerView) app.find("rv")).getAdapter().getItemCount() > 0);
        assertEquals("10.00", text(app, "tv_amount"));
        assertEquals("审核中", text(app, "tv_sn"));
    }

    @Test
    public void aRecordNeverUpdatedShowsWhenItWasMade() {
        App app = wallet();
        app.tap("withdrawal_money_history");
        until(app, () -> app.top() instanceof WithdrawalRecordActivity
                && ((RecyclerView) app.find("rv")).getAdapter().getItemCount() > 3);
        // the stand-in's oldest record, at the list's end, has an empty updateTime: the list gives its createTime instead
        app.scroll("rv", 0);
        String made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L));
        assertTrue(app.dump(), app.dump().contains("#tv_time \"" + made + "\""));
    }

    @Test
    public void aTierOverTheBalanceIsRefusedOnThePageAndAnAmountOverItByTheServer() {
        App app = wallet();
        double before = balance(app);
        // the 200 tier is more than the seed user's balance
        app.tap("withdrawal_bank_view").tap("withdrawal_money_item4").tap("tv_get_amount");
        until(app, () -> "超出可提现金额~~".equals(App.lastToast()));
        assertTrue(app.top() instanceof WithdrawCashActivity);
        // the bank page sends what it is given; the server keeps the balance and refuses
        app.tap("withdrawal_money_item2").tap("tv_get_amount");
        until(app, () -> app.top() instanceof WithdrawalToBankActivity);
        ((TextView) app.find("tv_amount")).setText(String.valueOf(before + 1));
        app.type("et_account_name", "王小明").type("et_account_number", "6222020200112233445").type("et_account_belong", "工商银行")
                .tap("tv_withdraw_record");
        until(app, () -> "余额不足".equals(App.lastToast()));
        assertTrue(app.top() instanceof WithdrawalToBankActivity);
    }

    @Test
    public void aWeChatWithdrawalFirstAsksForWeChatWhichThisPhoneLacks() {
        App app = wallet();
        double before = balance(app);
        // WeChat is the default way; with no WeChat openid yet, the page asks WeChat to sign in first
        app.tap("withdrawal_money_item1").tap("tv_get_amount");
        until(app, () -> "你没有安装微信".equals(App.lastToast()));
        assertTrue(app.top() instanceof WithdrawCashActivity);
        assertEquals(before, balance(app), 0.001);
    }

    @Test
    public void theBankFormNamesTheFirstEmptyField() {
        App app = wallet();
        app.tap("withdrawal_bank_view").tap("withdrawal_money_item1").tap("tv_get_amount");
        until(app, () -> app.top() instanceof WithdrawalToBankActivity);
        app.type("et_account_name", "").type("et_account_number", "6222020200112233445").tap("tv_withdraw_record");
        assertEquals("请输入收款人户名", App.lastToast());
    }

    @Test
    public void theCashWalletShowsTheWithdrawableAmountAndItsEntries() {
        App app = wallet();
        double balance = balance(app);
        app.tap("details_btn");
        until(app, () -> app.top() instanceof MyWalletActivity && !text(app, "tv_ava_amount").isEmpty());
        assertEquals(balance, Double.parseDouble(text(app, "tv_ava_amount")), 0.001);
        // the cash records sign each amount once and give its time
        until(app, () -> app.dump().contains("#tv_amount \"-10.00\""));
        assertFalse(app.dump().contains("+-"));
        assertTrue(app.dump().matches("(?s).*#tv_time \"\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\".*"));
        assertEquals("20.00", text(app, "tv_un_settlement_amount"));
        // the pending tab lists the rebates waiting for settlement, then its footer
        app.tap("ll_un_settlement_amount");
        ViewPager pager = (ViewPager) app.find("viewpager");
        until(app, () -> pager.getCurrentItem() == 1
                && ((RecyclerView) pager.getChildAt(1).findViewById(com.evsazo.bcfa.R.id.rv)).getAdapter().getItemCount() == 3);
    }
}
