package com.evsazo.bcfa.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsazo.bcfa.complaint.ComplaintActivity;
import com.evsazo.bcfa.complaint.ComplaintDialogActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;

/** Reporting content sends the picked reasons and is acknowledged; a report with no reason is not sent. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void signIn() {
        UserInfoCache.saveToken("tk-seed-user-1");
        UserInfoCache.saveUserId(1);
    }

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    private static Activity open(App app, String path, String key, String value) {
        qmyx.router.Router.getInstance().build(path).withString(key, value).navigation(RuntimeEnvironment.getApplication());
        return app.settle().top();
    }

    @Test
    public void aVideoReportWithAReasonIsSent() {
        App app = new App();
        Activity dialog = open(app, "/qmyx/dialogComplaint/activity", "videoId", "2");
        assertTrue(dialog instanceof ComplaintDialogActivity);
        MessagesTest.until(app, () -> app.dump().contains("\"价格欺诈\""));

        // no reason picked: submit does nothing
        app.tap("submit_btn").waitMs(1000);
        assertFalse(dialog.isFinishing());

        app.pick("complaint_list", 1).waitMs(600).tap("submit_btn");
        MessagesTest.until(app, dialog::isFinishing);
        assertEquals("您的举报，我们将尽快核实并处理。", App.lastToast());
    }

    @Test
    public void aUserReportNeedsAReason() {
        App app = new App();
        Activity report = open(app, "/qmyx/complaint/activity", "userId", "2");
        assertTrue(report instanceof ComplaintActivity);
        MessagesTest.until(app, () -> app.dump().contains("\"辱骂攻击\""));

        app.tap("submit_btn");
        assertEquals("请选择举报类型", App.lastToast());
        assertFalse(report.isFinishing());

        app.pick("complaint_list", 1).waitMs(600).tap("submit_btn");
        MessagesTest.until(app, report::isFinishing);
        assertEquals("您的举报，我们将尽快核实并处理。", App.lastToast());
    }
}
