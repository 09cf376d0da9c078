package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evsazo.bcfa.main.lssue.UpgradeTalentActivity;
import com.evsazo.bcfa.web.Page;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.StandIn;

/** A web page opens the upgrade-to-talent page, which shows the best talents' reviews and the 0-yuan review goods. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTalentTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void aPageOpensTheUpgradeToTalentPage() throws Exception {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App().route("/qmyx/main/activity");
        Page.open(app, StandIn.start() + "h5/bridge.html").tap("talent");
        assertTrue(String.valueOf(app.top()), app.top() instanceof UpgradeTalentActivity);
        MineTabTest.until(app, () -> "纯棉圆领T恤".equals(((TextView) app.top().findViewById(com.evsazo.bcfa.R.id.goods_title1)).getText().toString()));
        // the page's status 1 shows the second and third slogans
        assertEquals(View.GONE, app.top().findViewById(com.evsazo.bcfa.R.id.slogan1).getVisibility());
        assertEquals(View.VISIBLE, app.top().findViewById(com.evsazo.bcfa.R.id.slogan3).getVisibility());
        // the goods offered for a free review pop up over it; closed, the page shows the best talents' reviews
        MineTabTest.until(app, () -> app.dump().contains("参考价¥29.9"));
        app.tap("icon_clean");
        MineTabTest.until(app, () -> app.dump().contains("这款耳机音质真不错"));
    }
}
