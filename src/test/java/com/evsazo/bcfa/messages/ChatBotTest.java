package com.evsazo.bcfa.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.chat.ChatBotActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The robot greets, answers a product question with the matching goods, and sends no empty message. */
@RunWith(RobolectricTestRunner.class)
public class ChatBotTest {

    @Before
    public void signIn() {
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
    }

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    private static int count(App app) {
        return ((RecyclerView) app.find("msg_list")).getAdapter().getItemCount();
    }

    @Test
    public void robotAnswersASentQuestion() {
        App app = new App().route("/qmyx/chatBotDetail/Activity");
        assertTrue(app.top() instanceof ChatBotActivity);
        MessagesTest.until(app, () -> app.dump().contains("请问怎么称呼您"));

        app.type("edittext_comment", "有降噪耳机吗").tap("send");
        MessagesTest.until(app, () -> app.dump().contains("头戴式降噪耳机"));
        assertTrue(app.dump().contains("\"有降噪耳机吗\""));

        // an empty message is not sent: the screen says so and the list keeps its messages
        int shown = count(app);
        app.type("edittext_comment", "").tap("send");
        assertEquals("请输入内容！", App.lastToast());
        app.waitMs(1500);
        assertEquals(shown, count(app));
    }
}
