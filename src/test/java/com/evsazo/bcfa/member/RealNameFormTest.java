package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evsazo.bcfa.member.wallet.WithdrawalAuthActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.soltalia.loginmodule.subscribe.SubscribePeopleListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/**
 * The real-name list (from settings and the withdraw pages) opens the real-name form, which checks name and ID number
 * and saves the entry; the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameFormTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void theRealNameFormChecksAndSavesItsEntry() {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App().route("/memberCenter/subscribeList/Activity");
        MineTabTest.until(app, () -> app.dump().contains("张三"));
        app.tap("edit_text");
        assertTrue(String.valueOf(app.top()), app.top() instanceof WithdrawalAuthActivity);
        // the entry being edited fills the form; a field emptied turns submit off
        MineTabTest.until(app, () -> "张三".equals(((TextView) app.find("name_edit")).getText().toString()));
        assertTrue(app.find("submit_button").isEnabled());
        app.type("id_card_edit", " ");
        assertFalse(app.find("submit_button").isEnabled());
        app.type("name_edit", "王五");
        assertFalse(app.find("submit_button").isEnabled());
        app.type("id_card_edit", "33010219900101123");
        assertTrue(app.find("submit_button").isEnabled());
        // 17 digits are refused; 17 digits and a letter are saved, and the list shows the entry
        app.tap("submit_button");
        assertEquals("请输入18位身份证号", App.lastToast());
        app.type("id_card_edit", "33010219900101123X");
        app.tap("submit_button");
        MineTabTest.until(app, () -> app.top() instanceof SubscribePeopleListActivity && app.dump().contains("王五"));
        assertTrue(app.dump(), app.dump().contains("33010*****123X"));
    }
}
