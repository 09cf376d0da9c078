package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** The welfare centre: the day's red packet is offered once, opening it adds its amount to the balance. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest extends SignedIn {

    static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void theDaysRedPacketOpensOnceAndAddsToTheBalance() {
        App app = new App().route("/qmyx/welfare/activity");
        assertTrue(app.top() instanceof RedPackActivity);
        // the balance arrives, and the day's packet is offered as it is not taken yet
        for (int i = 0; i < 300 && !(text(app, "tv_amount_left").equals("3") && app.dump().contains("btnRedPackOpen")); i++) {
            app.waitMs(100);
        }
        assertEquals("3", text(app, "tv_amount_left"));
        // the packet can be seen: its art, its open and close buttons take room on the screen
        View open = app.find("btnRedPackOpen");
        assertTrue(open.isShown() && open.getWidth() > 0 && app.find("ivClose").getWidth() > 0);
        assertTrue(app.find("ivRedPack").getHeight() > open.getHeight());
        app.tap("btnRedPackOpen");
        for (int i = 0; i < 300 && !text(app, "tv_mark").equals("已领取"); i++) {
            app.waitMs(100);
        }
        // the amount claimed shows, the balance and today's take grow by it, and the sign-in is done
        assertEquals("1.88", text(app, "tv_amount"));
        assertEquals("4.88", text(app, "tv_amount_left"));
        assertEquals("2.88", text(app, "tv_amount_right"));
        assertEquals("已领取", text(app, "tv_mark"));
    }

    @Test
    public void signedOutTheWelfareCentreAsksForTheSignIn() {
        UserInfoCache.saveToken("");
        App app = new App().route("/qmyx/welfare/activity");
        assertTrue(String.valueOf(app.top()), !(app.top() instanceof RedPackActivity));
    }
}
