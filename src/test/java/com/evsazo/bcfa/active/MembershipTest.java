package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** Opening a membership: the plans come from the server; paying through WeChat, which this phone lacks, ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends SignedIn {

    @Test
    public void aMembershipBoughtWithWeChatEndsUnpaid() {
        App app = new App().route("/qmyx/activityOpenMember/activity");
        assertTrue(app.top() instanceof ActiveOpenMemberActivity);
        app.tap("member_view");
        RushBuyTest.until(app, () -> ((TextView) app.find("price_text")).getText().length() > 0);
        assertEquals("19.9", ((TextView) app.find("price_text")).getText().toString());
        app.tap("tab_two_layout");
        assertEquals("168", ((TextView) app.find("price_text")).getText().toString());

        app.tap("plan_one_layout").tap("confirm_layout");
        RushBuyTest.until(app, () -> "你没有安装微信".equals(App.lastToast()));
        ActiveOpenMemberActivity page = (ActiveOpenMemberActivity) app.top();
        // the membership is refreshed only once a pay result says paid
        assertTrue(page.getNeedUpdate());
    }

    @Test
    public void thePlanCountdownStopsWhenTheSheetIsClosedWithBack() {
        App app = new App().route("/qmyx/activityOpenMember/activity");
        app.tap("member_view");
        TextView millis = (TextView) app.find("countdown_millis");
        RushBuyTest.until(app, () -> millis.getText().length() > 0);
        app.back().waitMs(200);
        assertTrue(app.dump(), app.topWindow() == app.top().getWindow().getDecorView());
        String shown = millis.getText().toString();
        app.waitMs(500);
        assertEquals(shown, millis.getText().toString());
    }
}
