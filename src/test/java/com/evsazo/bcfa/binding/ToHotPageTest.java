package com.evsazo.bcfa.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evsazo.bcfa.view.frag.member.ToHotActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The promote page (ActivityVideoToHotBinding) shows the video its owner picked "上热门" for in the video's menu. */
@RunWith(RobolectricTestRunner.class)
public class ToHotPageTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    private static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }

    @Test
    public void theOwnersMenuOpensThePromotePageWithTheVideo() {
        App app = new App().route("/qmyx/main/activity");
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
        app.pick("main_bottom_navigation", 1);
        // the recommended feed opens on user 1's own video 1
        until(app, () -> app.dump().contains("无线蓝牙耳机") && app.find("iv_report") != null);
        app.tap("iv_report");
        until(app, () -> app.dump().contains("#hot_item"));
        app.tap("hot_item");
        until(app, () -> app.top() instanceof ToHotActivity);
        assertEquals("这款耳机音质真不错", ((TextView) app.find("title_text")).getText().toString());
        assertEquals("分享视频到微信", ((TextView) app.find("share_button")).getText().toString());
    }
}
