package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evsazo.bcfa.member.FriendReductionActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;

/** The friend-help price cut shows its goods, how many helpers are still needed, the progress and the helpers. */
@RunWith(RobolectricTestRunner.class)
public class PriceCutTest {

    @Before
    public void signIn() {
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
    }

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(App.lastToast() + "\n" + app.dump(), done.getAsBoolean());
    }

    @Test
    public void thePriceCutShowsItsProgressAndHelpers() {
        App app = new App();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/friendReduction/activity").withString("id", "1")
                .navigation(RuntimeEnvironment.getApplication());
        app.settle();
        assertTrue(app.top() instanceof FriendReductionActivity);
        until(app, () -> ((TextView) app.find("tv_left_count")).getText().toString().contains("1个好友助力"));
        assertEquals("¥29.9", ((TextView) app.find("tv_goods_price")).getText().toString());
        // two of the three helpers came: 70% + 2/3 of the rest of the bar
        View bar = app.find("v_process");
        int full = app.top().getResources().getDimensionPixelSize(com.evsazo.bcfa.R.dimen.dp_320);
        assertEquals((int) (full * 0.9f), bar.getLayoutParams().width);
        // the helper who came is listed
        until(app, () -> ((TextView) app.find("tv_tel")).getText().toString().equals("测评君"));

        // cancelled, the price cut starts anew when opened again: all three helpers still to come
        app.tap("ll_cancel").tap("btn_submit");
        until(app, () -> "取消成功".equals(App.lastToast()) && app.top() == null);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/friendReduction/activity").withString("id", "1")
                .navigation(RuntimeEnvironment.getApplication());
        app.settle();
        until(app, () -> ((TextView) app.find("tv_left_count")).getText().toString().contains("3个好友助力"));
    }

    /** With every helper in, the page offers the goods for 0 yuan; the tap on that dialog orders it. */
    @Test
    public void aFullPriceCutClaimsTheGoodsForFree() {
        App app = new App();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qmyx/friendReduction/activity").withString("id", "2")
                .navigation(RuntimeEnvironment.getApplication());
        app.settle();
        until(app, () -> app.dump().contains("#iv_anim_fireworks"));
        app.tap("iv_bg");
        until(app, () -> "0元领取成功".equals(App.lastToast()));
    }
}
