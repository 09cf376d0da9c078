package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.member.wallet.ShareVideoActivity;
import com.evsazo.bcfa.web.Page;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.StandIn;

/** A web page's link opens the share-to-unlock page: the cash waiting, and the users who bought of the ten needed. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void theSharePageShowsItsProgress() throws Exception {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App().route("/qmyx/main/activity");
        Page.open(app, StandIn.start() + "h5/bridge.html").tap("shareVideo");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ShareVideoActivity);
        MineTabTest.until(app, () -> app.dump().contains("#tv_process \"2/10\""));
        // a place for each of the ten: the two who bought, then empty ones
        assertEquals(10, ((RecyclerView) app.find("rv_users")).getAdapter().getItemCount());
        assertTrue(app.dump(), app.dump().contains("数码小李") && app.dump().contains("吃货阿美"));
    }
}
