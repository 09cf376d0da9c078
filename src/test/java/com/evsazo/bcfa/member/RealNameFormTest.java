package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.member.wallet.WithdrawalAuthActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.App;

/** The real-name list (from settings and the withdraw pages) opens the real-name form, which checks name and ID number. */
@RunWith(RobolectricTestRunner.class)
public class RealNameFormTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void theRealNameFormChecksItsFields() {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App().route("/memberCenter/subscribeList/Activity");
        MineTabTest.until(app, () -> app.dump().contains("张三"));
        app.tap("edit_text");
        assertTrue(String.valueOf(app.top()), app.top() instanceof WithdrawalAuthActivity);
        // submit stays off until both fields hold text
        assertFalse(app.find("submit_button").isEnabled());
        app.type("name_edit", "张三");
        assertFalse(app.find("submit_button").isEnabled());
        app.type("id_card_edit", "33010219900101123");
        assertTrue(app.find("submit_button").isEnabled());
        // 17 digits are refused; 17 digits and a letter pass, with nothing more to say
        app.tap("submit_button");
        assertEquals("请输入18位身份证号", App.lastToast());
        int shown = ShadowToast.shownToastCount();
        app.type("id_card_edit", "33010219900101123X");
        app.tap("submit_button");
        assertEquals(shown, ShadowToast.shownToastCount());
        // a field emptied turns submit off again
        app.type("name_edit", " ");
        assertFalse(app.find("submit_button").isEnabled());
    }
}
