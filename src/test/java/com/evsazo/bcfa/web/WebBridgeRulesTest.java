package com.evsazo.bcfa.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evsazo.bcfa.WebViewActivity;
import com.evsazo.lwblibrary.bean.user.UserInfo;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.widget.webview.CustomWebView;
import com.soltalia.loginmodule.login.LoginPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;
import start.StandIn;

/** The bridge's rules: what a page may not reach, what it gets back, what needs a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeRulesTest {

    @Test
    public void unknownCallIsDroppedAndAnAnswerGoesBackToThePage() throws Exception {
        App app = new App().route("/qmyx/main/activity");
        Page page = Page.open(app, StandIn.start() + "h5/bridge.html");
        CustomWebView web = (CustomWebView) app.find("webview");

        page.send("{\"handlerName\":\"formatPhone\",\"data\":{},\"callbackId\":\"cb_9\"}");
        assertTrue(app.top() instanceof WebViewActivity);
        String before = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(before), before == null || !before.contains("cb_9"));

        page.tap("info");
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleResponse(\"cb_1\",{"));
        assertTrue(answer, answer.contains("\"os\":\"android\""));
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheSignedInUserAndTheLocation() throws Exception {
        UserInfo user = new UserInfo();
        user.setId(1);
        user.setTel("13800000001");
        user.setToken("tk-seed-user-1");
        UserInfoCache.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        App app = new App().route("/qmyx/main/activity");
        String own = StandIn.start() + "h5/bridge.html";
        // the same page served under another host name: a page that is not one of the app's own
        String other = own.replace("127.0.0.1", "localhost");

        Page page = Page.open(app, other);
        CustomWebView web = (CustomWebView) app.find("webview");
        assertFalse(page.loadedUrl(), page.loadedUrl().contains("token="));
        page.tap("token");
        assertEquals("WebViewJavascriptBridge._handleResponse(\"cb_1\",{})", shadowOf(web).getLastEvaluatedJavascript());
        boolean[] granted = {true};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(other.replace("h5/bridge.html", ""), (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);

        app.back();
        page = Page.open(app, own);
        web = (CustomWebView) app.find("webview");
        assertTrue(page.loadedUrl(), page.loadedUrl().contains("token=tk-seed-user-1"));
        page.tap("token");
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"tel\":\"13800000001\""));
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(StandIn.start(), (origin, allow, retain) -> granted[0] = allow);
        assertTrue(granted[0]);
    }

    @Test
    public void signedOutUserAskingForTheWithdrawPageIsSentToSignIn() throws Exception {
        App app = new App().route("/qmyx/main/activity");
        Page.open(app, StandIn.start() + "h5/bridge.html").tap("login");
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginPhoneActivity);
    }
}
