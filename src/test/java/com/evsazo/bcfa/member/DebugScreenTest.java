package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;

/** The developer screen, from the mine tab's settings: the device and signed-in user's info, and the stored environment. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void settingsOpenTheDebugScreenWithTheUsersInfo() {
        App app = MineTabTest.mineTab();
        // the profile has come from the stand-in at the bcfa.server setting
        MineTabTest.until(app, () -> MineTabTest.text(app, "user_name").equals("好物达人小王"));
        app.tap("iv_settings").tap("set_env");
        MineTabTest.until(app, () -> app.top() instanceof DebugActivity);
        String info = MineTabTest.text(app, "device_info");
        assertTrue(info, info.contains("用户id：1") && info.contains("登录token：tk-seed-user-1"));
        assertEquals("设备信息", MineTabTest.text(app, "title_text"));
        // nothing stored: no environment button is picked
        assertTrue(!app.find("dev").isSelected() && !app.find("test").isSelected() && !app.find("release").isSelected());
    }

    @Test
    public void theStoredEnvironmentPicksItsButtonAlone() {
        MySharedPrences.putString(RuntimeEnvironment.getApplication(), "app_api_status", "2");
        App app = new App().route("/qmyx/debug/activity");
        MineTabTest.until(app, () -> app.top() instanceof DebugActivity);
        assertTrue(app.find("test").isSelected());
        assertTrue(!app.find("dev").isSelected() && !app.find("release").isSelected());
    }
}
