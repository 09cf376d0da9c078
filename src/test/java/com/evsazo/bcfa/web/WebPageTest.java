package com.evsazo.bcfa.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evsazo.bcfa.MainActivity;
import com.evsazo.bcfa.WebViewActivity;
import com.evsazo.bcfa.product.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.StandIn;

/** A web page opened over the main screen loads the stand-in's page; its bridge calls open native screens. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void pageBridgeCallsOpenProductAndSwitchMainTab() throws Exception {
        App app = new App();
        // signed in: the video tab that the page switches to asks a signed-out user to sign in first
        com.evsazo.lwblibrary.bean.user.UserInfoCache.saveToken("tk-seed-user-1");
        com.evsazo.lwblibrary.bean.user.UserInfoCache.saveUserId(1);
        app.route("/qmyx/main/activity");
        MainActivity main = (MainActivity) app.top();
        Page page = Page.open(app, StandIn.start() + "h5/bridge.html");
        assertTrue(page.loadedUrl(), page.loadedUrl().startsWith(StandIn.start() + "h5/bridge.html?token="));

        page.tap("product");
        assertTrue(String.valueOf(app.top()), app.top() instanceof GoodsDetailActivity);
        app.back();
        assertTrue(app.top() instanceof WebViewActivity);

        page.tap("mallTab");
        assertEquals(main, app.top());
        assertEquals(1, main.getCurrentIndex());
    }

    @Test
    public void theRouteWithoutAUrlOpensAndBackClosesIt() {
        App app = new App();
        app.route("/qmyx/main/activity");
        MainActivity main = (MainActivity) app.top();
        // opened with no url, as a link without one does; back before any page has loaded closes it
        app.route("/qmyx/webview/activity");
        assertTrue(String.valueOf(app.top()), app.top() instanceof WebViewActivity);
        app.back();
        assertEquals(main, app.top());
    }
}
