package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.active.NewerActivity;
import com.evsazo.bcfa.member.FriendInvitationActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The invite-friends page shows how many friends joined and how many are still needed; the newcomer page shows its goods. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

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
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(App.lastToast() + "\n" + app.dump(), done.getAsBoolean());
    }

    @Test
    public void theInvitationPageShowsHowManyJoinedAndWhoIsStillNeeded() {
        App app = new App().route("/qmyx/friendInvitation/activity");
        assertTrue(app.top() instanceof FriendInvitationActivity);
        until(app, () -> ((TextView) app.find("join_count")).getText().toString().equals("已邀请1人"));
        assertEquals("再邀请2人可提现", ((TextView) app.find("surplus_count")).getText().toString());
        // every load of the page came in: the helpers' five avatars, and the rules open with their text
        until(app, () -> ((ViewGroup) app.find("top_pile_avert_view")).getChildCount() == 5);
        app.tap("iv_rule");
        until(app, () -> ((TextView) app.find("tv_rules")).getText().length() > 0);
    }

    @Test
    public void theNewcomerPageShowsItsGoodsAndRulesAndGoesBack() {
        App app = new App().route("/qmyx/newer/page/activity");
        assertTrue(app.top() instanceof NewerActivity);
        // the hosted newcomer fragment shows the newcomer goods carousel and a page of goods under it
        until(app, () -> ((TextView) app.find("tv_goods_name")).getText().length() > 0
                && ((ViewPager) app.find("viewpager")).getAdapter() != null && ((ViewPager) app.find("viewpager")).getAdapter().getCount() > 0);
        app.tap("tv_rules");
        until(app, () -> ((TextView) app.find("tv_rules")).getText().toString().contains("消费金"));
        app.back().tap("iv_top_left");
        assertTrue(app.top() == null);
    }
}
