package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evsazo.bcfa.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** The subsidy intro counts the day's subsidy up, then leads to the subsidy shop; once seen, it leads there at once. */
@RunWith(RobolectricTestRunner.class)
public class BuTieTest extends SignedIn {

    @Test
    public void theCountEndsOnTheDaysSubsidyAndLeadsToTheShop() {
        App app = new App().route("/qmyx/butie/anim/activity");
        assertTrue(app.top() instanceof BuTieEnterActivity);
        for (int i = 0; i < 400 && app.find("iv_btn2").getVisibility() != View.VISIBLE; i++) {
            app.waitMs(100);
        }
        assertEquals("全场专享补贴金", ((TextView) app.find("tv_status")).getText().toString());
        String count = ((TextView) app.find("tv_count")).getText().toString();
        int subsidy = Integer.parseInt(count);
        assertTrue(subsidy >= 68880 && subsidy < 98880);

        app.tap("iv_btn2");
        assertTrue(app.top() instanceof WebViewActivity);
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("subsidyShopping.html?subsidyMoney=" + count));

        // the day's count has been shown: a second visit goes straight to the shop with the same amount
        app.route("/qmyx/butie/anim/activity");
        assertTrue(app.top() instanceof WebViewActivity);
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("subsidyMoney=" + count));
    }
}
