package com.evsazo.bcfa.messages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsazo.bcfa.main.message.MessageLogisticsListActivity;
import com.evsazo.bcfa.main.message.MessageOrderListActivity;
import com.evsazo.bcfa.member.users.SystemNoticeActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The order, logistics and interaction notice screens each list their own kind of notice from the server. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Before
    public void signIn() {
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
    }

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void eachNoticeScreenListsItsKind() {
        App app = new App().route("/qmyx/message/order/Activity");
        assertTrue(app.top() instanceof MessageOrderListActivity);
        MessagesTest.until(app, () -> app.dump().contains("\"订单已支付\""));
        assertFalse(app.dump().contains("保温不锈钢水杯"));

        app.route("/qmyx/message/logistics/Activity");
        assertTrue(app.top() instanceof MessageLogisticsListActivity);
        MessagesTest.until(app, () -> app.dump().contains("\"保温不锈钢水杯\"") && app.dump().contains("\"¥49.9\""));
        assertFalse(app.dump().contains("订单已支付"));

        app.route("/qmyx/sysNotice/Activity");
        assertTrue(app.top() instanceof SystemNoticeActivity);
        MessagesTest.until(app, () -> app.dump().contains("\"测评君等2人\"") && app.dump().contains("\"评论了你的视频：求链接\""));
    }
}
