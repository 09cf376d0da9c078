package com.evsazo.bcfa.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsazo.bcfa.chat.ChatActivity;
import com.evsazo.bcfa.MainActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** Tab 3 lists the user's chat sessions under the interaction notice, with unread counts; reading a session clears its count. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void signIn() {
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
    }

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The row of the session list whose user_name (or, for the notice row, content) reads text; null if none. */
    static View row(App app, String text) {
        ViewGroup list = (ViewGroup) app.find("like_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            TextView name = r.findViewById(com.evsazo.bcfa.R.id.user_name);
            TextView content = r.findViewById(com.evsazo.bcfa.R.id.content);
            if (name != null && text.equals(name.getText().toString()) || name == null && content != null && text.equals(content.getText().toString())) {
                return r;
            }
        }
        return null;
    }

    static String unread(View row) {
        TextView n = row.findViewById(com.evsazo.bcfa.R.id.unread_num);
        return n.getVisibility() == View.VISIBLE ? n.getText().toString() : "";
    }

    @Test
    public void tabShowsSessionsAndReadingOneClearsItsUnreadCount() {
        App app = new App().route("/qmyx/main/activity");
        app.pick("main_bottom_navigation", 3);
        until(app, () -> row(app, "测评君") != null && row(app, "测评君等2人赞了你的视频") != null);
        assertEquals("2", unread(row(app, "测评君")));
        assertEquals("好的，谢谢", ((TextView) row(app, "测评君").findViewById(com.evsazo.bcfa.R.id.content)).getText().toString());
        assertEquals("", unread(row(app, "旅行家阿杰")));

        row(app, "测评君").findViewById(com.evsazo.bcfa.R.id.session_view).performClick();
        app.settle();
        assertTrue(app.top() instanceof ChatActivity);
        until(app, () -> app.dump().contains("\"降噪不错，通勤够用\""));

        app.back();
        assertTrue(app.top() instanceof MainActivity);
        until(app, () -> row(app, "测评君") != null && unread(row(app, "测评君")).isEmpty());
    }
}
