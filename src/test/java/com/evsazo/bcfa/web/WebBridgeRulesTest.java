package com.evsazo.bcfa.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evsazo.bcfa.WebViewActivity;
import com.evsazo.lwblibrary.widget.webview.CustomWebView;
import com.soltalia.loginmodule.login.LoginPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void signedOutUserAskingForTheWithdrawPageIsSentToSignIn() throws Exception {
        App app = new App().route("/qmyx/main/activity");
        Page.open(app, StandIn.start() + "h5/bridge.html").tap("login");
        assertTrue(String.valueOf(app.top()), app.top() instanceof LoginPhoneActivity);
    }
}
