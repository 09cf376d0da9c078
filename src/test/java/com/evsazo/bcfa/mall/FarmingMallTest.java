package com.evsazo.bcfa.mall;

import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.mall.farming.FarmingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The farming mall (/qmyx/main/mallFarming/Activity) shows the server's plates of subject 4 as its tabs. */
@RunWith(RobolectricTestRunner.class)
public class FarmingMallTest {

    @Test
    public void theFarmingMallShowsTheServersPlates() {
        App app = new App().route("/qmyx/main/mallFarming/Activity");
        assertTrue(app.top() instanceof FarmingActivity);
        ThemedMallTest.until(app, () -> app.find("nav_title") != null
                && "新鲜水果".equals(ThemedMallTest.text(app, "nav_title")));
        ThemedMallTest.until(app, () -> "产地直发".equals(ThemedMallTest.text(app, "nav_sub_title")));
    }
}
