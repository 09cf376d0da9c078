package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.member.topup.TopUpActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.App;

/** The phone-bill top-up: picking an amount for a number asks WeChat to pay, which this phone lacks: it ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void aTopUpEndsUnpaid() {
        UserInfoCache.saveToken("tk-seed-user-1");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        App app = new App().route("/qmyx/topup/activity");
        assertTrue(app.top() instanceof TopUpActivity);
        MineTabTest.until(app, () -> ((RecyclerView) app.find("recyclerview")).getAdapter().getItemCount() > 2);
        assertTrue(app.dump(), app.dump().contains("50元"));
        // a number that is no phone number asks nothing
        app.type("phone_et", "1380000").pick("recyclerview", 0);
        assertEquals(null, App.lastToast());
        app.type("phone_et", "13800000000").pick("recyclerview", 0);
        MineTabTest.until(app, () -> "你没有安装微信".equals(App.lastToast()));
        assertTrue(app.top() instanceof TopUpActivity);
    }

    @Test
    public void theContactButtonFillsTheContactsNumber() {
        UserInfoCache.saveToken("tk-seed-user-1");
        MySharedPrences.putInt(RuntimeEnvironment.getApplication(), "bcfa_is_new_user_pri", 1); // the launcher's privacy terms, agreed
        App app = new App().route("/qmyx/topup/activity"); // asks for the phone-number permission, which the user allows
        assertTrue(app.top() instanceof TopUpActivity);
        app.tap("contact_btn"); // asks for the contacts permission, which the user allows
        app.tap("contact_btn"); // the phone's contacts app: its one contact, 139-0000-0002
        assertEquals("13900000002", ((TextView) app.find("phone_et")).getText().toString());
    }

    @Test
    public void oneTapOnTheContactButtonFillsTheNumberOnceAllowed() {
        UserInfoCache.saveToken("tk-seed-user-1");
        MySharedPrences.putInt(RuntimeEnvironment.getApplication(), "bcfa_is_new_user_pri", 1); // the launcher's privacy terms, agreed
        App app = new App().route("/qmyx/topup/activity"); // asks for the phone-number permission, which the user allows
        assertTrue(app.top() instanceof TopUpActivity);
        // one tap: the contacts permission is asked and allowed, and the contacts app opens at once: its one contact
        app.tap("contact_btn");
        assertEquals("13900000002", ((TextView) app.find("phone_et")).getText().toString());
    }
}
