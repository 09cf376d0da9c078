package com.evsazo.bcfa.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evsazo.bcfa.member.setting.SettingActivity;
import com.evsazo.bcfa.view.activity.WelcomeActivity;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;
import com.suke.widget.SwitchButton;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;
import start.StandIn;

/** The push channel registers once the privacy terms are agreed, and a tapped push opens the app at its link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /** Turns the settings' push switch off and on again, as a user does; returns the channel's registration id. */
    private String switchPushOn(App app) {
        context.startActivity(new Intent(context, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        SwitchButton push = (SwitchButton) app.find("user_push_btn");
        assertTrue(push.isChecked());
        push.toggle(false);
        app.settle();
        push.toggle(false);
        app.waitMs(300);
        return MiPushClient.getRegId(context);
    }

    private static String bound(String token) {
        String line = StandIn.printed("PUSH ");
        return line != null && line.contains(token) ? line : null;
    }

    @Test
    public void pushBindsItsTokenAfterConsentAndATappedPushOpensItsLink() {
        App app = new App().route("/qmyx/main/activity");
        MySharedPrences.putInt(context, "bcfa_is_new_user_pri", 1);
        String token = switchPushOn(app);
        for (int i = 0; i < 600 && bound(token) == null; i++) {
            app.waitMs(50);
        }
        assertNotNull("the push token reached the server", bound(token));
        assertTrue(bound(token), bound(token).contains("\"type\":1"));

        String link = "qmyx://bcfa?path=%2Fqmyx%2FproductDetail%2Factivity%3Fid%3D1&pushId=p7";
        PushMessageReceiver.deliver(context, new MiPushMessage(link, null, null, null), PushMessageReceiver.NOTIFICATION_CLICKED);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(context).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        assertEquals(WelcomeActivity.class.getName(), context.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        app.settle();
        // the app's link landing is the launcher, whose install check refuses every install on this host
        assertEquals("错误程序，请到应用市场重新下载安装！", App.lastToast());
    }

    @Test
    public void beforeConsentTheTokenIsNotBound() {
        App app = new App().route("/qmyx/main/activity");
        String token = switchPushOn(app);
        assertFalse(token.isEmpty());
        app.waitMs(500);
        assertEquals(null, bound(token));
    }

    @Test
    public void onlyATappedPushWithAnAppLinkOpensAnything() {
        new App().route("/qmyx/main/activity");
        String link = "qmyx://bcfa?path=%2Fqmyx%2Fmain%2Factivity";
        PushMessageReceiver.deliver(context, new MiPushMessage(link, "all", null, null), PushMessageReceiver.NOTIFICATION_ARRIVED);
        PushMessageReceiver.deliver(context, new MiPushMessage("https://127.0.0.1/promo", null, null, null), PushMessageReceiver.NOTIFICATION_CLICKED);
        PushMessageReceiver.deliver(context, new MiPushMessage(null, null, null, null), PushMessageReceiver.NOTIFICATION_CLICKED);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(context).peekNextStartedActivity());
    }
}
