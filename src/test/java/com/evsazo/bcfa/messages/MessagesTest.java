package com.evsazo.bcfa.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.MainActivity;
import com.evsazo.bcfa.chat.ChatActivity;
import com.evsazo.bcfa.chat.ChatBotActivity;
import com.evsazo.bcfa.complaint.ComplaintActivity;
import com.evsazo.bcfa.complaint.ComplaintDialogActivity;
import com.evsazo.bcfa.main.message.MessageLogisticsListActivity;
import com.evsazo.bcfa.main.message.MessageOrderListActivity;
import com.evsazo.bcfa.member.users.SystemNoticeActivity;
import com.evsazo.bcfa.member.users.VisitorActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;

/**
 * Messages: tab 3 lists the user's chat sessions under the interaction notice, with unread counts, and reading a session
 * clears its count; deleting one asks first; the notice screens list their own kind, and the visitors notice opens the
 * visitors list; the robot answers a question and sends no empty message; reporting content or a user needs a reason and
 * is acknowledged.
 */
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
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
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

        // deleting a session asks first: its cancel keeps the session, its confirm deletes it
        row(app, "旅行家阿杰").findViewById(com.evsazo.bcfa.R.id.btn_delete).performClick();
        app.settle();
        assertEquals("删除会话会导致聊天记录被删除，确认是否删除会话？", ((TextView) app.find("tv_content")).getText().toString());
        app.tap("tv_cancel").waitMs(1000);
        assertTrue(row(app, "旅行家阿杰") != null);
        row(app, "旅行家阿杰").findViewById(com.evsazo.bcfa.R.id.btn_delete).performClick();
        app.settle().tap("tv_confirm");
        until(app, () -> row(app, "旅行家阿杰") == null);
        assertTrue(row(app, "测评君") != null);
    }

    private static int count(App app) {
        return ((RecyclerView) app.find("msg_list")).getAdapter().getItemCount();
    }

    @Test
    public void robotAnswersASentQuestion() {
        App app = new App().route("/qmyx/chatBotDetail/Activity");
        assertTrue(app.top() instanceof ChatBotActivity);
        until(app, () -> app.dump().contains("请问怎么称呼您"));
        app.tap("man_view");
        until(app, () -> app.dump().contains("好的先生，请问有什么可以帮您"));

        app.type("edittext_comment", "有降噪耳机吗").tap("send");
        until(app, () -> app.dump().contains("头戴式降噪耳机"));
        assertTrue(app.dump().contains("\"有降噪耳机吗\""));

        // an empty message is not sent: the screen says so and the list keeps its messages
        int shown = count(app);
        app.type("edittext_comment", "").tap("send");
        assertEquals("请输入内容！", App.lastToast());
        app.waitMs(1500);
        assertEquals(shown, count(app));
    }

    @Test
    public void eachNoticeScreenListsItsKind() {
        App app = new App().route("/qmyx/message/order/Activity");
        assertTrue(app.top() instanceof MessageOrderListActivity);
        until(app, () -> app.dump().contains("\"订单已支付\""));
        assertFalse(app.dump().contains("保温不锈钢水杯"));

        app.route("/qmyx/message/logistics/Activity");
        assertTrue(app.top() instanceof MessageLogisticsListActivity);
        until(app, () -> app.dump().contains("\"保温不锈钢水杯\"") && app.dump().contains("\"¥49.9\""));
        assertFalse(app.dump().contains("订单已支付"));

        app.route("/qmyx/sysNotice/Activity");
        assertTrue(app.top() instanceof SystemNoticeActivity);
        until(app, () -> app.dump().contains("\"测评君等2人\"") && app.dump().contains("\"评论了你的视频：求链接\""));
    }

    @Test
    public void theVisitorsNoticeOpensTheVisitorsList() {
        App app = new App().route("/qmyx/sysNotice/Activity");
        until(app, () -> app.dump().contains("\"看过你的主页\""));
        app.pick("rv", 2);
        assertTrue(app.top() instanceof VisitorActivity);
        until(app, () -> app.dump().contains("\"测评君\"") && app.dump().contains("\"ID：2\"")
                && app.dump().contains("\"旅行家阿杰\"") && app.dump().contains("\"ID：3\""));
    }

    private static Activity open(App app, String path, String key, String value) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).withString(key, value).navigation(RuntimeEnvironment.getApplication());
        return app.settle().top();
    }

    @Test
    public void aVideoReportWithAReasonIsSent() {
        App app = new App();
        Activity dialog = open(app, "/qmyx/dialogComplaint/activity", "videoId", "2");
        assertTrue(dialog instanceof ComplaintDialogActivity);
        until(app, () -> app.dump().contains("\"价格欺诈\""));

        // no reason picked: submit does nothing
        app.tap("submit_btn").waitMs(1000);
        assertFalse(dialog.isFinishing());

        app.pick("complaint_list", 1).waitMs(600).tap("submit_btn");
        until(app, dialog::isFinishing);
        assertEquals("您的举报，我们将尽快核实并处理。", App.lastToast());
    }

    @Test
    public void aUserReportNeedsAReason() {
        App app = new App();
        Activity report = open(app, "/qmyx/complaint/activity", "userId", "2");
        assertTrue(report instanceof ComplaintActivity);
        until(app, () -> app.dump().contains("\"辱骂攻击\""));

        app.tap("submit_btn");
        assertEquals("请选择举报类型", App.lastToast());
        assertFalse(report.isFinishing());

        app.pick("complaint_list", 1).waitMs(600).tap("submit_btn");
        until(app, report::isFinishing);
        assertEquals("您的举报，我们将尽快核实并处理。", App.lastToast());
    }
}
